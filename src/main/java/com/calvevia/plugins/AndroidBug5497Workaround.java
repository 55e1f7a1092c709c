package com.calvevia.plugins;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a screen's content above the soft keyboard where the window does not resize for it (full
 * screen or translucent status bar windows): after each layout it compares the window's visible
 * height with the screen's, fits the content into the visible part while the keyboard covers more
 * than a quarter of the screen, gives the content back its own height when the keyboard goes, and
 * tells the listener when the keyboard shows or hides.
 */
public class AndroidBug5497Workaround {

    /** Told when the soft keyboard comes up and when it goes away. */
    public interface IKeyboardListener {
        void notifyKeyboardShowed();

        void notifyKeyboardHidden();
    }

    private final View content;
    private final int contentHeight;
    private int lastVisibleHeight;
    private boolean keyboardShown;
    private IKeyboardListener keyboardListener;

    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        contentHeight = content.getLayoutParams().height;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fitContent();
            }
        });
    }

    public void setKeyboardListener(IKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    private void fitContent() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int visibleHeight = visible.bottom - visible.top;
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        lastVisibleHeight = visibleHeight;

        int screenHeight = content.getRootView().getHeight();
        boolean shown = screenHeight - visibleHeight > screenHeight / 4;
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.height = shown ? visibleHeight : contentHeight;
        content.requestLayout();

        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (keyboardListener != null) {
                if (shown) {
                    keyboardListener.notifyKeyboardShowed();
                } else {
                    keyboardListener.notifyKeyboardHidden();
                }
            }
        }
    }
}

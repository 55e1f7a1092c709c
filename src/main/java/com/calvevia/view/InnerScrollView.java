package com.calvevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that sits inside another scrolling view. While a drag can still scroll this view it
 * keeps the parent from taking the touch; once it has reached its top (dragging down) or its end
 * (dragging up) it lets the parent scroll.
 */
public class InnerScrollView extends ScrollView {

    private float lastY;

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // A finger moving down scrolls toward the top (direction -1), up toward the end.
                boolean canScroll = dy > 0 ? canScrollVertically(-1) : dy < 0 ? canScrollVertically(1) : true;
                getParent().requestDisallowInterceptTouchEvent(canScroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Every toast is built on the application context, so no activity is needed.
 */
package com.calvevia.editor.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calvevia.view.WApplication;

/**
 * Toasts that can be asked for from any thread: they are shown on the main looper.
 */
public class ToastUtil {
    /**
     * The handler is bound to the main looper when the class loads, so its posts run on the UI
     * thread whichever thread first uses the class.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToastLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showToastLong(int resId) {
        // The string resource is resolved on the caller's thread, before any hop to the main
        // thread.
        show(WApplication.getContext().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showToastShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final String text, final int duration) {
        // On the main thread the toast shows at once. From any other thread it is posted and
        // appears after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(WApplication.getContext(), text, duration).show();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WApplication.getContext(), text, duration).show();
            }
        });
    }
}

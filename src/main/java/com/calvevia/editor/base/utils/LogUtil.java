package com.calvevia.editor.base.utils;

import android.util.Log;

/**
 * Debug log of the editor, under one tag.
 */
public class LogUtil {
    private static final String TAG = "editor";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

package com.calvevia.editor.base.utils;

import android.content.Context;
import android.content.res.Resources;

public class Utils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dip2px(dp);
    }

    /**
     * Length as the editor's caps count it: a character outside ASCII (a Chinese character) counts
     * 1 and an ASCII character counts a half, rounded up. For example "ab" is 1 and "中a" is 2.
     */
    public static int getRealLength(String str) {
        if (str == null) {
            return 0;
        }
        int halves = 0;
        for (int i = 0; i < str.length(); i++) {
            halves += str.charAt(i) < 128 ? 1 : 2;
        }
        return (halves + 1) / 2;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

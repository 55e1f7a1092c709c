package com.calvevia.base;

/**
 * App log: writes through android.util.Log while Config.debug() is on.
 */
public class Log {

    public static void i(String tag, String msg) {
        if (Config.debug()) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (Config.debug()) android.util.Log.e(tag, String.valueOf(msg));
    }
}

/*
 * Stand-in for MobclickAgent of the analytics SDK (com.umeng.analytics). The real one reports page
 * and session times to its vendor's servers; this one records nothing and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

/*
 * Static helpers that extend Utils: the user name getter and setter delegate to BaseCacheService.
 * The other two update or shake the main title bar's drip view, doing nothing when it has none.
 */
package com.calvevia.base;

import android.content.Context;

import com.calvevia.dripview.library.DripView;
import com.calvevia.service.Utils;

public class BaseUtils extends Utils {

    public static String getUserName(Context ctx) {
        return BaseCacheService.getUserName(ctx);
    }

    public static void setUserName(Context ctx, String username) {
        BaseCacheService.setUserName(ctx, username);
    }

    public static void updateDripView() {
        DripView d = ApplicationComponents.getInstance().getMainTitleBar().getDripView();
        if (d != null) d.update();
    }

    public static void shakeDripView() {
        DripView d = ApplicationComponents.getInstance().getMainTitleBar().getDripView();
        if (d != null) d.shake();
    }
}

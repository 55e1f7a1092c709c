/*
 * Static helpers: getMDialogBuilder returns a new, unconfigured MaterialDialog builder for the
 * context, and jump2Login asks NavService to open Config.URL_APP_LOGIN.
 */
package com.calvevia.editor.base;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvevia.base.Config;
import com.calvevia.service.NavService;

public class ActivityHelper {

    public static MaterialDialog.Builder getMDialogBuilder(Context context) {
        return new MaterialDialog.Builder(context);
    }

    public static void jump2Login(Context context) {
        NavService.from(context).toUri(Config.URL_APP_LOGIN);
    }
}

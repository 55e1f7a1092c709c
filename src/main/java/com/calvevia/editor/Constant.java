package com.calvevia.editor;

import android.content.Context;

import com.calvevia.view.WApplication;

import java.io.File;

/**
 * The editor's folders, under the app's own files folder (external when there is one): drafts
 * and boxes per user in APP_SD_PATH, camera shots and crops in PHOTO_TEMP_PATH.
 */
public class Constant {
    public static final String APP_SD_PATH = appDir("editor");
    public static final String PHOTO_TEMP_PATH = appDir("editor/photo");

    private static String appDir(String name) {
        Context context = WApplication.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getPath();
    }
}

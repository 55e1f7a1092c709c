package com.calvevia.editor.base;

import android.graphics.BitmapFactory;

import com.calvevia.editor.base.utils.StringUtil;

/**
 * Bitmap checks on local image files.
 */
public class BitmapUtil {

    /**
     * True when the file at path decodes as an image (its bounds are read, no pixels).
     */
    public static boolean checkBitmap(String path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}

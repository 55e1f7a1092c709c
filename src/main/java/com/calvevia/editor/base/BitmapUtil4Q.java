package com.calvevia.editor.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Decoding of local images at a reduced size, and paths of shared image uris.
 */
public class BitmapUtil4Q {

    public static boolean checkBitmap(String path) {
        return BitmapUtil.checkBitmap(path);
    }

    /**
     * Decodes the file sampled down by powers of two until it is no larger than reqWidth x
     * reqHeight; a size of 0 or less (a view not laid out yet) decodes at full size. Null when
     * the file is no image.
     */
    public static Bitmap decodeBitmapFromPath(String path, int reqWidth, int reqHeight) {
        if (!checkBitmap(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The file path of an image uri: a file uri gives its path, a content uri the DATA column of
     * the media store. Null when it cannot be resolved.
     */
    public static String getImagePath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            path = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}

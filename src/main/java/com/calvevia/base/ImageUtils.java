package com.calvevia.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {

    /**
     * Loads an image url into the view with Glide; a null or empty url leaves the view as it is.
     */
    public static void loadImage(Context ctx, ImageView view, String url) {
        if (ctx == null || view == null || url == null || url.length() == 0) return;
        Glide.with(ctx).load(url).into(view);
    }
}

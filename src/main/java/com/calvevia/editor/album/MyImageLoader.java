package com.calvevia.editor.album;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads local photos into the picker's cells through Glide, cropped to fill the cell.
 */
public class MyImageLoader {
    private static MyImageLoader instance = new MyImageLoader();

    private MyImageLoader() {
    }

    public static MyImageLoader getInstance() {
        return instance;
    }

    /**
     * Shows placeholder while loading and when path is no readable image.
     */
    public void loadByGlide(String path, int placeholder, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(new File(path))
                .placeholder(placeholder)
                .error(placeholder)
                .centerCrop()
                .into(imageView);
    }
}

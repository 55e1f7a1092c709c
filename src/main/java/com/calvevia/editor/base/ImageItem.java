package com.calvevia.editor.base;

import android.graphics.Bitmap;

/**
 * One picked image of the cover grid: its path, its uploaded id (the path until uploaded) and the
 * decoded thumbnail the grid shows.
 */
public class ImageItem {
    private String imageId;
    private String imagePath;
    private Bitmap bitmap;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

package com.calvevia.editor.editor;

import com.google.gson.annotations.SerializedName;

/**
 * Cover image of a draft as stored by Gson: the image id (under the JSON key "url"), the local
 * path, and the size. toDraft sets both width and height to the view's width.
 */
public class DraftCover {

    @SerializedName("url")
    private String imageId;
    private String image_path;
    private int image_width;
    private int image_height;

    public String getImageId() {
        return imageId;
    }

    public int getImage_height() {
        return image_height;
    }

    public String getImage_path() {
        return image_path;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }
}

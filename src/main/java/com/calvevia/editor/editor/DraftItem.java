/*
 * One image of a multi-image draft: its id, serialised under "url", and its local path. CoverView
 * copies these between Bimp's list and the draft.
 */
package com.calvevia.editor.editor;

import com.google.gson.annotations.SerializedName;

/**
 * 多图文消息草稿
 *
 */
public class DraftItem {
    @SerializedName("url")
    private String imageId;
    private String image_path;

    public String getImageId() {
        return imageId;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}

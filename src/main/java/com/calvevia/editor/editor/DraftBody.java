/*
 * One block of a draft's body as stored in JSON through Gson, with imageId serialised under the
 * key "url". toArticleHtml turns the block into an HTML fragment, choosing between an image, a
 * horizontal rule, an empty placeholder, or a text element named by type.
 */
package com.calvevia.editor.editor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 草槁JSON对象basebean
 */
public class DraftBody {

    /**
     * Compared against RicherType tags, and for text blocks also used as the HTML element name.
     */
    private String type;
    @SerializedName("url")
    private String imageId;
    private int sub_type;
    private String value;
    // 描述文字
    private String description;

    private String image_path;
    private int image_width;
    private int image_height;
    /**
     * A placeholder block renders as an empty string.
     */
    private boolean plachHolder;

    public String getDescription() {
        return description;
    }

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

    public int getSub_type() {
        return sub_type;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isLi() {
        // True only when type equals the li tag of RicherType.
        return RicherType.li.getTag().equals(type);
    }

    public boolean isPlachHolder() {
        return plachHolder;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setPlachHolder(boolean plachHolder) {
        this.plachHolder = plachHolder;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The image check comes first, then the horizontal rule, then the placeholder flag; anything
     * else is rendered as a text element.
     */
    public String toArticleHtml(List<String> diff_images, boolean isUpdate) {
        String html = null;
        if (RicherType.img.getTag().equals(type)) {
            if (isUpdate) {
                // In update mode, an image is looked up in diff_images. An image that is not found
                // renders as "" and is left out. An image that is found gets a numbered key; with
                // diff_images [a, b] and imageId b, the src becomes {key=pic1}.
                int pos = diff_images.indexOf(imageId);
                if (pos == -1) {
                    // 是新图
                    html = "";
                } else {
                    // 是旧图
                    html = String.format("<p><img src=\"{key=pic%s}\" alt=\"%s\"></p>", pos, description);
                }
            }
            else {
                // Otherwise the src is a fixed image base address followed by imageId.
                html = String.format("<p><img src=\"%s\" alt=\"%s\"></p>","http://images.example/article/"+imageId, description);
            }
        } else if (RicherType.hr.getTag().equals(type)) {
            html = "<hr />";
        } else if (plachHolder) {
            html = "";
        } else {

            String value2 = value;
            // Strike tags become del tags. The contains check only skips the replace when there is
            // nothing to replace.
            if (value.contains("<strike>")) {
                value2 = value.replace("<strike>", "<del>").replace("</strike>", "</del>");
            }
            // Both element tags use the type, so type "p" with value "x" gives "<p>x</p>".
            html = String.format("<%1$s>%2$s</%1$s>", type, value2);

        }

        return html;
    }
}

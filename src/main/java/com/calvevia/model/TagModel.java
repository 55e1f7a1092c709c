/*
 * Holds one tag's int id, name and image string. The id is a primitive, so a tag whose id was
 * never set reads as 0 when looked up in the icon map.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

/**
 * 文章/用户标签；id 对应 Config.tagsLabelIcon 的键
 */
public class TagModel extends BaseModel {
    private int id;
    private String name;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

/*
 * Plain holder for one product's name, image, summary and description. Each field starts as an
 * empty string, so the getters return non-null until a setter is passed null, because the setters
 * store their argument without checks.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

/**
 * 试用商品信息；字段默认空串
 */
public class GoodInfoModel extends BaseModel {
    private String name = "";
    private String img = "";
    private String summary = "";
    private String desc = "";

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

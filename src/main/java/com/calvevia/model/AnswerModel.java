/*
 * Three strings with a getter and setter each and no checks, so any of them may be null; the class
 * adds no behaviour beyond its BaseModel parent.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

/**
 * 问题的一条回答
 */
public class AnswerModel extends BaseModel {
    private String name;
    private String content;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

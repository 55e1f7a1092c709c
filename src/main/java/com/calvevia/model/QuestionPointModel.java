/*
 * Holds one question bubble: a primitive long id with its image and title. Because id defaults to
 * 0, a model that never got an id reads as having no question.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

/**
 * 百科问题气泡；id 为 0 表示没有问题
 */
public class QuestionPointModel extends BaseModel {
    private long id;
    private String img;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

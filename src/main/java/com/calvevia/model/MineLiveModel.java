/*
 * Plain holder for one entry of the activity list on the profile page: image, title, name, content
 * and time, all strings. No field has a default, so each getter returns null until its setter
 * runs. time is kept as text and is not parsed here.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

/**
 * 我的页面动态列表的一项
 */
public class MineLiveModel extends BaseModel {
    private String img;
    private String title;
    private String name;
    private String content;
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

/*
 * Holds one article whose fields are set through plain setters, except two that are exposed as
 * ObservableField so bound views update when they change. The getter and setter pairs for
 * is_follow and follow_num read and write through those observables rather than plain fields, so a
 * setter call also reaches the bound UI. setImg_list and setTags replace a null argument with a
 * new empty list, so callers can iterate the lists without a null check.
 */
package com.calvevia.model;

import android.databinding.ObservableField;

import com.calvevia.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章：作者 user_info、标签 tags（不为 null）、图片 img_list；
 * is_follow（当前用户是否点赞）和 follow_num（点赞数）是数据绑定观察的字段
 */
public class DocModel extends BaseModel {
    /**
     * Starts as false, and setIs_follow turns a null argument into false, so values routed through
     * the setter are never null.
     */
    public final ObservableField<Boolean> is_follow = new ObservableField<>(Boolean.FALSE);
    /**
     * Unlike is_follow, this starts empty and setFollow_num passes null through, so getFollow_num
     * can return null and needs a check before unboxing.
     */
    public final ObservableField<Integer> follow_num = new ObservableField<>();

    private long id;
    private Long user_id;
    private UserModel user_info;
    private String title;
    private String summary;
    private String content;
    private String front_img;
    private List<String> img_list = new ArrayList<>();
    private List<TagModel> tags = new ArrayList<>();
    private int is_select;
    private int is_good;
    private Integer click_num;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public UserModel getUser_info() {
        return user_info;
    }

    public void setUser_info(UserModel user_info) {
        this.user_info = user_info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFront_img() {
        return front_img;
    }

    public void setFront_img(String front_img) {
        this.front_img = front_img;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<String> img_list) {
        // A non-null list is stored as given, not copied, so later changes to the caller's list
        // show up here.
        this.img_list = img_list != null ? img_list : new ArrayList<String>();
    }

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        // Same null rule as setImg_list, keeping getTags usable in a loop after any setter call.
        this.tags = tags != null ? tags : new ArrayList<TagModel>();
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public int getIs_good() {
        return is_good;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public Integer getClick_num() {
        return click_num;
    }

    public void setClick_num(Integer click_num) {
        this.click_num = click_num;
    }

    public Boolean getIs_follow() {
        // Reads the observable's current value, so a direct is_follow.set(...) is seen here as
        // well.
        return is_follow.get();
    }

    public void setIs_follow(Boolean is_follow) {
        this.is_follow.set(is_follow != null ? is_follow : Boolean.FALSE);
    }

    public Integer getFollow_num() {
        return follow_num.get();
    }

    public void setFollow_num(Integer follow_num) {
        this.follow_num.set(follow_num);
    }
}

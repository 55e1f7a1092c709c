/*
 * Holds one user: a primitive id, names, an avatar image, a boxed role id, a follow flag, one
 * DocModel and a list of tags. UserModel and DocModel point at each other, DocModel through
 * user_info and UserModel through doc, so code that walks both can loop if a user's doc points
 * back to that user. tag_list starts empty, but setTag_list stores null as given.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户（蜜探）信息；doc 是其代表文章，tag_list 是其标签
 */
public class UserModel extends BaseModel {
    private long id;
    private String name;
    private String nickname;
    private String user_img;
    /**
     * Boxed, so it stays null until set and must be checked before unboxing.
     */
    private Integer role_id;
    /**
     * An int flag here, while DocModel keeps its is_follow as an observable Boolean; the two are
     * separate values and are not kept in step.
     */
    private int is_follow;
    private DocModel doc;
    private List<TagModel> tag_list = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public Integer getRole_id() {
        return role_id;
    }

    public void setRole_id(Integer role_id) {
        this.role_id = role_id;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public DocModel getDoc() {
        return doc;
    }

    public void setDoc(DocModel doc) {
        this.doc = doc;
    }

    public List<TagModel> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<TagModel> tag_list) {
        this.tag_list = tag_list;
    }
}

package com.calvevia.editor.upload;

import com.calvevia.editor.base.utils.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * An article as it is sent: title, cover url, summary, the html content, the image urls (imageList:
 * cover and grid images; allImageList: those and the body's), the "picN" keys of every image, and
 * the type (0 single cover, 1 image grid).
 */
public class DraftArticle {
    private String title;
    private String cover;
    private String summary;
    private String content;
    private List<String> imageList;
    private List<String> allImageList;
    private Map<String, String> pids;
    private int type;

    public String toJson() {
        return JsonUtil.getInstance().toJson(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setAllImageList(List<String> allImageList) {
        this.allImageList = allImageList;
    }

    public void setPids(Map<String, String> pids) {
        this.pids = pids;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * One class serves both kinds of list row, so only some fields carry data for a given type. The
 * vote fields (options, join, a text summary) and the entry fields (point, an object summary) sit
 * side by side. The nested beans split these into one typed class per kind, with Option and
 * PointBean as the shared list items. A reader has to branch on type before using summary.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 百科列表的一行：type 1 投票（ToupiaoBean），type 2 百科（BaikeBean）；
 * summary 在投票里是文字，在百科里是 Summary 对象，各自的 Bean 从本行解析
 */
public class BaikeModel extends BaseModel {
    private long id;
    private int type;
    private String title;
    private String img;
    /**
     * Declared as Object because its form differs by row type; a cast to String or Summary made
     * without checking type first can throw ClassCastException.
     */
    private Object summary;
    private boolean join;
    /**
     * These two lists have no initial value, unlike the nested beans' lists, so a row whose data
     * lacks them gives null from getOptions or getPoint.
     */
    private List<Option> options;
    private List<PointBean> point;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Object getSummary() {
        return summary;
    }

    public void setSummary(Object summary) {
        this.summary = summary;
    }

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it alter this row.
     */
    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public List<PointBean> getPoint() {
        return point;
    }

    public void setPoint(List<PointBean> point) {
        this.point = point;
    }

    /**
     * 投票
     */
    public static class ToupiaoBean extends BaseModel {
        /**
         * Same fields as a vote row, minus type and point, with summary typed as String.
         */
        private long id;
        private String title;
        private String img;
        private String summary;
        private boolean join;
        /**
         * Starts as an empty list, so getOptions is never null unless setOptions is given null.
         */
        private List<Option> options = new ArrayList<>();

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public boolean isJoin() {
            return join;
        }

        public void setJoin(boolean join) {
            this.join = join;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }
    }

    /**
     * 投票选项：文字和票数
     */
    public static class Option extends BaseModel {
        private String label;
        /**
         * An int count that stays 0 until set; no check here stops a negative value.
         */
        private int value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * 百科
     */
    public static class BaikeBean extends BaseModel {
        private long id;
        private String title;
        /**
         * Typed as Summary rather than Object, so this bean can hold only the object form of a
         * row's summary.
         */
        private Summary summary;
        /**
         * Empty by default, like ToupiaoBean's options, so getPoint is non-null unless set to
         * null.
         */
        private List<PointBean> point = new ArrayList<>();

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Summary getSummary() {
            return summary;
        }

        public void setSummary(Summary summary) {
            this.summary = summary;
        }

        public List<PointBean> getPoint() {
            return point;
        }

        public void setPoint(List<PointBean> point) {
            this.point = point;
        }
    }

    /**
     * 百科摘要
     */
    public static class Summary extends BaseModel {
        private String label;
        private String content;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 百科知识点：url 为详情页地址
     */
    public static class PointBean extends BaseModel {
        /**
         * Shared by BaikeModel rows and BaikeBean as the items of their point lists.
         */
        private String label;
        private String img;
        private String url;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

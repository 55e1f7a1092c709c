/*
 * Holds one attribute group of a trial application, with its choices as nested AttrItem objects
 * that each carry only a label and an icon string. children starts as an empty list. Neither this
 * class nor AttrItem checks any value it stores.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用申请的一组属性（如尺码）和可选项
 */
public class TryAttrModel extends BaseModel {
    private String label;
    private String desc;
    private List<AttrItem> children = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<AttrItem> getChildren() {
        return children;
    }

    public void setChildren(List<AttrItem> children) {
        // Stores the argument as given, so passing null makes getChildren return null instead of
        // the starting empty list.
        this.children = children;
    }

    /**
     * 一个可选项
     */
    public static class AttrItem extends BaseModel {
        private String label;
        private String icon;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}

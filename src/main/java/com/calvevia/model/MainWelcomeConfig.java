package com.calvevia.model;

import com.calvevia.base.BaseModel;

/**
 * 欢迎页的一页，comp 为布局名（可带 "R.layout." 前缀）
 */
public class MainWelcomeConfig extends BaseModel {
    private String comp;

    /**
     * Strips the "R.layout." prefix so only the bare layout name remains.
     */
    public String getComp() {
        return comp.replace("R.layout.", "");
    }

    public void setComp(String comp) {
        this.comp = comp;
    }
}

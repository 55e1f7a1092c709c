/*
 * Holds one navigation item's settings as strings (title, icon, fragment, index, default and focus
 * colors and filters) plus an isnew flag. Only the filter mode is converted, turning its stored
 * name into a PorterDuff.Mode when it is read.
 */
package com.calvevia.model;

import android.graphics.PorterDuff;

import com.calvevia.base.BaseModel;

public class MainNavConfig extends BaseModel {
    private String title;
    private String icon;
    private String fragment;
    /**
     * Primitive, so it reads false until setIsnew is called.
     */
    private boolean isnew;
    private String index;
    private String defaultColor;
    private String focusColor;
    private String defaultFilter;
    private String focusFilter;
    /**
     * Kept as the enum constant's name; getFilterMode converts it.
     */
    private String filterMode;
    public void setTitle(String title){
        this.title = title;
    }

    public void setIcon(String icon){
        this.icon = icon;
    }

    public void setFragment(String fragment){
        this.fragment = fragment;
    }

    public void setIsnew(boolean isnew){
        this.isnew = isnew;
    }

    public String getTitle(){
        return this.title;
    }

    public String getIcon(){
        return this.icon;
    }

    public String getFragment(){
        return this.fragment;
    }

    public boolean getIsnew(){
        return this.isnew;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public String getFocusColor() {
        return focusColor;
    }

    public void setFocusColor(String focusColor) {
        this.focusColor = focusColor;
    }

    public String getDefaultFilter() {
        return defaultFilter;
    }

    public void setDefaultFilter(String defaultFilter) {
        this.defaultFilter = defaultFilter;
    }

    public String getFocusFilter() {
        return focusFilter;
    }

    public void setFocusFilter(String focusFilter) {
        this.focusFilter = focusFilter;
    }

    /**
     * Converts by enum name on each call: "SRC_IN" gives PorterDuff.Mode.SRC_IN; a name that
     * matches no constant throws IllegalArgumentException, and an unset mode throws
     * NullPointerException.
     */
    public PorterDuff.Mode getFilterMode() {
        return PorterDuff.Mode.valueOf(this.filterMode);
    }

    public void setFilterMode(String filterMode) {
        this.filterMode = filterMode;
    }
}

/*
 * Holds string settings for a screen part: title, icon and clazz, plus comp and contain references
 * whose R.layout. and R.id. prefixes are removed when read.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

public class MainFragmentConfig extends BaseModel {
    private String title;
    private String comp;
    private String contain;
    private String icon;
    private String clazz;

    public void setTitle(String title){
        this.title = title;
    }

    public void setIcon(String icon){
        this.icon = icon;
    }

    public void setComp(String comp){
        this.comp = comp;
    }

    public String getIcon(){
        return this.icon;
    }

    public String getTitle(){
        return this.title;
    }

    /**
     * Strips the R.layout. prefix, so "R.layout.home" yields "home"; throws NullPointerException
     * if comp was never set.
     */
    public String getComp(){return this.comp.replace("R.layout.", "");}

    /**
     * Same for container ids: "R.id.content" yields "content"; a null contain throws
     * NullPointerException.
     */
    public String getContain(){return this.contain.replace("R.id.", "");}

    public void setContain(String contain){this.contain = contain;}

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }
}

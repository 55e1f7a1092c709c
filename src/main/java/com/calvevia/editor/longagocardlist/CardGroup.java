/*
 * Describes one selectable card: its picture, titles, description, link and type, plus a selection
 * flag. CardListActivity shows title_sub in each row and flips the flag on taps; CardlistAction
 * fills title_sub and scheme from a doc.
 */
package com.calvevia.editor.longagocardlist;

import java.io.Serializable;

public class CardGroup implements Serializable {

    private int card_type;
    private String pic;
    private String title_sub;
    private String desc1;
    private String scheme;
    private String title;

    public String getDesc1() {
        return desc1;
    }

    public String getPic() {
        return pic;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    /**
     * Selection mark for the card list screen. It lives on the object, so a card stays marked for
     * as long as the same instance is shown.
     */
    private boolean isSelect;




    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }


    /**
     * Lists every field except the selection flag.
     */
    @Override
    public String toString() {
        return "CardGroup{" +
                "card_type=" + card_type +
                ", pic='" + pic + '\'' +
                ", title_sub='" + title_sub + '\'' +
                ", desc1='" + desc1 + '\'' +
                ", scheme='" + scheme + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}

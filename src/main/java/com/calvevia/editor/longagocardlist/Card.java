/*
 * Holds one entry of the loaded card data; CardListData reads only the first element of its
 * card_group list.
 */
package com.calvevia.editor.longagocardlist;

import java.util.ArrayList;

public class Card {

    private ArrayList card_group;
    private String title;

    public ArrayList getCard_group() {
        return card_group;
    }

    public void setCard_group(ArrayList card_group) {
        this.card_group = card_group;
    }
}

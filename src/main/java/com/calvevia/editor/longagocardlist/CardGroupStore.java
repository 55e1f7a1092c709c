/*
 * Shared holder of the card list, with one instance created eagerly. Every change through update
 * or addMore posts a CardListUpdateEvent, so subscribers re-read the list.
 */
package com.calvevia.editor.longagocardlist;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CardGroupStore {
    private List cardGroupList = new ArrayList();

    private static CardGroupStore instance = new CardGroupStore();
    public static CardGroupStore getInstance(){
        return instance;
    }

    public void update(List list){
        if(cardGroupList.size()>0){
            cardGroupList.clear();
        }
        // The given list is kept as it is and becomes the list that addMore later appends to.
        this.cardGroupList = list;

        EventBus.getDefault().post(new CardListUpdateEvent());
    }
    public void addMore(List list){
        cardGroupList.addAll(list);
        EventBus.getDefault().post(new CardListUpdateEvent());
    }

    public List getCardGroupList() {
        return cardGroupList;
    }

    public void setCardGroupList(List cardGroupList) {
        this.cardGroupList = cardGroupList;
    }
}

/*
 * Turns the cards of a response into a flat list holding each card's first group.
 */
package com.calvevia.editor.longagocardlist;

import java.util.ArrayList;

public class CardListData {
    ArrayList<Card> cards;
    ArrayList cardGroups = new ArrayList();


    public ArrayList getCardGroups() {
        initCardGroups();
        return cardGroups;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    /**
     * Rebuilds the list in place, so a list fetched earlier changes too. For example, cards [A
     * with groups g1, g2; null; B with none] give [g1].
     */
    public void initCardGroups() {
        if (cardGroups.size() > 0) {
            cardGroups.clear();
        }
        if (cards != null) {
            for (Card card : cards) {
                if (card != null && card.getCard_group() != null && !card.getCard_group().isEmpty()) {
                    cardGroups.add(card.getCard_group().get(0));
                }
            }
        }
    }

    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }
}

package com.calvevia.editor.longagocardlist;

/**
 * Process-wide paging state for loading the card list.
 */
public class CardlistAction {


    /**
     * Page counter, starting at 1.
     */
    private int page = 1;
    private boolean isLoadingData;

    private static  CardlistAction instance = new CardlistAction();
    public static CardlistAction getInstance(){
        return instance;
    }
    public boolean isLoadingData() {
        return isLoadingData;
    }

    public void setLoadingData(boolean loadingData) {
        isLoadingData = loadingData;
    }
}

package com.calvevia.editor.longagocardlist;

import android.content.Context;

import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Urls;
import com.calvevia.model.DocModel;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.service.CacheService;
import com.calvevia.service.HttpService;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide paging state for loading the card list: the signed-in user's earlier docs, one
 * page at a time, into CardGroupStore.
 */
public class CardlistAction {


    /**
     * Page counter, starting at 1.
     */
    private int page = 1;
    private boolean isLoadingData;
    /**
     * Cleared once the last page has come.
     */
    private boolean hasMore = true;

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

    /**
     * Starts over at page 1; its cards replace the store's.
     */
    public void loadFirst(Context ctx) {
        page = 1;
        hasMore = true;
        load(ctx);
    }

    /**
     * Appends the next page, unless one is loading or the last one has come.
     */
    public void loadMore(Context ctx) {
        if (!isLoadingData && hasMore) {
            load(ctx);
        }
    }

    private void load(Context ctx) {
        setLoadingData(true);
        BaseRequestParams params = new BaseRequestParams(ctx);
        params.append("pageIndex", page);
        params.put("user_id", CacheService.getLong(ctx, "id").longValue());
        HttpService.https(ctx, Urls.getSSLUrl(Urls.HAOWU, false), params.entityStringify(),
                new BaseHttpResponseHandler(ctx) {
                    @Override
                    public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
                        List<DocModel> docs = DocModel.parseArray(responseData, DocModel.class);
                        List cards = new ArrayList();
                        for (DocModel doc : docs) {
                            cards.add(toCard(doc));
                        }
                        if (info.getPage() == 1) {
                            CardGroupStore.getInstance().update(cards);
                        } else {
                            CardGroupStore.getInstance().addMore(cards);
                        }
                        hasMore = info.getPage() < info.getTotal_pages();
                        page = info.getPage() + 1;
                    }

                    /**
                     * Runs after every answer, a failed one too, so a later page can be asked for.
                     */
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoadingData(false);
                    }
                });
    }

    /**
     * A doc as a card: its title, and its detail page as the link that goes into the article.
     */
    private static CardGroup toCard(DocModel doc) {
        CardGroup card = new CardGroup();
        card.setTitle_sub(doc.getTitle());
        card.setScheme(Urls.getAppHost() + "/doc_detail?id=" + doc.getId());
        return card;
    }
}

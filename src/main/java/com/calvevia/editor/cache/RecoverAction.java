/*
 * Runs the recovery-box operations for the current user. Each method reads the user id stored
 * under "id" in CacheService and changes the in-memory stores first. It then calls CacheStore,
 * which writes those already-updated maps to disk and moves or deletes the data file. Reversing
 * that order would write indexes that still show the old state.
 */
package com.calvevia.editor.cache;

import com.calvevia.service.CacheService;
import com.calvevia.view.WApplication;

import java.util.Map;

public class RecoverAction {

    private static RecoverAction instance = new RecoverAction();

    private RecoverAction() {

    }

    public static RecoverAction getInstance() {
        return instance;
    }

    public void loadRecover() {
        String userId = CacheService.getLong(WApplication.getContext(), "id").toString();
        Map recover = CacheStore.getInstance().loadRecover(userId);
        // A missing or empty index clears the store instead, so listeners get a RecoverUpdateEvent
        // either way.
        if (recover != null && recover.size() > 0) {
            RecoverStore.getInstance().setRecover(recover);
        } else {
            RecoverStore.getInstance().clearRecover();
        }
    }

    public void recoverArticle(DraftCache cache, int position) {
        String userId = CacheService.getLong(WApplication.getContext(), "id").toString();
        // The article store is updated before CacheStore runs, so the article index it writes
        // already contains this entry.
        ArticleStore.getInstance().updateOrderedArticle(cache);
        RecoverStore.getInstance().removeRecover(cache, position);
        CacheStore.getInstance().recoverArticle(userId, cache.getId());
    }

    public void deleteRecover(DraftCache cache, int position) {
        String userId = CacheService.getLong(WApplication.getContext(), "id").toString();
        RecoverStore.getInstance().removeRecover(cache, position);
        CacheStore.getInstance().deleteRecover(userId, cache.getId());
    }

    public void clearAllRecover() {
        String userId = CacheService.getLong(WApplication.getContext(), "id").toString();
        RecoverStore.getInstance().clearRecover();
        CacheStore.getInstance().clearAllRecover(userId);
    }
}

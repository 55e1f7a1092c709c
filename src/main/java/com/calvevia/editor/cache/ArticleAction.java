package com.calvevia.editor.cache;

import com.calvevia.editor.editor.EditorDraft;
import com.calvevia.service.CacheService;
import com.calvevia.view.WApplication;

import java.util.Map;

/**
 * Links the in-memory ArticleStore to its files for the logged-in user, read from CacheService
 * under the key "id". Since the index files are rewritten from the stores, the stores are first
 * loaded for that user.
 */
public class ArticleAction {

    private static ArticleAction instance = new ArticleAction();
    private String loadedUserId;

    private ArticleAction() {

    }

    public static ArticleAction getInstance() {
        return instance;
    }

    public void loadArticle() {
        String userId = CacheService.getLong(WApplication.getContext(), "id").toString();
        CacheStore.getInstance().createUserDir(userId);
        Map<String, DraftCache> article = CacheStore.getInstance().loadArticle(userId);
        if (article != null && article.size() > 0) {
            ArticleStore.getInstance().setArticle(article);
        } else {
            ArticleStore.getInstance().clearArticle();
        }
        RecoverAction.getInstance().loadRecover();
        loadedUserId = userId;
    }

    private String userId() {
        String userId = CacheService.getLong(WApplication.getContext(), "id").toString();
        if (!userId.equals(loadedUserId)) {
            loadArticle();
        }
        return userId;
    }

    /**
     * Saves the draft and its index entry.
     */
    public void updateArticle(EditorDraft draft) {
        String userId = userId();
        DraftCache cache = new DraftCache();
        cache.initFrom(draft);
        ArticleStore.getInstance().updateOrderedArticle(cache);
        CacheStore.getInstance().saveArticle(userId, ArticleStore.getInstance().getArticle(), draft);
    }

    /**
     * Moves the draft to the recycle box. Its entry there is dated now, so the box's 30-day count
     * starts from the deletion.
     */
    public void deleteArticle(DraftCache cache, int position) {
        String userId = userId();
        ArticleStore.getInstance().removeArticle(cache.getId(), position);
        cache.setCreate_time(System.currentTimeMillis() / 1000);
        RecoverStore.getInstance().addRecover(cache);
        CacheStore.getInstance().deleteArticle(userId, cache.getId());
    }

    /**
     * Drops an empty draft for good, without passing through the recycle box.
     */
    public void deleteEmptyArticle(EditorDraft draft) {
        String userId = userId();
        ArticleStore.getInstance().removeArticle(draft.getId(), -1);
        CacheStore.getInstance().deleteEmptyArticle(userId, draft.getId());
    }
}

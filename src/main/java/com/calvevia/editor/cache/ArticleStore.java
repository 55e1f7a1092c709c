package com.calvevia.editor.cache;

import com.calvevia.editor.cache.Events.ArticleDeleteEvent;
import com.calvevia.editor.cache.Events.ArticleUpdateEvent;
import com.calvevia.editor.editor.EditorDraft;
import com.calvevia.service.CacheService;
import com.calvevia.view.WApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory draft box: article is keyed by draft id, and orderedArticle holds the same entries
 * newest first for display. The drafts' bodies stay in their files and are read by id.
 */
public class ArticleStore {
    private static ArticleStore instance = new ArticleStore();

    private ArticleStore() {

    }

    public static ArticleStore getInstance() {
        return instance;
    }

    private Map<String, DraftCache> article = new HashMap<>();
    private List<DraftCache> orderedArticle = new ArrayList<>();

    public Map<String, DraftCache> getArticle() {
        return article;
    }

    public List<DraftCache> getOrderedArticle() {
        return orderedArticle;
    }

    /**
     * The whole draft of that id, read from its file; null when there is none.
     */
    public EditorDraft getArticle(String id) {
        String userId = CacheService.getLong(WApplication.getContext(), "id").toString();
        return CacheStore.getInstance().loadDetailArticle(userId, id);
    }

    public void setArticle(Map<String, DraftCache> article) {
        this.article = article;
        this.orderedArticle = new ArrayList<>(article.values());
        Collections.sort(orderedArticle);
        EventBus.getDefault().post(new ArticleUpdateEvent());
    }

    /**
     * Adds the entry or replaces the one with its id, keeping the list newest first.
     */
    public void updateOrderedArticle(DraftCache cache) {
        article.put(cache.getId(), cache);
        for (int i = 0; i < orderedArticle.size(); i++) {
            if (cache.getId().equals(orderedArticle.get(i).getId())) {
                orderedArticle.remove(i);
                break;
            }
        }
        orderedArticle.add(cache);
        Collections.sort(orderedArticle);
        EventBus.getDefault().post(new ArticleUpdateEvent());
    }

    public void removeArticle(String id, int position) {
        article.remove(id);
        for (DraftCache cache : orderedArticle) {
            if (id.equals(cache.getId())) {
                orderedArticle.remove(cache);
                EventBus.getDefault().post(new ArticleDeleteEvent(position));
                return;
            }
        }
    }

    public void clearArticle() {
        article.clear();
        orderedArticle.clear();
        EventBus.getDefault().post(new ArticleUpdateEvent());
    }
}

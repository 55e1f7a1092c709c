/*
 * Holds failed drafts twice, in a map by id for lookup and in a list in display order; each
 * mutating method updates both.
 */
package com.calvevia.editor.upload;

import com.calvevia.editor.cache.DraftCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFailStore {
    private static UploadFailStore instance = new UploadFailStore();
    private Map<String, DraftCache> uploadFailedMap = new HashMap<>();

    private List<DraftCache> orderedDraft = new ArrayList<>();

    private UploadFailStore() {
    }

    public void addToFailed(DraftCache draftCache) {
        uploadFailedMap.put(draftCache.getId(), draftCache);
        // Inserting at index 0 puts the newest failure first.
        orderedDraft.add(0, draftCache);
    }

    public void clearMap() {
        uploadFailedMap.clear();
        orderedDraft.clear();
    }

    public void deleteFailed(DraftCache draftCache, int position) {
        uploadFailedMap.remove(draftCache.getId());
        for (DraftCache da : orderedDraft) {
            // The list entry is matched by id.
            if (da.getId().equals(draftCache.getId())) {
                orderedDraft.remove(da);
                // Breaking right after the removal is needed, since continuing the for-each over a
                // modified ArrayList would throw ConcurrentModificationException.
                break;
            }

        }
    }

    public static UploadFailStore getInstance() {
        return instance;
    }

    //导出来的排好序的文章
    public List<DraftCache> getOrderedDraft() {
        return orderedDraft;
    }

    //给缓存设置时使用缓存的值
    public Map<String, DraftCache> getUploadFailedMap() {
        return uploadFailedMap;
    }


    /**
     * Adopts the given map and rebuilds the list from its values, sorted in DraftCache's natural
     * order.
     */
    public void setUploadFailedMap(Map<String, DraftCache> uploadFailedMap) {
        this.uploadFailedMap = uploadFailedMap;
        orderedDraft = new ArrayList<>(uploadFailedMap.values());
        Collections.sort(orderedDraft);
    }
}

/*
 * Records drafts whose upload failed, keeping the in-memory UploadFailStore and the CacheStore
 * copy saved under the current user id in step.
 */
package com.calvevia.editor.upload;

import com.calvevia.editor.cache.CacheStore;
import com.calvevia.editor.cache.DraftCache;
import com.calvevia.editor.editor.EditorDraft;
import com.calvevia.service.CacheService;
import com.calvevia.view.WApplication;

import java.util.Map;

public class UploadFailAction {
    private static UploadFailAction instance = new UploadFailAction();

    private UploadFailAction() {
    }

    public void addToFailed(DraftAbs draftAbs, int type) {
        EditorDraft editorDraft = draftAbs.getEditorDraft();
        // The create time is in seconds, while the id is the current time in milliseconds; that id
        // is the key in both stores.
        editorDraft.setCreate_time(System.currentTimeMillis() / 1000);
        long s = System.currentTimeMillis();
        String id = String.valueOf(s);
        editorDraft.setId(id);
        DraftCache draftCache = new DraftCache();
        draftCache.initFrom(editorDraft);
        draftCache.setDraftType(type);
        UploadFailStore.getInstance().addToFailed(draftCache);
        // The same draft is also persisted through CacheStore, keyed by the stored user id, so
        // initFailDraft() can reload it later.
        CacheStore.getInstance().uploadFail(editorDraft, CacheService.getLong(WApplication.getContext(), "id").toString());
    }

    public void deleteFail(DraftCache draftCache, int position) {
        UploadFailStore.getInstance().deleteFailed(draftCache, position);
        CacheStore.getInstance().deleteUploadFail(CacheService.getLong(WApplication.getContext(), "id").toString(), draftCache.getId());
    }

    public static UploadFailAction getInstance() {
        return instance;
    }

    /**
     * Reloads the failed drafts saved for the current user id; an empty or missing result clears
     * the store, so no entries from earlier state remain.
     */
    public void initFailDraft() {
        Map<String, DraftCache> uploadFailedMap = CacheStore.getInstance().loadUploadFail(CacheService.getLong(WApplication.getContext(), "id").toString());
        if (uploadFailedMap != null && uploadFailedMap.size() > 0) {
            UploadFailStore.getInstance().setUploadFailedMap(uploadFailedMap);
        } else {
            UploadFailStore.getInstance().clearMap();
        }

    }


}

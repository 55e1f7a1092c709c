/*
 * Holds the summary of one draft, which is what the index files store as map values keyed by draft
 * id. Its natural order puts the newest first, and RecoverStore relies on that order for its list.
 * initFrom fills it from a full EditorDraft. The get*Draft methods go back through CacheStore to
 * load the full draft from the matching box by this id.
 */
package com.calvevia.editor.cache;

import com.calvevia.editor.Constant;
import com.calvevia.editor.editor.EditorDraft;

public class DraftCache implements Comparable<DraftCache> {

    String id;
    String title;
    /**
     * Seconds, not milliseconds: RecoverStore.checkRecover multiplies it by 1000 before comparing
     * it with the current time.
     */
    long create_time;
    String preview_image;
    String preview_text;
    int total_count;

    /**
     * Orders newest first by create_time; equal times compare as 0.
     */
    public int compareTo(DraftCache another) {
        // Worked example: times 2000 and 1000 give -1 for the 2000 entry, so it sorts before the
        // 1000 entry.
        if (this == another || create_time == another.create_time) {
            return 0;
        }
        if (create_time < another.create_time) {
            return 1;
        } else {
            return -1;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public long getCreate_time() {
        return create_time;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public String getPreview_text() {
        return preview_text;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }

    public void setPreview_text(String preview_text) {
        this.preview_text = preview_text;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * May start with the "{APP}" placeholder in place of the app storage root.
     */
    String preview_image_path;

    public String getPreview_image_path() {
        // The expanded path is stored back into the field, so later calls skip the replacement.
        // For example "{APP}/42/p.jpg" becomes APP_SD_PATH + "/42/p.jpg".
        if (preview_image_path != null && preview_image_path.startsWith("{APP}")) {
            preview_image_path = preview_image_path.replace("{APP}", Constant.APP_SD_PATH);
        }
        return preview_image_path;
    }

    public void setPreview_image_path(String preview_image_path) {
        this.preview_image_path = preview_image_path;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    /**
     * initFrom does not copy this, so a new instance keeps 0 until setDraftType is called.
     */
    int draftType;

    public int getDraftType() {
        return draftType;
    }

    public void setDraftType(int draftType) {
        this.draftType = draftType;
    }

    /**
     * Returns null when the articleBox data file for this id is empty.
     */
    public EditorDraft getArticleDraft(String userId) {
        return CacheStore.getInstance().loadDetailArticle(userId, id);
    }

    public EditorDraft getRecoverDraft(String userId) {
        return CacheStore.getInstance().loadDetailRecover(userId, id);
    }

    public EditorDraft getUploadFailDraft(String userId) {
        return CacheStore.getInstance().loadDetailUploadFail(userId, id);
    }

    /**
     * Copies the summary fields only. draftType is untouched and draft must be non-null.
     */
    public void initFrom(EditorDraft draft) {
        setId(draft.getId());
        setTitle(draft.getTitle());
        setPreview_text(draft.getPreview_text());
        setPreview_image(draft.getPreview_image());
        setPreview_image_path(draft.getPreview_image_path());
        setCreate_time(draft.getCreate_time());
        setTotal_count(draft.getTotal_count());
    }
}

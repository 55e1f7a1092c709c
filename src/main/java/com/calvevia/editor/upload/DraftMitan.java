/*
 * Queue entry for publishing one article. Each call to getDraftDeliver returns a new
 * DraftDeliverMitanImpl. Its listener sets the status, removes the entry from the manager's
 * in-progress list, shows a toast and posts an item-finished event marked final. On failure it
 * also hands itself to UploadFailAction.
 */
package com.calvevia.editor.upload;

import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.base.utils.ToastUtil;
import com.calvevia.editor.editor.EditorDraft;
import com.calvevia.editor.editor.Events;

import de.greenrobot.event.EventBus;

public class DraftMitan extends DraftAbs {
    /**
     * Hides the inherited field of the same name; the overridden accessors below read and write
     * only this one.
     */
    private EditorDraft editorDraft;

    @Override
    protected UploadListener _createCallback() {
        return new UploadListener() {
            @Override
            public void uploadFail(Exception e, Object o) {
                setStatus("上传失败");
                DraftUploadManager.getInstance().uploadFinish(DraftMitan.this);
                // e is null when image preparation fails, so the toast then shows an empty reason.
                ToastUtil.showToastLong("文章发送失败："+(e!=null?e.getMessage():""));
                LogUtil.d((e!=null?e.getMessage():""));
                UploadFailAction.getInstance().addToFailed(DraftMitan.this, 1);
                postFinal(false);
            }

            @Override
            public void uploadSuccess(String response, Object o) {
                LogUtil.d(response);
                ToastUtil.showToastLong("发送文章完成");
                setStatus("上传成功");
                DraftUploadManager.getInstance().uploadFinish(DraftMitan.this);
                postFinal(true);
            }
        };

    }

    /**
     * The article is the last item of a publish, so its outcome closes the progress dialog.
     */
    private void postFinal(boolean success) {
        Events.UploadItemFinishEvent event = new Events.UploadItemFinishEvent(success);
        event.isFinal = true;
        EventBus.getDefault().post(event);
    }

    @Override
    public IDraftDeliver getDraftDeliver() {
        return new DraftDeliverMitanImpl(this);
    }

    @Override
    public EditorDraft getEditorDraft() {
        return editorDraft;
    }

    @Override
    public void setEditorDraft(EditorDraft editorDraft) {
        this.editorDraft = editorDraft;
    }

}

/*
 * Base state for one queued upload: account id and access token, a cancel flag, a status string
 * and the editor draft, plus a listener created on first use. Subclasses supply that listener
 * through _createCallback and the actual work through getDraftDeliver, which DraftUploadManager's
 * dispatchers call. uploadObservable and getSubscriber return null here.
 */
package com.calvevia.editor.upload;

import com.calvevia.editor.base.BaseType;
import com.calvevia.editor.editor.EditorDraft;

import rx.Observable;
import rx.Subscriber;

public abstract class DraftAbs extends BaseType {
    /**
     * Transient, so serialization skips the listener and getCallback builds a new one when it is
     * next needed.
     */
    protected transient UploadListener callback;
    protected String status="排队中";
    protected long accountId;
    protected String accessToken;
    protected Subscriber subscriber;
    protected boolean cancel;
    protected EditorDraft editorDraft;
    public Observable uploadObservable(){return null;}
    abstract protected UploadListener _createCallback();
    abstract public IDraftDeliver getDraftDeliver();
    public Subscriber getSubscriber() {return null;}
    /**
     * The first call asks the subclass for a listener and keeps it, so later callers on this
     * instance share it. If _createCallback returns null, the next call asks again.
     */
    public final UploadListener getCallback(){
        if(callback==null){
            callback = _createCallback();
        }
        return callback;
    }
    public void setCallback(UploadListener callback) {
        this.callback = callback;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public EditorDraft getEditorDraft() {
        return editorDraft;
    }

    public void setEditorDraft(EditorDraft editorDraft) {
        this.editorDraft = editorDraft;
    }

    public boolean isCancel() {
        return cancel;
    }

    /**
     * Setting true also replaces the status string; setting false leaves the status as it was.
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
        if(cancel) {
            setStatus("取消上传");
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Prepares an article draft for sending by making sure each image it uses has a server identifier.
 * prepareOnImage walks the list items (only when the draft type is 1), the cover and the img body
 * blocks. It fills in identifiers that ImageUrlStore already holds and queues a DraftBitmap on
 * DraftUploadManager for each of the rest, all sharing one counter. It then blocks the calling
 * thread, checking once a second until the counter reaches zero. Subclasses implement upload and
 * call prepareOnImage first.
 */
package com.calvevia.editor.upload;

import android.support.annotation.Nullable;

import com.calvevia.editor.Constant;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.editor.editor.DraftBody;
import com.calvevia.editor.editor.DraftItem;
import com.calvevia.editor.editor.EditorDraft;
import com.calvevia.editor.editor.Events;
import com.calvevia.editor.editor.RicherType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DraftDeliverAbs implements IDraftDeliver {
    @Nullable
    public EditorDraft prepareOnImage(){
        // Number of queued images not yet finished; each DraftBitmap made here holds this same
        // counter.
        final AtomicInteger uploadCount = new AtomicInteger(0);
        List<DraftBitmap> uploadResult = new ArrayList<>();
        EditorDraft editorDraft = draftAbs.getEditorDraft();
        LogUtil.d("editorDraft "+ editorDraft);
        //deal with list image
        if(editorDraft.getType() == 1){
            if(editorDraft.getItemList()!= null && editorDraft.getItemList().size()>0){
                List<DraftItem> result = new ArrayList<>();
                for(DraftItem draftItem : editorDraft.getItemList()){
                    String imagePath = draftItem.getImage_path();
                    // Expands the "{APP}" placeholder to Constant.APP_SD_PATH. replace swaps every
                    // occurrence, and the expanded path is the key used in ImageUrlStore.
                    if(imagePath.startsWith("{APP}")){
                        imagePath = imagePath.replace("{APP}", Constant.APP_SD_PATH);
                    }
                    // A path uploaded earlier, in this or an earlier run, reuses its stored
                    // identifier and is not sent again.
                    if(ImageUrlStore.getInstance().hasUpload(imagePath)){
                        draftItem.setImageId(ImageUrlStore.getInstance().getUploadedId(imagePath));
                    }else {
                        DraftBitmap draftBitmap = new DraftBitmap(uploadCount);
                        draftBitmap.setHolder(draftItem);
                        draftBitmap.setImagePath(imagePath);
                        DraftUploadManager.getInstance().uploadDraft(draftBitmap);
                        // The increment comes after queuing, so a fast upload can push the counter
                        // below its true value for a moment. Only the final total matters, because
                        // waiting starts after every image is queued.
                        uploadCount.getAndIncrement();
                        uploadResult.add(draftBitmap);
                    }
                }
            }
        }

        //deal with cover image
        if(editorDraft.getCover() != null && ! StringUtil.isEmpty(editorDraft.getCover().getImage_path())){
            String imagePath = editorDraft.getCover().getImage_path();
            if(imagePath.startsWith("{APP}")){
                imagePath = imagePath.replace("{APP}", Constant.APP_SD_PATH);
            }
            if(ImageUrlStore.getInstance().hasUpload(imagePath)){
                editorDraft.getCover().setImageId(ImageUrlStore.getInstance().getUploadedId(imagePath));
            }else {
                DraftBitmap draftBitmap = new DraftBitmap(uploadCount);
                draftBitmap.setHolder(editorDraft.getCover());
                draftBitmap.setImagePath(imagePath);
                DraftUploadManager.getInstance().uploadDraft(draftBitmap);
                uploadCount.getAndIncrement();
                uploadResult.add(draftBitmap);
            }
        }

        // deal with body image
        for (DraftBody draftBody : editorDraft.getBody()) {
            if (RicherType.img.getTag().equals(draftBody.getType()) && !StringUtil.isEmpty(draftBody.getImage_path())) {
                String imagePath = draftBody.getImage_path();
                if(imagePath.startsWith("{APP}")){
                    imagePath = imagePath.replace("{APP}", Constant.APP_SD_PATH);
                }
                if(ImageUrlStore.getInstance().hasUpload(imagePath)){
                    draftBody.setImageId(ImageUrlStore.getInstance().getUploadedId(imagePath));
                }else {
                    DraftBitmap draftBitmap = new DraftBitmap(uploadCount);
                    draftBitmap.setHolder(draftBody);
                    draftBitmap.setImagePath(imagePath);
                    DraftUploadManager.getInstance().uploadDraft(draftBitmap);
                    uploadCount.getAndIncrement();
                    uploadResult.add(draftBitmap);
                }
            }
        }
        // Announces the number of items in this publish. For example, 3 new images give 4; the
        // extra one matches the article send, whose listener posts the final item event.
        EventBus.getDefault().post(new Events.UploadArticleEvent(uploadResult.size()+1));
        // Interruption returns null, which the caller treats the same as an image failure.
        try {
            // wait until every image upload has finished
            while (uploadCount.get()>0) {
                TimeUnit.SECONDS.sleep(1);
            }
        } catch (InterruptedException e) {
            return null;
        }
        int successCount = 0;
        // Counts passed images from the start and stops at the first one that did not pass. [pass,
        // fail, pass] gives 1, which differs from 3, so one failure anywhere rejects the draft.
        for(DraftBitmap upload: uploadResult){
            if(!upload.isPassed()){
                break;
            }
            successCount++;
        }
        // On failure, this draft's images and the draft itself leave the manager's in-progress
        // list, and null is returned instead of the draft.
        if(successCount != uploadResult.size()){
            draftAbs.setStatus("上传失败");
            List<DraftAbs> uploadingList = DraftUploadManager.getInstance().getUploadingDraft();
            // Walks backward so that removing index i does not shift the entries still to be
            // visited.
            for(int i = uploadingList.size()-1; i>=0; i--){
                if(uploadResult.indexOf(uploadingList.get(i))>=0){
                    uploadingList.remove(i);
                }
            }
            uploadingList.remove(draftAbs);
            editorDraft = null;
        }
        return editorDraft;
    }

    @Override
    abstract public void upload();

    public DraftDeliverAbs(DraftAbs draftAbs) {
        this.draftAbs = draftAbs;
    }

    /**
     * Source of the editor draft and status, and the entry removed from the in-progress list on
     * failure.
     */
    protected DraftAbs draftAbs;
}

/*
 * Uploads one local image file as a multipart part named "file" and, on success, writes the
 * server-assigned identifier into the draft element that holds the image. getDraftDeliver either
 * sends the file or, for an image already marked passed, reports success at once with a marker.
 * The listener retries a failed send up to five times, then marks failure. A cancel, a final
 * failure and a success each decrement the counter shared with the caller, which DraftDeliverAbs
 * polls to learn when all images are done. A success and a final failure also post an
 * item-finished event.
 */
package com.calvevia.editor.upload;

import com.calvevia.editor.base.retrofit.MitanApi;
import com.calvevia.editor.base.utils.JsonUtil;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.editor.DraftBody;
import com.calvevia.editor.editor.DraftCover;
import com.calvevia.editor.editor.DraftItem;
import com.calvevia.editor.editor.Events;
import com.calvevia.model.JsonResponse.JsonResponseBody;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.mime.TypedFile;

public class DraftBitmap extends DraftAbs {
    private String imagePath;
    private String imageUploadedUrl;
    private String imageIdentifier;
    private String type;
    private boolean passed;
    /**
     * Retries left; transient, so serialization skips it. Starting at 5, an image that fails every
     * time is sent six times in all: the first try and five retries, the last retry arriving here
     * with 0 and ending in failure.
     */
    private transient int retry=5;
    private Object holder;
    /**
     * Owned by the caller and shared by every image of one draft. The caller adds one per queued
     * image, and this class subtracts one when the image is cancelled, fails for good or succeeds.
     */
    private final AtomicInteger uploadingCount;

    public DraftBitmap(AtomicInteger uploadingCount) {
        this.uploadingCount = uploadingCount;
        // Default upload type, passed as the first argument of uploadImage.
        type = "article";
    }

    public DraftBitmap(String type,AtomicInteger uploadingCount) {
        this.uploadingCount = uploadingCount;
        this.type = type;
    }

    /**
     * Copies imageIdentifier into the holder when it is a DraftCover, DraftBody or DraftItem. A
     * null holder or any other type is left as it is.
     */
    public void dealWithHolder(){
        if(holder!=null){
            if(holder instanceof DraftCover){
                ((DraftCover) holder).setImageId(imageIdentifier);
            }else  if(holder instanceof DraftBody){
                ((DraftBody) holder).setImageId(imageIdentifier);
            }else  if(holder instanceof DraftItem){
                ((DraftItem) holder).setImageId(imageIdentifier);
            }
        }
    }

    @Override
    public IDraftDeliver getDraftDeliver() {
        return new IDraftDeliver() {
            @Override
            public void upload() {
                // A passed image skips the network; the hasUploaded marker tells uploadSuccess not
                // to parse a response, since none exists.
                if(isPassed()){
                    getCallback().uploadSuccess(null,hasUploaded);
                }else {
                    TypedFile typedFile = new TypedFile("multipart/form-data", new File(imagePath));
                    LogUtil.d("upload 开始上传"+imagePath);
                    setStatus("开始上传");
                    Map<String,TypedFile> map = new HashMap<>();
                    map.put("file",typedFile);
                    // The result comes back through this instance's listener, reaching uploadFail
                    // or uploadSuccess below.
                    MitanApi.getMitanService().uploadImage(type, map, getCallback());
                }
            }
        };
    }

    @Override
    protected UploadListener _createCallback() {
        return new UploadListener() {
            @Override
            public void uploadFail(Exception e, Object message) {
                // Runs before the retry decision, so a retried image is no longer in the manager's
                // in-progress list; the retry calls upload directly instead of queuing the image
                // again.
                DraftUploadManager.getInstance().uploadFinish(DraftBitmap.this);
                // A cancelled image is counted as finished and not retried.
                if(isCancel()){
                    uploadingCount.getAndDecrement();
                    return;
                }
                // Example: with retry at 2, this failure sets it to 1 and sends again. A later
                // failure with retry at 0 goes to the else branch.
                if(getRetry()>0){
                    LogUtil.d("send image 发图进行重试 "+getImagePath());
                    setRetry(getRetry()-1);
                    getDraftDeliver().upload();
                }else {
                    // The image counts as done for the counter even though it failed;
                    // prepareOnImage then sees passed is false and rejects the whole draft.
                    setPassed(false);
                    uploadingCount.getAndDecrement();
                    setStatus("上传失败");
                    EventBus.getDefault().post(new Events.UploadItemFinishEvent(false));
                }
            }

            @Override
            public void uploadSuccess(String response, Object marker) {
                // For a real response, the url field of the data map becomes imageUploadedUrl, and
                // the text after its last slash becomes the identifier. For example, a url ending
                // in "/img/abc.jpg" gives "abc.jpg".
                if(!hasUploaded.equals(marker)) {
                    JsonResponseBody jsonResponseBody = JsonUtil.getInstance().fromJsonSafe(response,
                            JsonResponseBody.class);
                    Map<String,String> result = (Map<String, String>) jsonResponseBody.getData();
                    String imageUrl = result.get("url");
                    setImageUploadedUrl(imageUrl);
                    String pic_id = imageUrl.substring(imageUrl.lastIndexOf('/')+1);
                    setImageIdentifier(pic_id);
                    setPassed(true);
                    setStatus("上传完成");
                    // Stores the local path mapped to the full url.
                    ImageUrlAction.getInstance().addItem(getImagePath(),getImageUploadedUrl());
                }
                // Runs for both real and marker results. It writes to the same key as the call
                // above, so the stored value ends up as the identifier, which prepareOnImage later
                // reads back as an image id.
                ImageUrlStore.getInstance().addItem(DraftBitmap.this.getImagePath(),getImageIdentifier());
                dealWithHolder();
                // Decrementing before the finish event means the polling loop in prepareOnImage
                // can see zero as soon as the last image succeeds.
                uploadingCount.getAndDecrement();
                DraftUploadManager.getInstance().uploadFinish(DraftBitmap.this);
                EventBus.getDefault().post(new Events.UploadItemFinishEvent(true));
            }
        };
    }


    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public String getImageIdentifier() {
        return imageIdentifier;
    }

    public void setImageIdentifier(String imageIdentifier) {
        this.imageIdentifier = imageIdentifier;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setHolder(Object holder) {
        this.holder = holder;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUploadedUrl() {
        return imageUploadedUrl;
    }

    public void setImageUploadedUrl(String imageUploadedUrl) {
        this.imageUploadedUrl = imageUploadedUrl;
    }

    /**
     * Marker that upload passes for an already-passed image; uploadSuccess compares against it
     * with equals.
     */
    private static final String hasUploaded="hasUploaded";
}

/*
 * Process-wide map from expanded local image path to uploaded value, guarded by the instance lock.
 * prepareOnImage consults it to avoid sending an image twice. Each addItem saves the whole map as
 * JSON under key_image_url_map on WApplication's pool, and ImageUrlAction.initFromCache reads that
 * value back.
 */
package com.calvevia.editor.upload;

import com.calvevia.editor.base.Setting;
import com.calvevia.editor.base.utils.JsonUtil;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.view.WApplication;

import java.util.HashMap;
import java.util.Map;

public class ImageUrlStore {
    private static ImageUrlStore instance = new ImageUrlStore();

    private ImageUrlStore(){

    }

    public synchronized void addItem(String localImageUrl,String uploadedImageUrl){
        imageIdMap.put(localImageUrl,uploadedImageUrl);
        save();
    }

    public static ImageUrlStore getInstance() {
        return instance;
    }

    private void save() {
        WApplication.cThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    String ids;
                    // The map is serialized while holding the lock, so a concurrent addItem cannot
                    // change it mid-write; the settings write happens outside the lock.
                    synchronized (ImageUrlStore.this) {
                        ids = JsonUtil.getInstance().toJson(imageIdMap);
                    }
                    LogUtil.d("update photo ids "+ids);
                    Setting.getInstance().saveString("key_image_url_map",ids);
                }catch (Throwable throwable){
                    //do nothing
                }
            }
        });
    }

    private Map<String ,String> imageIdMap = new HashMap<>();

    public synchronized String getUploadedId(String localImageUrl){
        return imageIdMap.get(localImageUrl);
    }

    public synchronized boolean hasUpload(String localImageUrl){
        return imageIdMap.containsKey(localImageUrl);
    }

    /**
     * Keeps the given map itself, so later addItem calls write into it.
     */
    public synchronized void setImageIdMap(Map<String, String> imageIdMap) {
        this.imageIdMap = imageIdMap;
    }
}

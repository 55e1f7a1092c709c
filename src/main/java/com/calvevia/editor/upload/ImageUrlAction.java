/*
 * Singleton entry point for ImageUrlStore. addItem forwards a mapping, and initFromCache reloads
 * the saved map from settings under key_image_url_map. An empty saved value leaves the store as it
 * is, and a throw while parsing also clears the saved value.
 */
package com.calvevia.editor.upload;

import com.calvevia.editor.base.Setting;
import com.calvevia.editor.base.utils.JsonUtil;
import com.calvevia.editor.base.utils.StringUtil;

import java.util.Map;

public class ImageUrlAction {

    private static ImageUrlAction instance = new ImageUrlAction();

    private ImageUrlAction(){
    }

    public void addItem(String localImageUrl,String uploadedImageUrl){
        ImageUrlStore.getInstance().addItem(localImageUrl,uploadedImageUrl);
    }

    public static ImageUrlAction getInstance() {
        return instance;
    }

    public void initFromCache() {
        String imageMap = Setting.getInstance().loadString("key_image_url_map");
        if(!StringUtil.isEmpty(imageMap)){
            try{
                Map<String,String> map = JsonUtil.getInstance().fromJsonSafe(imageMap,Map.class);
                // An empty or null parse result keeps the current map instead of replacing it.
                if(map != null && map.size() != 0){
                    ImageUrlStore.getInstance().setImageIdMap(map);
                }
            }catch (Throwable t){
                Setting.getInstance().saveString("key_image_url_map","");
            }
        }
    }


}

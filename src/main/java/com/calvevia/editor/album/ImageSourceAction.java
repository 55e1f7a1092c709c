package com.calvevia.editor.album;

import com.calvevia.editor.base.utils.StringUtil;

/**
 * Adds images of an article to the material library, which the picker's library tab shows.
 */
public class ImageSourceAction {
    private static ImageSourceAction instance = new ImageSourceAction();

    private ImageSourceAction() {
    }

    public static ImageSourceAction getInstance() {
        return instance;
    }

    public void addImageSource(String path) {
        if (!StringUtil.isEmpty(path)) {
            ImageSourceStore.getInstance().addSource(path);
        }
    }
}

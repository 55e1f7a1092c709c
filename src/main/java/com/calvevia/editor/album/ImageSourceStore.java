package com.calvevia.editor.album;

import com.calvevia.editor.base.Setting;
import com.calvevia.editor.base.utils.JsonUtil;
import com.calvevia.editor.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The material library: image paths the user kept for reuse, newest first, saved in Setting under
 * "image_source" and read back on first use.
 */
public class ImageSourceStore {
    private static final String KEY = "image_source";
    private static ImageSourceStore instance = new ImageSourceStore();
    private List<String> sources;

    private ImageSourceStore() {
    }

    public static ImageSourceStore getInstance() {
        return instance;
    }

    public synchronized List<String> getSources() {
        if (sources == null) {
            sources = new ArrayList<>();
            String saved = Setting.getInstance().loadString(KEY);
            if (!StringUtil.isEmpty(saved)) {
                String[] paths = JsonUtil.getInstance().fromJsonSafe(saved, String[].class);
                if (paths != null) {
                    for (String path : paths) {
                        sources.add(path);
                    }
                }
            }
        }
        return sources;
    }

    /**
     * Puts path first (moving it there when already kept) and saves the list.
     */
    public synchronized void addSource(String path) {
        List<String> list = getSources();
        list.remove(path);
        list.add(0, path);
        Setting.getInstance().saveString(KEY, JsonUtil.getInstance().toJson(list));
    }
}

package com.calvevia.editor.album;

import android.content.Context;

import com.calvevia.R;
import com.calvevia.editor.base.ImageItem;
import com.calvevia.editor.base.utils.AlbumHelper;
import com.calvevia.editor.base.utils.ImageBucket;
import com.calvevia.view.WApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the albums off the main thread into AlbumStore, then posts AlbumUpdateEvent.
 */
public class AlbumAction {
    private static AlbumAction instance = new AlbumAction();

    private AlbumAction() {
    }

    public static AlbumAction getInstance() {
        return instance;
    }

    /**
     * noCamera leaves the camera tile out of the grid (the cover picker has a camera button in its
     * bottom bar instead). The all-photos album is named by R.string.album_all, the name the
     * picker's title shows at first.
     */
    public void loadNew(Context context, final boolean noCamera) {
        final Context appContext = context.getApplicationContext();
        WApplication.cThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<ImageBucket> buckets = AlbumHelper.getHelper()
                        .getImagesBucketList(appContext, appContext.getString(R.string.album_all));
                Map<String, List<String>> albums = new LinkedHashMap<>();
                for (ImageBucket bucket : buckets) {
                    List<String> paths = new ArrayList<>();
                    for (ImageItem item : bucket.imageList) {
                        paths.add(item.getImagePath());
                    }
                    albums.put(bucket.bucketName, paths);
                }
                // The first bucket holds every photo; the grid's list is a copy of it, camera tile
                // included, so the album itself counts only photos.
                List<String> all = new ArrayList<>(albums.get(buckets.get(0).bucketName));
                if (!noCamera) {
                    all.add(0, PhotoPickGridAdapter.CAMERA_PATH);
                }
                AlbumStore.getInstance().update(all, albums);
                EventBus.getDefault().post(new AlbumUpdateEvent());
            }
        });
    }
}

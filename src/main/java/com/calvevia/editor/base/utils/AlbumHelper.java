package com.calvevia.editor.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calvevia.editor.base.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from the media store, grouped by album (bucket), newest first.
 */
public class AlbumHelper {
	private static AlbumHelper instance = new AlbumHelper();

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		return instance;
	}

	/**
	 * First a bucket named allName with every photo, then one bucket per album in the order of
	 * each album's newest photo. Rows whose file is gone are left out. An unreadable media store
	 * gives just the empty first bucket.
	 */
	public List<ImageBucket> getImagesBucketList(Context context, String allName) {
		ImageBucket all = new ImageBucket();
		all.bucketName = allName;
		all.imageList = new ArrayList<>();
		Map<String, ImageBucket> buckets = new LinkedHashMap<>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				if (StringUtil.isEmpty(path) || !new File(path).exists()) {
					continue;
				}
				if (StringUtil.isEmpty(name)) {
					name = new File(path).getParentFile().getName();
				}
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<>();
					buckets.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.setImageId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
				item.setImagePath(path);
				bucket.imageList.add(item);
				bucket.count = bucket.imageList.size();
				all.imageList.add(item);
				all.count = all.imageList.size();
			}
		} catch (RuntimeException e) {
			LogUtil.d("读取相册失败 " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		List<ImageBucket> result = new ArrayList<>();
		result.add(all);
		result.addAll(buckets.values());
		return result;
	}
}

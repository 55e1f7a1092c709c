/*
 * Volley's ImageLoader stores and fetches bitmaps by url through getBitmap and putBitmap, which
 * call the LruCache's get and put directly.
 */
package com.calvevia.base;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's in-memory image cache, sized in bytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Bytes per row times rows. For example, a 100x100 ARGB_8888 bitmap has 400-byte rows and
        // weighs 40000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}

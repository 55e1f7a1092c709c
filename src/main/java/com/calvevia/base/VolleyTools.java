/*
 * Provides one shared Volley request queue and image loader for the app, backed by an in-memory
 * bitmap cache sized from the device's memory class. getInstance builds the single instance on
 * first use; the displayImage overloads then send image requests through the loader and draw
 * results into ImageViews. getCache reads the same caches without starting a request, by
 * rebuilding the keys the loader and the queue use. release drops the queue, loader and instance,
 * so the next getInstance call builds fresh ones.
 */
package com.calvevia.base;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;

public class VolleyTools {

    /**
     * Used only by the displayImage overload that takes sizes and a listener, and called only when
     * Volley hands over a non-null error.
     */
    public interface OnErrorListener {
        void onError(VolleyError error);
    }

    /**
     * Lazily created by getInstance and reset to null by release, so at most one instance is live
     * between releases.
     */
    private static VolleyTools mInstance = null;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * 0xffffff has a zero alpha byte, so this drawable is fully transparent; it is the starting
     * layer that each fade-in blends from.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(0xffffff);
    /**
     * Kept as a field, not only inside the loader, so getCache can read the same memory cache that
     * ImageLoader fills.
     */
    private BitmapLruCache imageCache;

    private VolleyTools(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        // getMemoryClass is in megabytes, so a 64 MB class gives 1024 * 1024 * 64 / 4 =
        // 16,777,216, a quarter of the app's heap budget, passed as the cache size.
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int size = 1024 * 1024 * memClass / 4;
        imageCache = new BitmapLruCache(size);
        mImageLoader = new ImageLoader(mRequestQueue, imageCache);
    }

    /**
     * Looks in the in-memory bitmap cache first, then falls back to decoding the raw bytes held in
     * the request queue's disk cache; returns null when neither has data. The keys are built as
     * the ImageLoader (size and scale type before the url) and the request queue (method and url)
     * build them.
     */
    public Bitmap getCache(String url, int maxWidth, int maxHeight) {
        String requestUrl;
        // For url "u" with maxWidth 100 and maxHeight 80 this builds "#W100#H80#S" +
        // CENTER_INSIDE's ordinal + "u"; it only hits when the loader stored the bitmap under
        // those exact sizes and scale type.
        Bitmap resultBitmap = imageCache.getBitmap(new StringBuilder(url.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append("#S").append(ImageView.ScaleType.CENTER_INSIDE.ordinal())
                .append(url).toString());
        if (resultBitmap == null) {
            // Request.Method.GET is 0, so the disk cache key for "u" is "0:u", the queue's key for
            // a plain GET.
            requestUrl = new StringBuilder(url.length() + 2).append(Request.Method.GET).append(':').append(url).toString();
            Cache cache = mRequestQueue.getCache();
            Cache.Entry entry = cache.get(requestUrl);
            if (entry != null && entry.data != null && entry.data.length != 0) {
                // Decodes the full cached bytes at their stored size, without applying maxWidth or
                // maxHeight, and the result is not written back to the memory cache.
                resultBitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
            } else {
                return null;
            }
        }
        return resultBitmap;
    }

    /**
     * The context is used only when the instance is built; later calls ignore the argument and
     * return the existing instance.
     */
    public static VolleyTools getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyTools(context);
        }
        return mInstance;
    }

    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }

    public void cancelAll(Object tag) {
        // Needed because release sets the queue to null; after a release this call does nothing.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public void displayImage(final String requestUrl, final ImageView imageView, int maxWidth,
                             int maxHeight, final OnErrorListener errorLis) {
        // The tag records which url this view is meant to show, so a late response for an earlier
        // url (for example on a recycled list row) can be recognised and skipped.
        imageView.setTag(requestUrl);

        mImageLoader.get(requestUrl, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    errorLis.onError(error);
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // Volley calls onResponse right away with a null bitmap when the image is not in
                // the memory cache, so this check skips that first call and waits for the loaded
                // one.
                if (response.getBitmap() != null) {
                    String _tag = (String) imageView.getTag();
                    // A null tag is also accepted here, so a view whose tag was cleared after the
                    // request still gets the image.
                    if (_tag == null || _tag.equals(response.getRequestUrl())) {
                        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                                TRANSPARENT_DRAWABLE,
                                new BitmapDrawable(imageView.getResources(), response
                                        .getBitmap())});

                        imageView.setImageDrawable(td);
                        // Cross-fades from the transparent layer to the bitmap over 500 ms.
                        td.startTransition(500);
                    }
                }

            }
        }, maxWidth, maxHeight);
    }

    /**
     * Passes the request straight to the loader; the caller's listener must handle the null-bitmap
     * immediate call and any view matching itself.
     */
    public void displayImage(final String requestUrl, int maxWidth,
                             int maxHeight, final ImageListener imageListener) {
        mImageLoader.get(requestUrl, imageListener, maxWidth, maxHeight);
    }

    public void displayImage(final String requestUrl, final ImageListener imageListener) {
        mImageLoader.get(requestUrl, imageListener);
    }

    /**
     * Without sizes the loader does not scale the bitmap down, and load errors are ignored.
     */
    public void displayImage(final String requestUrl, final ImageView imageView) {
        imageView.setTag(requestUrl);

        mImageLoader.get(requestUrl, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ;
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    String _tag = (String) imageView.getTag();
                    if (_tag == null || _tag.equals(response.getRequestUrl())) {
                        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                                TRANSPARENT_DRAWABLE,
                                new BitmapDrawable(imageView.getResources(), response
                                        .getBitmap())});

                        imageView.setImageDrawable(td);
                        td.startTransition(500);
                    }
                }
            }

        });
    }

    public void displayImage(final String requestUrl, final ImageView imageView, final boolean isAnim) {
        imageView.setTag(requestUrl);

        mImageLoader.get(requestUrl, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ;
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    String _tag = (String) imageView.getTag();
                    if (_tag == null || _tag.equals(response.getRequestUrl())) {
                        // isAnim picks between the 500 ms fade from transparent and setting the
                        // bitmap directly.
                        if (isAnim) {
                            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                                    TRANSPARENT_DRAWABLE,
                                    new BitmapDrawable(imageView.getResources(), response
                                            .getBitmap())});

                            imageView.setImageDrawable(td);
                            td.startTransition(500);
                        } else {
                            imageView.setImageBitmap(response.getBitmap());
                        }

                    }
                }
            }

        });
    }

    public void displayImage(final String requestUrl, final ImageView imageView, int maxWidth,
                             int maxHeight, final boolean isAnim) {
        imageView.setTag(requestUrl);
        mImageLoader.get(requestUrl, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ;
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    String _tag = (String) imageView.getTag();
                    // Stricter than the other overloads: a null tag also discards the response, so
                    // the image is drawn only when the tag equals the requested url.
                    if (_tag != null && _tag.equals(response.getRequestUrl())) {
                        if (isAnim) {
                            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                                    TRANSPARENT_DRAWABLE,
                                    new BitmapDrawable(imageView.getResources(), response
                                            .getBitmap())});

                            imageView.setImageDrawable(td);
                            td.startTransition(500);

                        } else {
                            imageView.setImageBitmap(response.getBitmap());
                        }

                    }
                }
            }

        }, maxWidth, maxHeight);
    }

    /**
     * Drops the references without cancelling queued requests; any caller still holding this
     * object will hit null fields, and getInstance will build a new queue.
     */
    public void release() {
        mImageLoader = null;
        mRequestQueue = null;
        mInstance = null;
    }

}

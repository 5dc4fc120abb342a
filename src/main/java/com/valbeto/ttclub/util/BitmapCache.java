/*
 * Loads bitmaps by path or URL and keeps one CacheEntry per path in an LruCache, so a repeat
 * request gets the decoded bitmap at once. On a miss, the entry is marked loading and a
 * LoadBitmapTask and a DeliverBitmapTask go to TaskScheduler. The two tasks share an ImageItem:
 * the load task fills it and the deliver task reads it. Requests that arrive while the entry is
 * loading wait in pendingCallbacks until dispatchBitmap releases them. clear drops both the cache
 * and any waiting callbacks.
 */
package com.valbeto.ttclub.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.milemex.ttclub.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片的加载和缓存
 */
public class BitmapCache {
    private Context context;

    private LruCache<String, CacheEntry> memoryCache;

    private HashMap<String, ArrayList<LoadCallback>> pendingCallbacks = new HashMap<String, ArrayList<LoadCallback>>();

    /**
     * Created on the first call and then shared by every caller; its colour comes from
     * ResourceUtils, which must already be initialised.
     */
    private static Drawable placeholderDrawable;

    public static Drawable getPlaceholder() {
        if (null == placeholderDrawable) {
            placeholderDrawable = new ColorDrawable(ResourceUtils.getColor2(R.color.homepage_test_content_mask));
        }

        return placeholderDrawable;
    }

    public BitmapCache(Context context) {
        this.context = context;
    }

    public interface LoadCallback {
        // callback for asynchronously loading bitmaps
        void onBitmapLoaded(Bitmap bmp, String filepath);
    }

    /**
     * An entry goes from IDLE to LOADING to LOADED. A failed decode still ends LOADED but with a
     * null bitmap, and loadBitmap resets that to IDLE so the next request retries.
     */
    static class CacheEntry {
        final static int STATE_IDLE = 0;

        final static int STATE_LOADING = 1;

        final static int STATE_LOADED = 2;

        // 加载结果，加载失败时为null
        public Bitmap bitmap;

        // 加载状态：空闲、加载中、已加载
        public int state = STATE_IDLE;

        private CacheEntry() {
        }

        public boolean isLoading() {
            return state == STATE_LOADING;
        }

        public boolean isLoaded() {
            return state == STATE_LOADED;
        }

        public void markLoaded() {
            state = STATE_LOADED;
        }

        public void markLoading() {
            state = STATE_LOADING;
        }

        public void markIdle() {
            state = STATE_IDLE;
        }
    }

    /**
     * 加载图片
     *
     * @param path     file path or url string
     * @param reqSize  解码时的目标尺寸
     * @param callback callback function
     * @return 如果正在加载或者加载错误，返回null
     */
    public Bitmap loadBitmap(String path, int reqSize, LoadCallback callback) {
        return loadBitmap(path, reqSize, callback, true);
    }

    /**
     * 加载图片
     *
     * @param path           file path or url string
     * @param reqSize        解码时的目标尺寸
     * @param callback       callback function
     * @param useMemoryCache 新条目是否放入内存缓存
     * @return 如果正在加载或者加载错误，返回null
     */
    public Bitmap loadBitmap(String path, int reqSize, LoadCallback callback, boolean useMemoryCache) {
        if (null == callback) {
            return null;
        }

        Bitmap ret = null;

        ensureCache();

        CacheEntry entry = memoryCache.get(path);
        if (entry != null) {
            if (entry.isLoaded()) {
                if (entry.bitmap != null) {
                    ret = entry.bitmap;// 说明已经加载完毕
                } else {
                    // A loaded entry with no bitmap means the last decode failed; resetting it to
                    // idle lets the branch below schedule a fresh load.
                    entry.markIdle();
                }
            }
        } else {
            // 要添加缓存
            entry = new CacheEntry();
            // With useMemoryCache false, the entry lives only in the scheduled tasks. A second
            // request for the same path then does not see it loading and starts its own decode.
            if (useMemoryCache) {
                memoryCache.put(path, entry);
            }
        }
        if (ret == null) {
            // The first caller's callback travels with DeliverBitmapTask; later callers for the
            // same path wait in pendingCallbacks.
            if (entry.isLoading()) {
                // 正在加载，等待结果
                addCallback(path, callback);
            } else {
                final ImageItem tmpItem = new ImageItem();
                entry.markLoading();
                TaskScheduler.execute(1,
                        new LoadBitmapTask(this, path, reqSize, tmpItem),
                        new DeliverBitmapTask(this, entry, tmpItem, callback, path));
            }
        } else {
            // On a cache hit the callback fires synchronously on the calling thread, and the same
            // bitmap is also returned.
            callback.onBitmapLoaded(ret, path);
        }

        return ret;
    }

    private void ensureCache() {
        // The cache is also rebuilt when empty, for example after clear nulls it. Without a sizeOf
        // override the LruCache limit counts entries, so 40 or 80 paths are kept.
        if (memoryCache == null || memoryCache.size() <= 0) {
            int maxCount = DeviceInfo.isLowMemory() ? 40 : 80;
            memoryCache = new LruCache<String, CacheEntry>(maxCount);
        }
    }

    public void clear() {
        if (memoryCache != null && memoryCache.size() > 0) {
            memoryCache.evictAll();
            MediaUtils.scheduleGc();
        }

        // Nulling the cache makes ensureCache rebuild it on the next load. Callbacks queued before
        // clear are never called, but an in-flight DeliverBitmapTask still calls its own callback.
        memoryCache = null;

        synchronized (pendingCallbacks) {
            pendingCallbacks.clear();
        }
    }

    void dispatchBitmap(String path, Bitmap bmp) {
        if (null == path) {
            return;
        }

        // The list is removed before use so each waiter is called at most once; the callbacks run
        // while the pendingCallbacks lock is held.
        synchronized (pendingCallbacks) {
            ArrayList<LoadCallback> cbs = pendingCallbacks.remove(path);
            if (cbs != null && !cbs.isEmpty()) {
                for (LoadCallback cb : cbs) {
                    if (cb != null) {
                        cb.onBitmapLoaded(bmp, path);
                    }
                }
                cbs.clear();
            }
        }
    }

    private void addCallback(String path, LoadCallback cb) {
        if (null == path || null == cb) {
            return;
        }

        synchronized (pendingCallbacks) {
            ArrayList<LoadCallback> cbList = pendingCallbacks.get(path);
            if (null == cbList) {
                cbList = new ArrayList<BitmapCache.LoadCallback>();
                pendingCallbacks.put(path, cbList);
            }

            cbList.add(cb);
        }
    }
}

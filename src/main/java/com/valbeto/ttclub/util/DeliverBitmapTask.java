/*
 * Finishes a load: it marks the CacheEntry loaded and copies a non-null bitmap from the ImageItem
 * filled by LoadBitmapTask into the entry. It then calls the requesting callback, followed by any
 * callbacks queued under the same key. It has to run after LoadBitmapTask, or it delivers null.
 */
package com.valbeto.ttclub.util;

import android.graphics.Bitmap;

class DeliverBitmapTask implements Runnable {
    final BitmapCache owner;
    final BitmapCache.CacheEntry entry;
    final ImageItem holder;
    final BitmapCache.LoadCallback callback;
    final String key;
    DeliverBitmapTask(BitmapCache owner, BitmapCache.CacheEntry entry,
                             ImageItem holder, BitmapCache.LoadCallback callback, String key) {
        this.owner = owner;
        this.entry = entry;
        this.holder = holder;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void run() {
        Bitmap bmp = null;

        entry.markLoaded();

        if (holder.bitmap != null) {
            bmp = holder.bitmap;
            entry.bitmap = bmp;
        }

        callback.onBitmapLoaded(bmp, key);
        owner.dispatchBitmap(key, bmp);
    }
}

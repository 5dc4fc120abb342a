/*
 * Decodes the bitmap at key, sampled against size for both width and height, and stores the result
 * in the shared ImageItem for DeliverBitmapTask to read. The result may be null.
 */
package com.valbeto.ttclub.util;

import android.graphics.Bitmap;

class LoadBitmapTask implements Runnable {
    final BitmapCache owner;

    final String key;

    final int size;

    final ImageItem holder;

    LoadBitmapTask(BitmapCache owner, String key, int size, ImageItem holder) {
        this.owner = owner;
        this.key = key;
        this.size = size;
        this.holder = holder;
    }

    @Override
    public void run() {
        Bitmap bmp = BitmapUtils.decodeSampledBitmap(key, size, size);

        holder.bitmap = bmp;
    }
}

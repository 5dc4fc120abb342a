/*
 * Saves the cropped bitmap through MediaUtils.saveScreenshot and stores the returned path in the
 * shared ImageItem, which SaveCompleteTask then reads.
 */
package com.valbeto.ttclub.photopicker;

import android.graphics.Bitmap;

import com.valbeto.ttclub.util.ImageItem;
import com.valbeto.ttclub.util.MediaUtils;

class SaveBitmapTask implements Runnable {

    final PhotoCropDialog dialog;
    final Bitmap bitmap;
    final ImageItem image;

    SaveBitmapTask(PhotoCropDialog dialog,Bitmap bitmap, ImageItem image) {
        this.dialog = dialog;
        this.bitmap = bitmap;
        this.image = image;
    }

    @Override
    public void run() {
        String path = MediaUtils.saveScreenshot(bitmap);
        image.path = path;
    }
}

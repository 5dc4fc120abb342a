/*
 * Hands the bitmap from DecodeImageTask to the crop view, which redoes its layout on the next
 * draw.
 */
package com.valbeto.ttclub.photopicker;

import com.valbeto.ttclub.util.ImageItem;

class ShowCropTask implements Runnable {

    final PhotoCropDialog dialog;
    final ImageItem image;

    ShowCropTask(PhotoCropDialog dialog,ImageItem image) {
        this.dialog = dialog;
        this.image = image;
    }

    @Override
    public void run() {
        dialog.cropView.setBitmap(image.bitmap);
    }
}

/*
 * Decodes the photo at path into a size-bounded bitmap and stores it in the shared ImageItem for
 * ShowCropTask to display. The bitmap is turned upright using the angle from the dialog's
 * readOrientation.
 */
package com.valbeto.ttclub.photopicker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.valbeto.ttclub.util.BitmapUtils;
import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.ImageItem;

class DecodeImageTask implements Runnable {

    final PhotoCropDialog dialog;
    final String path;
    final ImageItem image;

    DecodeImageTask(PhotoCropDialog dialog,String path, ImageItem image) {
        this.dialog = dialog;
        this.path = path;
        this.image = image;
    }

    @Override
    public void run() {
        Bitmap newThumb = BitmapUtils.decodeSampledBitmap(path, DeviceInfo.minSideDp,DeviceInfo.screenHeight);
        // If decoding returns null, image.bitmap is not assigned here.
        if (newThumb != null) {
            //按Exif方向旋转图片
            int orientation = dialog.readOrientation(path);
            // An angle of 0 keeps the decoded bitmap as is. 90, 180 or 270 builds a rotated copy
            // and recycles the original, so only one copy stays in memory.
            if (orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                Bitmap rotateThumb = Bitmap.createBitmap(newThumb, 0, 0, newThumb.getWidth(), newThumb.getHeight(), matrix, true);
                newThumb.recycle();
                image.bitmap = rotateThumb;

            } else {
                image.bitmap = newThumb;
            }


        }
    }
}

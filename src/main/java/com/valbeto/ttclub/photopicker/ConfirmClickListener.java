/*
 * Confirm button handler that starts cropping and saving through the dialog's saveCroppedPhoto.
 */
package com.valbeto.ttclub.photopicker;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final PhotoCropDialog dialog;
    ConfirmClickListener(PhotoCropDialog photoCropDialog) {
        this.dialog = photoCropDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.saveCroppedPhoto();
    }
}

/*
 * Cancel button handler: it tells the dialog's input listener the crop was cancelled by passing
 * true.
 */
package com.valbeto.ttclub.photopicker;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final PhotoCropDialog dialog;
    CancelClickListener(PhotoCropDialog photoCropDialog) {
        this.dialog = photoCropDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.inputListener.onItemToggled(dialog, true);
    }
}

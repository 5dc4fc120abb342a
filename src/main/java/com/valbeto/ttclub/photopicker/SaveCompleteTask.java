/*
 * Finishes a save: it dismisses the progress dialog and writes the saved path into the dialog's
 * photo source if one is set. It then reports completion to the input listener with false.
 */
package com.valbeto.ttclub.photopicker;

import com.valbeto.ttclub.util.ImageItem;
import com.valbeto.ttclub.widget.dialog.ProgressDialog;

class SaveCompleteTask implements Runnable {

    final PhotoCropDialog dialog;
    final ProgressDialog progressDialog;
    final ImageItem image;

    SaveCompleteTask(PhotoCropDialog dialog,ProgressDialog progressDialog, ImageItem image) {
        this.dialog = dialog;
        this.progressDialog = progressDialog;
        this.image = image;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        if (dialog.photoSource != null) {
            dialog.photoSource.setPath(image.path);
        }
        dialog.inputListener.onItemToggled(dialog,false);
    }
}

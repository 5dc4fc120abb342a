package com.valbeto.ttclub.record.peep;

import android.app.Dialog;

/**
 * Ends a load: the dialog goes; the loading layout hides on data, or offers a retry.
 */
class DataLoadCallback {

    final PeepFragment fragment;
    final Dialog dialog;

    DataLoadCallback(PeepFragment peepFragment, Dialog dialog) {
        fragment = peepFragment;
        this.dialog = dialog;
    }

    void onLoaded() {
        dialog.dismiss();
        fragment.loadingLayout.hide();
    }

    void onFailed() {
        dialog.dismiss();
        fragment.loadingLayout.setDefaultNetworkError(true);
    }
}

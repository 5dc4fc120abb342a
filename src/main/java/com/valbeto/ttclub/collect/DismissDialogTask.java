/*
 * Runnable that dismisses the loading dialog shown during deletion;
 * CollectPageView.dismissDialogDelayed schedules it.
 */
package com.valbeto.ttclub.collect;

import com.valbeto.ttclub.widget.dialog.LoadingDialog;

class DismissDialogTask implements Runnable {
    final CollectPageView page;
    final LoadingDialog dialog;

    DismissDialogTask(CollectPageView collectpageview, LoadingDialog loadingdialog)
    {
        page = collectpageview;
        dialog = loadingdialog;
    }

    @Override
    public void run()
    {
        dialog.dismiss();
    }
}

/*
 * Click handler for the delete confirmation dialog: only button id 144470 starts deletion through
 * the page, and every click returns false.
 */
package com.valbeto.ttclub.collect;

import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;

class ConfirmDeleteListener implements IDialogOnClickListener {
    final CollectPageView page;

    ConfirmDeleteListener(CollectPageView view) {
        page = view;
    }

    @Override
    public boolean onDialogClick(GenericDialog dialog, int which, Object data) {
        if (which == 144470)
            page.deleteSelected();

        return false;
    }
}

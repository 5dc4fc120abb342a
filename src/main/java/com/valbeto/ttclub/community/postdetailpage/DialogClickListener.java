/*
 * Maps dialog button presses to the page's discard choices.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;

class DialogClickListener implements IDialogOnClickListener {

    final CircleHelperPostPage page;

    DialogClickListener(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }

    @Override
    public boolean onDialogClick(GenericDialog genericDialog, int clickedButton, Object userData) {
        // One button id confirms the discard and the other cancels it; any other button id is
        // ignored. The method always returns false.
        if (clickedButton == 144470) {
            page.confirmDiscard();
        } else if (clickedButton == 144471) {
            page.cancelDiscard();
        }
        return false;
    }
}

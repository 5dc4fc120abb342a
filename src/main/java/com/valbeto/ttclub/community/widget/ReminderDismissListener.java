/*
 * A click listener that hides the ReminderPanel it was built with; ReminderPanel attaches it to
 * the bottom image of its layout.
 */
package com.valbeto.ttclub.community.widget;

import android.view.View;

class ReminderDismissListener implements View.OnClickListener {

    final ReminderPanel panel;
    ReminderDismissListener(ReminderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.hidePanel();
    }
}

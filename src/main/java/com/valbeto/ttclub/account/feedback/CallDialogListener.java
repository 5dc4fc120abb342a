/*
 * Handles clicks in the customer-service dialog that SettingPage.showCallDialog builds, and starts
 * a phone call on the one button id it checks.
 */
package com.valbeto.ttclub.account.feedback;

import android.content.Intent;
import android.net.Uri;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;

class CallDialogListener implements IDialogOnClickListener {
    final SettingPage owner;
    CallDialogListener(SettingPage owner){
        this.owner = owner;
    }

    @Override
    public boolean onDialogClick(GenericDialog dlg, int which, Object data) {
        // 144470 is the id that showCallDialog passes to setRecommendButton, and any other button
        // does nothing here.
        if (which == 144470) {
            Uri uri = Uri.parse(ResourceUtils.getString2(R.string.account_alert_dialog_uri));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(uri);
            try {
                // A failed start, such as no handler or a missing call permission, is caught and
                // printed, so a dialog click cannot crash the page.
                owner.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}

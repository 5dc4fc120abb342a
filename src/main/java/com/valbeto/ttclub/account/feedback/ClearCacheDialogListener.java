/*
 * Handles the clear-cache confirmation dialog. Only the button flag 144470 starts
 * MediaUtils.clearCacheAsync, which is given a ClearCacheTask that reaches the SettingPage through
 * this listener's page field.
 */
package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.util.MediaUtils;
import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;

/**
 * 清除缓存弹出框按钮点击事件监听
 */
class ClearCacheDialogListener implements IDialogOnClickListener {
    final SettingPage page;

    ClearCacheDialogListener(SettingPage page) {
        this.page = page;
    }

    @Override
    public boolean onDialogClick(GenericDialog dialog, int buttonFlag, Object userData) {
        boolean confirm = buttonFlag == 144470;
        if (confirm) { // OK, clear cache!
            MediaUtils.clearCacheAsync(page.getContext(), new ClearCacheTask(this));
        }

        // Returns false whichever button was pressed.
        return false;
    }
}

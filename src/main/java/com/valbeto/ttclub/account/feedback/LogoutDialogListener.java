/*
 * Handles the logout confirmation dialog on the settings page. Only the button flag 144470 logs
 * the account out through AccountManager and then calls notifyLogout(true). Every click returns
 * false.
 */
package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;

/**
 * Logout(OK cancel) dialog.
 */
class LogoutDialogListener implements IDialogOnClickListener {
    final SettingPage page;

    LogoutDialogListener(SettingPage vm) {
        this.page = vm;
    }

    @Override
    public boolean onDialogClick(GenericDialog dialog, int buttonFlag, Object userData) {
        boolean confirm = buttonFlag == 144470;
        if (confirm) { // OK, logout!
            AccountManager.getInstance().logout();
            AccountManager.getInstance().notifyLogout(true);
        }

        return false;
    }

}

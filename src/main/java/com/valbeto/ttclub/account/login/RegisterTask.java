/*
 * Handles the registration result started by VerificationPage.submit. On success it records two
 * analytics page starts, hides the keyboard, logs in with the phone and password held on the page,
 * and then broadcasts MSG_REGISTER_SUCCESS.
 */
package com.valbeto.ttclub.account.login;

import android.content.Context;

import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.RegisterCallback;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.stat.Analytics;

class RegisterTask extends RegisterCallback {
    final VerificationPage page;

    RegisterTask(VerificationPage page, Context context) {
        super(context);
        this.page = page;
    }

    @Override
    public void onRegisterSuccess() {
        Analytics.onPageStart("page_register_cellphone");
        Analytics.onPageStart("page_register_finish");
        DeviceManager.getInstance().hideSoftInput();
        // page.phone and page.password come from setTransitiveData, so they stay null if that was
        // never called.
        AccountManager.getInstance().loginWithPassword(page.phone, page.password);
        MessageDispatcher.getInstance().sendMessage(MessageCodes.MSG_REGISTER_SUCCESS);
    }
}

/*
 * Account task run by the forgot-password page with phone, code and new password; on success it
 * hides the keyboard and broadcasts RESET_PASSWORD_SUCCESS through MessageDispatcher.
 */
package com.valbeto.ttclub.account.login;

import android.content.Context;

import com.valbeto.ttclub.account.session.AccountTask;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;

class ResetPasswordTask extends AccountTask {

	final ForgotPasswordView owner;

	ResetPasswordTask(ForgotPasswordView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
		DeviceManager.getInstance().hideSoftInput();
		MessageDispatcher.getInstance().sendMessage(MessageCodes.RESET_PASSWORD_SUCCESS);
	}
}

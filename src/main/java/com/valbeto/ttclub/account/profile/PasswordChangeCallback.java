/*
 * Handles the reply to PasswordChangePage's change request. Success shows a toast and sends
 * PASSWORD_CHANGED. An error keeps ErrorCodeHandler's handling and adds its own toast only for
 * status 404.
 */
package com.valbeto.ttclub.account.profile;

import android.widget.Toast;

import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.ToastUtils;

class PasswordChangeCallback extends ErrorCodeHandler {

	final PasswordChangePage page;

	PasswordChangeCallback(PasswordChangePage page) {
		this.page = page;
	}

	@Override
	public <T> void onSuccess(T data, String entity) {
		ToastUtils.showToast(page.getContext(), "修改密码成功", Toast.LENGTH_SHORT);
		MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.PASSWORD_CHANGED);
	}

	@Override
	public void onError(String errorType, int statusCode) {
		super.onError(errorType, statusCode);
		// Other status codes get no toast here beyond what the superclass does.
		if (statusCode == 404) {
			ToastUtils.showToast(page.getContext(), "密码错误", Toast.LENGTH_SHORT);
		}
	}
}

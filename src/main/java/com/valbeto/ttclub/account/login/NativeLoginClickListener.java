/*
 * Hides the owning login panel and asks for the login window when its button is clicked.
 */
package com.valbeto.ttclub.account.login;

import android.view.View;

import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;

class NativeLoginClickListener implements View.OnClickListener {

	final LoginPanel panel;

	NativeLoginClickListener(LoginPanel loginPanel) {
		panel = loginPanel;
	}

	@Override
	public void onClick(View v) {
		// The panel is hidden before the message is sent.
		panel.hidePanel();
		// 系统自带登录
		MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_LOGIN_WINDOW);
	}
}

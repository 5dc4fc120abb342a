/*
 * Turns a tap in the login panel's platform grid into a social login through AccountManager,
 * hiding the panel first.
 */
package com.valbeto.ttclub.account.login;

import android.view.View;
import android.widget.AdapterView;

import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.SocialPlatform;

class PlatformClickListener implements AdapterView.OnItemClickListener {

	final LoginPanel panel;

	PlatformClickListener(LoginPanel loginPanel) {
		panel = loginPanel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		panel.hidePanel();
		// Position indexes the panel's platforms list, which backs the adapter, so the tapped
		// cell's platform is chosen; a platform outside the three cases does nothing.
		SocialPlatform platform = panel.platforms.get(position);
		switch (platform) {
			case QQ:
				AccountManager.getInstance().loginWithPlatform(SocialPlatform.QQ);
				break;
			case WECHAT:
				AccountManager.getInstance().loginWithPlatform(SocialPlatform.WECHAT);
				break;
			case SINA:
				AccountManager.getInstance().loginWithPlatform(SocialPlatform.SINA);
				break;
		}
	}
}

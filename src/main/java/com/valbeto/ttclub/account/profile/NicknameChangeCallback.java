/*
 * Handles the result of a nickname change request made by NicknameChangePage. On success it shows
 * a toast, sets the new nickname on the page's UserInfo2, sends NICKNAME_CHANGED and hides the
 * keyboard. It then posts ACCOUNT_INFO_CHANGED through the page and stores the page's currentDate
 * under lastChangeTimeKey, which starts the seven-day wait that isNicknameChangeAllowed checks. On
 * error it keeps ErrorCodeHandler's handling and adds a failure toast.
 */
package com.valbeto.ttclub.account.profile;

import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.ToastUtils;

class NicknameChangeCallback extends ErrorCodeHandler {

	final NicknameChangePage page;
	final String nickname;

	NicknameChangeCallback(NicknameChangePage page, String nickname) {
		this.page = page;
		this.nickname = nickname;
	}

	@Override
	public <T> void onSuccess(T data, String entity) {
		ToastUtils.showToast(page.getContext(), R.string.account_personal_nickname_change_success, Toast.LENGTH_SHORT);
		page.userInfo.setNickname(nickname);
		MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.NICKNAME_CHANGED);
		DeviceManager.getInstance().hideSoftInput();
		page.notifyNicknameChanged();
		PrefsUtils.putString2(page.lastChangeTimeKey, page.currentDate);
	}

	@Override
	public void onError(String errorType, int statusCode) {
		super.onError(errorType, statusCode);
		ToastUtils.showToast(page.getContext(), R.string.account_personal_nickname_change_error, Toast.LENGTH_SHORT);
	}
}

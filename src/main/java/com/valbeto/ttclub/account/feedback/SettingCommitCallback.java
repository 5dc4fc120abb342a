/*
 * Handles the server reply after a SettingPage switch is committed. Success hides loading and
 * repaints the switch image. Failure first goes through the base error handling, then hides
 * loading, calls the page's toggleSwitchState and shows a commit-error toast.
 */
package com.valbeto.ttclub.account.feedback;

import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.ToastUtils;

/**
 * 开关提交服务器的回调
 */
class SettingCommitCallback extends ErrorCodeHandler {
    final SettingPage page;

    SettingCommitCallback(SettingPage settingPage) {
        this.page = settingPage;
    }

    @Override
    public <T> void onSuccess(T resultModel, String responseString) {
        page.hideLoading();
        page.refreshSwitchImage();
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        super.onError(errorMsg, errorCode);

        page.hideLoading();
        page.toggleSwitchState();
        ToastUtils.showToast(page.getContext(), R.string.account_alert_setting_commit_error, Toast.LENGTH_SHORT);
    }
}

/*
 * Receives the result of AlertSettingPage.getRemindSetting and writes it straight into the page's
 * fields.
 */
package com.valbeto.ttclub.account.feedback;

import android.view.View;

import com.valbeto.ttclub.bean.account.RemindSetting;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.push.PushSettings;

/**
 * 加载提醒设置回调
 */
class RemindSettingCallback extends ErrorCodeHandler {
    final AlertSettingPage page;

    RemindSettingCallback(AlertSettingPage page) {
        this.page = page;
    }

    @Override
    public <T> void onSuccess(T resultModel, String responseString) {
        // The loading layer stays up unless the result is a RemindSetting.
        if (resultModel instanceof RemindSetting) {
            RemindSetting.Data extra = ((RemindSetting) resultModel).getData();

            page.loadingLayout.setVisibility(View.GONE);

            if (extra != null) {
                // 远程提醒设置状态
                page.remoteMessageEnabled = extra.getPrivateMsgReply();
                // The card value comes from the local PushSettings state, not from the server, and
                // is stored as "1" or "0".
                page.remoteCardEnabled = PushSettings.getInstance().isPushEnabled() ? "1" : "0";

                // 修改本地显示
                page.messageEnabled = page.remoteMessageEnabled;
                page.cardEnabled = page.remoteCardEnabled;

                page.refreshSwitches();
            }
        }
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        super.onError(errorMsg, errorCode);

        // Shows the network-error view; its retry button reloads through
        // RemindSettingClickListener.
        page.loadingLayout.setDefaultNetworkError(true);
    }
}

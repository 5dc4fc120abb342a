/*
 * Callback for AlertSettingPage's reminder update. Success does nothing and errors get only the
 * base ErrorCodeHandler handling, so the page is never told the outcome.
 */
package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.network.ErrorCodeHandler;

/**
 * 更新提醒设置回调
 */
class SettingSaveCallback extends ErrorCodeHandler {
    final AlertSettingPage page;

    SettingSaveCallback(AlertSettingPage page) {
        this.page = page;
    }

    @Override
    public <T> void onSuccess(T resultModel, String responseString) {
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        super.onError(errorMsg, errorCode);
    }
}

/*
 * Receives the home-page visibility setting for SettingPage. Both outcomes hide the page's loading
 * indicator. Only a MyPageVisibilityBean with non-null data copies its settingValue into the
 * page's switchState and repaints the switch image. Errors first go through the base
 * ErrorCodeHandler.
 */
package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.bean.account.MyPageVisibilityBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;

/**
 * 从后台加载我的主页设置结果回调
 */
class MyPageVisibilityCallback extends ErrorCodeHandler {
    final SettingPage page;

    MyPageVisibilityCallback(SettingPage settingPage) {
        this.page = settingPage;
    }

    @Override
    public <T> void onSuccess(T resultModel, String responseString) {
        page.hideLoading();

        if (resultModel instanceof MyPageVisibilityBean) {
            MyPageVisibilityBean myPageVisibilityStatus = (MyPageVisibilityBean) resultModel;
            if (myPageVisibilityStatus.getData() != null) {
                page.switchState = myPageVisibilityStatus.getData().settingValue;
                page.refreshSwitchImage();
            }
        }
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        super.onError(errorMsg, errorCode);

        page.hideLoading();
    }
}

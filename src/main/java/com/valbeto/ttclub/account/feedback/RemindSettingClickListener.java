/*
 * Retry button handler for AlertSettingPage's loading layer; each click starts a new load through
 * getRemindSetting.
 */
package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.widget.LoadingLayout;

/**
 * 点击重新加载数据按钮
 */
class RemindSettingClickListener implements LoadingLayout.OnBtnClickListener {
    final AlertSettingPage page;

    RemindSettingClickListener(AlertSettingPage page) {
        this.page = page;
    }

    @Override
    public void OnClick() {
        page.getRemindSetting();
    }
}

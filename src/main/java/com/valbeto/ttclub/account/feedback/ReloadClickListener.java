/*
 * Reload button handler for the loading layout of the feedback chat: it puts back the loading
 * animation and text, then asks the page to refresh its data.
 */
package com.valbeto.ttclub.account.feedback;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

class ReloadClickListener implements LoadingLayout.OnBtnClickListener {
    final MessageFeedbackChatPage page;

    ReloadClickListener(MessageFeedbackChatPage page) {
        this.page = page;
    }

    @Override
    public void OnClick() {
        page.loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        page.refreshData();
    }
}

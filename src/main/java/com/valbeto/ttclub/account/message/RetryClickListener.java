/*
 * Handles the retry button on the page's no-network layout: it switches the layout to its loading
 * animation and text, then rebuilds the list and requests data again.
 */
package com.valbeto.ttclub.account.message;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {
    final RelationshipPage page;

    RetryClickListener(RelationshipPage page) {
        this.page = page;
    }

    @Override
    public void OnClick() {
        page.loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        page.refreshView();
        page.loadData();
    }
}

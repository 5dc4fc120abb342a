/*
 * Wires the loading layout's button to a non-load-more loadTrends call, which replaces the list on
 * success.
 */
package com.valbeto.ttclub.community.userinfopage.container;

import com.valbeto.ttclub.widget.LoadingLayout;

class TrendsRetryListener implements LoadingLayout.OnBtnClickListener {

    final CommunityUserTrendsView owner;

    TrendsRetryListener(CommunityUserTrendsView owner) {
        this.owner = owner;
    }

    @Override
    public void OnClick() {
        owner.loadTrends(false);
    }
}

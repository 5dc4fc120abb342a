/*
 * Reloads the detail page when the overlay's button is pressed, rebuilding the URL from the
 * current circle before calling setupWebView.
 */
package com.valbeto.ttclub.community.circledetailpage;

import com.valbeto.ttclub.widget.LoadingLayout;

class ReloadClickListener implements LoadingLayout.OnBtnClickListener {

    final CommunityCircleInfoDetailWindow owner;

    ReloadClickListener(CommunityCircleInfoDetailWindow cp) {
        owner = cp;
    }

    @Override
    public void OnClick() {
        owner.setupWebView(owner.buildUrl());
    }

}

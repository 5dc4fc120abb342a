/*
 * Retries a load from the loading layout's button, always in the page's current state, so the
 * full-screen loading view returns.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {

    final PostDetailPage page;

    RetryClickListener(PostDetailPage postDetailPage)
    {
        page = postDetailPage;
    }

    @Override
    public void OnClick() {
        page.loadPage(page.currentState);
    }
}

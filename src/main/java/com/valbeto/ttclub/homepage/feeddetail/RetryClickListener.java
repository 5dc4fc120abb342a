package com.valbeto.ttclub.homepage.feeddetail;

import com.valbeto.ttclub.widget.LoadingLayout;

/**
 * Retry after a failed load: loads the whole page again.
 */
class RetryClickListener implements LoadingLayout.OnBtnClickListener {
    final ArticleDetailPage page;

    RetryClickListener(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void OnClick() {
        page.initDetailPage();
    }
}

package com.valbeto.ttclub.homepage.feeddetail;

import android.view.View;

/**
 * Hides the loading layer once the page has loaded, unless it shows a network error.
 */
class HideLoadingTask implements Runnable {
    final ArticleDetailPage page;

    HideLoadingTask(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (!page.isNetworkError) {
            page.loadingLayout.setVisibility(View.GONE);
        }
    }
}

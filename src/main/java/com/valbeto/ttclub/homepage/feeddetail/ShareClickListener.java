/*
 * Forwards each click on its view to the page's share method.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import android.view.View;

/**
 * The top share button.
 */
class ShareClickListener implements View.OnClickListener {
    final ArticleDetailPage page;

    ShareClickListener(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.share();
    }
}

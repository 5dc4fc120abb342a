package com.valbeto.ttclub.homepage.feeddetail;

import android.view.View;

/**
 * The share button over a gallery cover.
 */
class TopShareClickListener implements View.OnClickListener {
    final ArticleDetailPage page;

    TopShareClickListener(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.share();
    }
}

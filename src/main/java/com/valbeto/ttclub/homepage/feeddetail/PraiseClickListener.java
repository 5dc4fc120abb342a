/*
 * Forwards each click on its view to the page's togglePraise and holds no state of its own.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import android.view.View;

/**
 * The praise button over a gallery cover.
 */
class PraiseClickListener implements View.OnClickListener {
    final ArticleDetailPage page;

    PraiseClickListener(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.togglePraise();
    }
}

/*
 * Closes the article page by calling the page's input listener with onItemToggled, passing the
 * page and true.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import android.view.View;

/**
 * The top back button: closes the page.
 */
class BackClickListener implements View.OnClickListener {
    final ArticleDetailPage page;

    BackClickListener(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.inputListener.onItemToggled(page, true);
    }
}

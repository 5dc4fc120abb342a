package com.valbeto.ttclub.homepage.feeddetail;

import com.valbeto.ttclub.widget.CustomScrollView;

/**
 * Shows the pinned action bar only while the one inside the content is off screen.
 */
class ScrollListener implements CustomScrollView.ScrollViewListener {
    final ArticleDetailPage page;

    ScrollListener(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        page.updateFloatVisibility(y);
    }
}

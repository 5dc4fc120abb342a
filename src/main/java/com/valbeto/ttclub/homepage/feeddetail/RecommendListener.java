/*
 * Opens a tapped recommendation through the page's openTopic, passing that article's aid and type,
 * and holds only the page it acts on.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import com.valbeto.ttclub.bean.homepage.ArticleRecommendInfo;

/**
 * A recommended article: opens it in a detail page.
 */
class RecommendListener implements HomepageRecommendsLayout.RecommendLayoutListener {
    final ArticleDetailPage page;

    RecommendListener(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onRecommendClick(ArticleRecommendInfo info) {
        page.openTopic(info.getAid(), info.getType());
    }
}

/*
 * Hands a successful recommendations result to the page's bindRecommends.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import com.valbeto.ttclub.bean.homepage.ArticleRecommends;
import com.valbeto.ttclub.homepage.feed.ArticleDetailLoader;

/**
 * The recommended articles under the article.
 */
class RecommendsLoadCallback implements ArticleDetailLoader.ArticleRecommendsCallback {
    final ArticleDetailPage page;

    RecommendsLoadCallback(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(ArticleRecommends recommends) {
        page.bindRecommends(recommends);
    }

    /**
     * A failed load does nothing, so the page keeps whatever recommendations it already showed, if
     * any.
     */
    @Override
    public void onError(int code) {
    }
}

package com.valbeto.ttclub.homepage.feeddetail;

import com.valbeto.ttclub.bean.homepage.ArticleDetail;
import com.valbeto.ttclub.homepage.feed.ArticleDetailLoader;

/**
 * The article detail: praise count, collect state, cover and goods. A failure keeps the defaults.
 */
class DetailLoadCallback implements ArticleDetailLoader.ArticleDetailListener {
    final ArticleDetailPage page;

    DetailLoadCallback(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onLoaded(ArticleDetail detail) {
        page.bindArticleDetail(detail);
    }

    @Override
    public void onError(int code) {
    }
}

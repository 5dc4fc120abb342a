/*
 * Passes loaded comments to the page for display. A failed load is ignored, so the comments
 * already shown stay on the page.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import com.valbeto.ttclub.bean.homepage.ArticleComments;
import com.valbeto.ttclub.homepage.feed.ArticleDetailLoader;

/**
 * The newest comments under the article.
 */
class CommentsLoadCallback implements ArticleDetailLoader.ArticleCommentsCallback {
    final ArticleDetailPage page;

    CommentsLoadCallback(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(ArticleComments comments) {
        page.bindComments(comments);
    }

    @Override
    public void onError(int code) {
    }
}

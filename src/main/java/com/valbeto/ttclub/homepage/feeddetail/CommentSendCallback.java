package com.valbeto.ttclub.homepage.feeddetail;

import com.valbeto.ttclub.homepage.feed.ArticleDetailLoader;

/**
 * A test result sent as a comment: the comments are loaded again to show it.
 */
class CommentSendCallback implements ArticleDetailLoader.ArticleActionCallback {
    final ArticleDetailPage page;

    CommentSendCallback(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess() {
        page.loadComments();
    }

    @Override
    public void onError(int code) {
    }
}

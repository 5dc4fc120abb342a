package com.valbeto.ttclub.homepage.feeddetail;

/**
 * The comments area: opens the full comment list.
 */
class CommentsListener implements HomepageCommentsLayout.CommentsLayoutListener {
    final ArticleDetailPage page;

    CommentsListener(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onMoreCommentsClick() {
        page.openComments();
    }
}

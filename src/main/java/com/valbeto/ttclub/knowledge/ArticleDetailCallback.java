/*
 * Returns the related-detail load result to its detail page: any error shows the network-error
 * screen, and a loaded detail is applied to the page.
 */
package com.valbeto.ttclub.knowledge;

import com.valbeto.ttclub.bean.homepage.ArticleDetail;
import com.valbeto.ttclub.homepage.feed.ArticleDetailLoader;

class ArticleDetailCallback implements ArticleDetailLoader.ArticleDetailListener {
    final KnowledgeDetailPage owner;

    ArticleDetailCallback(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int state) {
        // The state code is not used; every failure shows the same screen.
        owner.showNetworkError();
    }

    @Override
    public void onLoaded(ArticleDetail detail) {
        owner.applyArticleDetail(detail);
    }
}

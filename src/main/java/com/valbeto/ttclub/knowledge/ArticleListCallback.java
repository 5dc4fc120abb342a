/*
 * Receives the article-list load for the detail page and either applies the list or shows the
 * load-error screen.
 */
package com.valbeto.ttclub.knowledge;

import com.valbeto.ttclub.bean.KnowledgeArticleBean;

class ArticleListCallback implements ArticleLoader.ArticleLoadCallback {
    final KnowledgeDetailPage owner;

    ArticleListCallback(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int state) {
        owner.showLoadError();
    }

    @Override
    public void onLoaded(KnowledgeArticleBean bean) {
        // A null bean counts as a failure and gets the same error screen as onError.
        if (null != bean) {
            owner.applyArticleList(bean);
        }else {
            owner.showLoadError();
        }
    }
}

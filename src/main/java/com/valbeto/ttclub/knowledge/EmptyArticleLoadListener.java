/*
 * The load callback for ArticleMessageHandler's content-update fetch; both methods have empty
 * bodies, so that load's result reaches no page.
 */
package com.valbeto.ttclub.knowledge;

import com.valbeto.ttclub.bean.KnowledgeArticleBean;

class EmptyArticleLoadListener implements ArticleLoader.ArticleLoadCallback {

    final ArticleMessageHandler handler;

    EmptyArticleLoadListener(ArticleMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onLoaded(KnowledgeArticleBean bean) {
    }
}

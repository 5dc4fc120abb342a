/*
 * Maps the result of an article load onto ArticleListPage's empty, error and loaded states.
 */
package com.valbeto.ttclub.knowledge;

import android.view.View;

import com.valbeto.ttclub.bean.KnowledgeArticleBean;

class ArticleLoadController implements ArticleLoader.ArticleLoadCallback {

    final ArticleListPage page;

    ArticleLoadController(ArticleListPage page) {
        this.page = page;
    }

    @Override
    public void onError(int code) {
        // Code 2 shows the empty state; ArticleNetworkCallback sends it for an empty response
        // body. Every other code shows the error state.
        if (code == 2) {
            page.showEmpty();
        } else {
            page.showError();
        }
    }

    @Override
    public void onLoaded(KnowledgeArticleBean bean) {
        // A null bean also shows the empty state. A non-null bean only hides the loading layout.
        if (bean == null) {
            page.showEmpty();
        } else {
            page.loadingLayout.setVisibility(View.GONE);
        }
    }
}

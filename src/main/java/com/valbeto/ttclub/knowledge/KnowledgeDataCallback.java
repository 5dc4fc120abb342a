package com.valbeto.ttclub.knowledge;

import android.view.View;

import com.valbeto.ttclub.bean.KnowledgeArticleBean;

import java.util.List;

/**
 * Fills a category's list with its group (the category is the group's index), or shows the empty
 * or error state.
 */
class KnowledgeDataCallback implements ArticleLoader.ArticleLoadCallback {
    final KnowledgeListPage page;

    KnowledgeDataCallback(KnowledgeListPage page) {
        this.page = page;
    }

    @Override
    public void onLoaded(KnowledgeArticleBean bean) {
        List<List<KnowledgeArticleBean.ArticleInfo>> groups = bean.getData();
        page.articles.clear();
        if (page.category >= 0 && page.category < groups.size() && groups.get(page.category) != null) {
            page.articles.addAll(groups.get(page.category));
        }
        page.adapter.notifyDataSetChanged();
        if (page.articles.isEmpty()) {
            page.showEmpty();
        } else {
            page.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int code) {
        page.showError();
    }
}

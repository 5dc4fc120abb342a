/*
 * Retry button of the detail page's network-error screen.
 */
package com.valbeto.ttclub.knowledge;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {
    final KnowledgeDetailPage owner;

    RetryClickListener(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void OnClick() {
        // Without a list, the list is fetched again; once a list exists, only the related detail
        // is reloaded, not the web page.
        if (owner.articleList.isEmpty()){
            owner.requestArticle();
        }else {
            owner.loadRelated();
        }
    }
}

/*
 * A button handler that calls the page's reload directly, without first resetting the loading
 * layout as LoadingRetryListener does.
 */
package com.valbeto.ttclub.knowledge;

import com.valbeto.ttclub.widget.LoadingLayout;

class ReloadListener implements LoadingLayout.OnBtnClickListener {

    final ArticleListPage page;

    ReloadListener(ArticleListPage page) {
        this.page = page;
    }

    @Override
    public void OnClick() {
        page.reload();
    }
}

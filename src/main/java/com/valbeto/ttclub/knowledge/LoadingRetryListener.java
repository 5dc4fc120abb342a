/*
 * Retry button handler for ArticleListPage. It first sets the loading layout to the loading
 * animation and text, then asks the page to reload.
 */
package com.valbeto.ttclub.knowledge;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

class LoadingRetryListener implements LoadingLayout.OnBtnClickListener {

    final ArticleListPage page;

    LoadingRetryListener(ArticleListPage page) {
        this.page = page;
    }

    @Override
    public void OnClick() {
        page.loadingLayout.setBgContent(
                R.anim.loading, ResourceUtils.getString2(R.string.loading), false
        );
        page.reload();
    }
}

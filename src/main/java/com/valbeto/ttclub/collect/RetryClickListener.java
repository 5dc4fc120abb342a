/*
 * Retry button on the error layout: restores the loading animation and text that initLoadingLayout
 * set, then reloads with loadMore false.
 */
package com.valbeto.ttclub.collect;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {
    final CollectPageView page;

    RetryClickListener(CollectPageView view) {
        page = view;
    }

    @Override
    public void OnClick() {
        page.loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        page.loadData(false);
    }
}

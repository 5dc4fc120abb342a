/*
 * Handles the retry button on the hot-post placeholder: a click reloads the first page through
 * loadData(false).
 */
package com.valbeto.ttclub.community.homepage;

import com.valbeto.ttclub.widget.LoadingLayout;

class HotPostRetryListener implements LoadingLayout.OnBtnClickListener {

    final HotPostFragment page;

    HotPostRetryListener(HotPostFragment page) {
        this.page = page;
    }

    @Override
    public void OnClick() {
        page.loadData(false);
    }
}

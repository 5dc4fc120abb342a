/*
 * Receives the result of a collect request. Success turns the collect icon on. A failure leaves
 * the icon unchanged and shows the collect-failed toast.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.collect.CollectManager;
import com.valbeto.ttclub.util.ToastUtils;

/**
 * Collect succeeded: the collect icon turns on.
 */
class CollectCallback implements CollectManager.CollectListener {
    final ArticleDetailPage page;

    CollectCallback(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess() {
        page.updateCollectState(true);
    }

    @Override
    public void onFailure(int code) {
        ToastUtils.showToast(page.getContext(), R.string.home_collect_failed);
    }
}

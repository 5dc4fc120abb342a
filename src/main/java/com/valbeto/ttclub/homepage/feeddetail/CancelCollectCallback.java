/*
 * Receives the result of an uncollect request. Success turns the collect icon off. A failure
 * leaves the icon as it was and shows the shared collect-failed toast.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.collect.CollectManager;
import com.valbeto.ttclub.util.ToastUtils;

/**
 * Uncollect succeeded: the collect icon turns off.
 */
class CancelCollectCallback implements CollectManager.CollectListener {
    final ArticleDetailPage page;

    CancelCollectCallback(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess() {
        page.updateCollectState(false);
    }

    @Override
    public void onFailure(int code) {
        ToastUtils.showToast(page.getContext(), R.string.home_collect_failed);
    }
}

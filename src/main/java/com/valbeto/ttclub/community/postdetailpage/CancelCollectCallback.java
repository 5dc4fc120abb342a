/*
 * Handles the reply to a request that removes the shown post from the user's collection. On
 * success it updates the collect button, the page's postBean flag and shows a toast; on failure it
 * only shows a fail toast.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.collect.CollectManager;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;

class CancelCollectCallback implements CollectManager.CollectListener {
    final PostDetailPage2 page;
    final TextView collectText;

    CancelCollectCallback(PostDetailPage2 page, TextView collectText) {
        this.page = page;
        this.collectText = collectText;
    }

    @Override
    public void onFailure(int i) {
        ToastUtils.showToast(page.getContext(), ResourceUtils.getString2(R.string.community_cancel_collect_fail_tip), 0);
    }

    @Override
    public void onSuccess() {
        // The button is deselected and the bean's isCollect is set to 0 together, so the view and
        // the data agree after removal.
        collectText.setSelected(false);
        collectText.setText(ResourceUtils.getString2(R.string.community_collect));
        page.postBean.setIsCollect(0);
        ToastUtils.showToast(page.getContext(), ResourceUtils.getString2(R.string.community_cancel_collect_tip), 0);
    }
}

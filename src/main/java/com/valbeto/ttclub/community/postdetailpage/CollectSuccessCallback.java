/*
 * Handles the reply to a request that adds the shown post to the user's collection. On success it
 * selects the collect button, relabels it as cancel, sets the bean's isCollect to 1 and shows a
 * toast; on failure only a fail toast appears.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.collect.CollectManager;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;

class CollectSuccessCallback implements CollectManager.CollectListener {
    final PostDetailPage2 page;
    final TextView collectText;

    CollectSuccessCallback(PostDetailPage2 page, TextView collectText) {
        this.page = page;
        this.collectText = collectText;
    }

    @Override
    public void onFailure(int i) {
        ToastUtils.showToast(page.getContext(), ResourceUtils.getString2(R.string.community_add_collect_fail_tip), 0);
    }

    @Override
    public void onSuccess() {
        collectText.setSelected(true);
        collectText.setText(ResourceUtils.getString2(R.string.community_cancel_collect));
        page.postBean.setIsCollect(1);
        ToastUtils.showToast(page.getContext(), ResourceUtils.getString2(R.string.community_add_collect_tip), 0);
    }
}

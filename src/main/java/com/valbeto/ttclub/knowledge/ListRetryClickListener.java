/*
 * Retry button of the list page: switches the loading layer back to the loading animation and
 * text, then requests the list again.
 */
package com.valbeto.ttclub.knowledge;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

class ListRetryClickListener implements LoadingLayout.OnBtnClickListener {
    final KnowledgeListPage owner;

    ListRetryClickListener(KnowledgeListPage owner) {
        this.owner = owner;
    }

    @Override
    public void OnClick() {
        // The layer stays visible; only its content changes.
        owner.loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.loading), false);
        owner.loadList();
    }
}

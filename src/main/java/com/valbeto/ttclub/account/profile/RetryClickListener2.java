/*
 * Handles the retry button on the relationship page: it shows the loading animation, reruns
 * setType to rebind the adapter and recheck the network, then requests the first page.
 */
package com.valbeto.ttclub.account.profile;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener2 implements LoadingLayout.OnBtnClickListener {
    final RelationshipListPage page;

    RetryClickListener2(RelationshipListPage page) {
        this.page = page;
    }

    @Override
    public void OnClick() {
        page.loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        page.setType(page.relationshipType);
        page.loadRelationships(null);
    }
}

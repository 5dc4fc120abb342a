/*
 * Retry button handler for the full-screen error panel. It switches the panel back to the loading
 * animation, then requests the homepage and the latest feed again. The panel stays visible until
 * showFeeds or handleLoadResult changes it.
 */
package com.valbeto.ttclub.homepage;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

//===========================================================
// implementation of internal callbacks
//===========================================================

class LoadingRetryListener implements LoadingLayout.OnBtnClickListener {

    final HomepageLayout host;

    LoadingRetryListener(HomepageLayout host) {
        this.host = host;
    }

    @Override
    public void OnClick() {
        host.loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        host.requestHomepage();
        host.loadFeed(false);
    }
}

/*
 * Forwards the loader's outcome to the page: an error code goes to onLoadError, a successful list
 * goes to showCircles.
 */
package com.valbeto.ttclub.community.allcircle;

import com.valbeto.ttclub.bean.community.CommunityCircleBean;

import java.util.List;

class AllCircleLoaderListener implements AllCircleLoader.LoaderCallback {

    final AllCirclePage page;

    AllCircleLoaderListener(AllCirclePage page0) {
        page = page0;
    }

    @Override
    public void onLoadFailed(int error) {
        page.onLoadError(error);
    }

    @Override
    public void onLoadSucceeded(List<CommunityCircleBean> circles) {
        page.showCircles(circles);
    }
}

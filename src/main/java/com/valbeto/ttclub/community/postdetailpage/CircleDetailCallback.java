/*
 * Adapts the circle-info loader's callback to the page: a failure passes its error code to
 * handleCircleError, and a success passes the loaded circle bean to handleCircleInfo.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleInfoLoader;

class CircleDetailCallback implements CommunityCircleInfoLoader.CircleInfoCallback {

    final CircleHelperPostPage page;

    CircleDetailCallback(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }

    @Override
    public void onLoadFailed(int errCode) {
        page.handleCircleError(errCode);
    }

    @Override
    public void onLoadSuccess(CommunityCircleBean result) {
        page.handleCircleInfo(result);
    }
}

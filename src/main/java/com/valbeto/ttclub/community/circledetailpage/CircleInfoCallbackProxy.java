/*
 * Adapts the loader's callback onto the circle detail page: a loaded circle goes to bindCircle,
 * and a failure code goes unchanged to showLoadError.
 */
package com.valbeto.ttclub.community.circledetailpage;

import com.valbeto.ttclub.bean.community.CommunityCircleBean;

class CircleInfoCallbackProxy implements CommunityCircleInfoLoader.CircleInfoCallback {

    final CommunityCircleDetailPage owner;

    CircleInfoCallbackProxy(CommunityCircleDetailPage cp) {
        owner = cp;
    }

    @Override
    public void onLoadSuccess(CommunityCircleBean circle) {
        owner.bindCircle(circle);
    }

    @Override
    public void onLoadFailed(int errorCode) {
        owner.showLoadError(errorCode);
    }
}

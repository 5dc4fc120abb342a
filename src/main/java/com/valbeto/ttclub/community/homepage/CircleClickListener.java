/*
 * Click handler for one circle column in the top-circles row; it holds the circle bean and its
 * 1-based position and hands both to the owning view's onCircleClick.
 */
package com.valbeto.ttclub.community.homepage;

import android.view.View;

import com.valbeto.ttclub.bean.community.CommunityCircleBean;

class CircleClickListener implements View.OnClickListener {
    final HomepageTopCirclesView owner;
    final CommunityCircleBean bean;
    final int position;

    CircleClickListener(HomepageTopCirclesView owner, CommunityCircleBean bean, int index) {
        this.owner = owner;
        this.bean = bean;
        this.position = index;
    }

    @Override public void onClick(View v) {
        owner.onCircleClick(bean, position);
    }
}

/*
 * HomepageAdapter attaches this handler to every hot-circle row; a click records the group_rec
 * page-start analytics event.
 */
package com.valbeto.ttclub.community.homepage;

import com.valbeto.ttclub.community.allcircle.CircleItemView;
import com.valbeto.ttclub.stat.Analytics;

class CircleClickHandler implements CircleItemView.CircleItemClickListener {
    final HomepageAdapter adapter;

    CircleClickHandler(HomepageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCircleItemClick() {
        Analytics.onPageStart("conmmunity_group_rec");
    }
}

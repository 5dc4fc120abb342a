/*
 * Passes any click on the row view to CircleItemView.handleClick. The clicked View argument is not
 * used.
 */
package com.valbeto.ttclub.community.allcircle;

import android.view.View;

class CircleItemClickListener implements View.OnClickListener {

    final CircleItemView circleItemView;
    CircleItemClickListener(CircleItemView circleItemView0) {
        this.circleItemView = circleItemView0;
    }

    @Override
    public void onClick(View v) {
        circleItemView.handleClick();
    }
}

/*
 * Forwards a click on whatever view it is attached to as a parameterless onSecondClick call on the
 * stored CircleDetailCallbacks owner.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class CircleDetailSecondClickListener implements View.OnClickListener {

    final CircleDetailCallbacks owner;

    CircleDetailSecondClickListener(CircleDetailCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onSecondClick();
    }
}

/*
 * Forwards a click on whatever view it is attached to as a parameterless onFirstClick call on the
 * stored CircleDetailCallbacks owner.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class CircleDetailFirstClickListener implements View.OnClickListener {

    final CircleDetailCallbacks owner;

    CircleDetailFirstClickListener(CircleDetailCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onFirstClick();
    }
}

/*
 * Forwards each click on its attached view to the handler's primary-click method, keeping no state
 * of its own.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class ActionOneClickListener implements View.OnClickListener {

    final CommunityActionHandler owner;

    ActionOneClickListener(CommunityActionHandler cp) {
        owner = cp;
    }

    @Override
    public void onClick(View v) {
        owner.handlePrimaryClick();
    }
}

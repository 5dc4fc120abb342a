/*
 * Routes each click on its view to the handler's secondary-click method; the handler must be
 * non-null before any click arrives.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class ActionTwoClickListener implements View.OnClickListener {

    final CommunityActionHandler owner;

    ActionTwoClickListener(CommunityActionHandler cp) {
        owner = cp;
    }

    @Override
    public void onClick(View v) {
        owner.handleSecondaryClick();
    }

}

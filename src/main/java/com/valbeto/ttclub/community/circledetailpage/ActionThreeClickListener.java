/*
 * Forwards each click it receives to the handler's secondary-click method, the same target
 * ActionTwoClickListener calls.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class ActionThreeClickListener implements View.OnClickListener {

    final CommunityActionHandler owner;

    ActionThreeClickListener(CommunityActionHandler cp) {
        owner = cp;
    }

    @Override
    public void onClick(View v) {
        owner.handleSecondaryClick();
    }

}

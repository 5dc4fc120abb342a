/*
 * Forwards taps on the footer label to MoreCirclesFooter.openMoreCircles, which logs analytics and
 * dispatches the open message.
 */
package com.valbeto.ttclub.community.homepage;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final MoreCirclesFooter owner;

    FooterClickListener(MoreCirclesFooter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openMoreCircles();
    }
}

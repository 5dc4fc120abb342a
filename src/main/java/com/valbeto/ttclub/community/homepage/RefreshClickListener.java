/*
 * Handles the hot-circle title's refresh button: if the adapter has a SwitchListener, it logs
 * community_switch, lets the listener perform the switch, and spins the refresh icon until
 * clearRefreshAnimation stops it.
 */
package com.valbeto.ttclub.community.homepage;

import android.view.View;

import com.valbeto.ttclub.community.CommunityAnimations;
import com.valbeto.ttclub.stat.Analytics;

class RefreshClickListener implements View.OnClickListener {
    final HomepageAdapter owner;

    RefreshClickListener(HomepageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap does nothing, not even the animation.
        if (owner.switchListener != null) {
            Analytics.onPageStart("community_switch");
            owner.switchListener.onSwitch(owner.refreshIcon);
            owner.refreshIcon.startAnimation(CommunityAnimations.rotateForever());
        }
    }
}

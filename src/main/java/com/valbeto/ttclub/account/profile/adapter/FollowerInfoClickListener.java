/*
 * Opens the followed user's info when the row's info area is tapped, sharing the message path of
 * an avatar tap.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.view.View;

class FollowerInfoClickListener implements View.OnClickListener {
	final FollowersAdapter adapter;
	final int position;

	FollowerInfoClickListener(FollowersAdapter followersAdapter, int i) {
		adapter = followersAdapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		adapter.sendMessage(adapter.follows.get(position).userid);
	}
}

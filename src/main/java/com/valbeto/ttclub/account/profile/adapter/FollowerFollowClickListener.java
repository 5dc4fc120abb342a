/*
 * Re-follows a user from the following list: it sends setFollow with "1", then sets ifFollow to
 * "0", which FollowersAdapter treats as followed. It then redraws so the icon becomes the cancel
 * button.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.view.View;

import com.valbeto.ttclub.account.session.FollowHelper;

class FollowerFollowClickListener implements View.OnClickListener {
	final FollowersAdapter adapter;
	final FollowHelper api;
	final int position;

	FollowerFollowClickListener(FollowersAdapter followersAdapter, FollowHelper followhelper, int i) {
		adapter = followersAdapter;
		api = followhelper;
		position = i;
	}

	@Override
	public void onClick(View v) {
		api.setFollow(adapter.follows.get(position).userid, "1");
		adapter.follows.get(position).ifFollow = "0";
		adapter.notifyDataSetChanged();
	}
}

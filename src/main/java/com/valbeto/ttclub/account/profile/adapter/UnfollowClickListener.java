/*
 * Unfollows a user from the following list: it sends setFollow with "0", then sets ifFollow to "2"
 * without waiting for a reply. FollowersAdapter's next bind then shows the add icon with a
 * re-follow listener.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.view.View;

import com.valbeto.ttclub.account.session.FollowHelper;

class UnfollowClickListener implements View.OnClickListener {
	final FollowersAdapter adapter;
	final FollowHelper api;
	final int position;

	UnfollowClickListener(FollowersAdapter followersAdapter, FollowHelper followhelper, int i) {
		adapter = followersAdapter;
		api = followhelper;
		position = i;
	}

	@Override
	public void onClick(View v) {
		api.setFollow(adapter.follows.get(position).userid, "0");
		adapter.follows.get(position).ifFollow = "2";
		adapter.notifyDataSetChanged();
	}
}

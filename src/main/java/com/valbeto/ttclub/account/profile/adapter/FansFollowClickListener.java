/*
 * Follows back a fan: it sends setFollow with "1" through FollowHelper, then marks the entry
 * followed locally without waiting for a reply. The redraw then swaps the follow icon for the
 * followed label.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.view.View;

import com.valbeto.ttclub.account.session.FollowHelper;

class FansFollowClickListener implements View.OnClickListener {
	final FansAdapter adapter;
	final FollowHelper api;
	final int position;

	FansFollowClickListener(FansAdapter fansAdapter, FollowHelper followhelper, int i) {
		adapter = fansAdapter;
		api = followhelper;
		position = i;
	}

	@Override
	public void onClick(View v) {
		api.setFollow(adapter.follows.get(position).userid, "1");
		adapter.follows.get(position).ifFollow = "1";
		adapter.notifyDataSetChanged();
	}
}

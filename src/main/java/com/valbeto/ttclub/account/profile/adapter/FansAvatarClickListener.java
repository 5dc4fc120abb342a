/*
 * Opens a fan's user info on an avatar tap by passing the id of the fan at the captured position
 * to the adapter's sendMessage.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.view.View;

class FansAvatarClickListener implements View.OnClickListener {
	final FansAdapter adapter;
	final int position;

	FansAvatarClickListener(FansAdapter fansAdapter, int i) {
		adapter = fansAdapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		adapter.sendMessage(adapter.follows.get(position).userid);
	}
}

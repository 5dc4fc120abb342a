/*
 * Handles a blacklist row's delete click. It records the row's position in the adapter's
 * selectedPosition before asking the adapter's ChatLauncher to set the user's black flag to "0".
 * The adapter is passed as the callback, so onSuccess knows which entry to drop.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.view.View;

import com.valbeto.ttclub.bean.account.BlacklistBean;

class BlacklistDeleteClickListener implements View.OnClickListener {

    final BlacklistAdapter adapter;
    final int position;
    final BlacklistBean.BlacklistObj.Blacklists blacklist;

    BlacklistDeleteClickListener(BlacklistAdapter adapter, int i, BlacklistBean.BlacklistObj.Blacklists blacklists) {
        this.adapter = adapter;
        position = i;
        blacklist = blacklists;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.helper.setBlackFlag(blacklist.getUserId(), "0", adapter);
    }
}

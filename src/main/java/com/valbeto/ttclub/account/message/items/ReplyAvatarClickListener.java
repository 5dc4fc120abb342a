/*
 * Opens the profile of a reply's author when its avatar is tapped, by passing the item captured at
 * bind time to the adapter's openUserProfile.
 */
package com.valbeto.ttclub.account.message.items;

import android.view.View;

import com.valbeto.ttclub.bean.account.ReplyMeMsgArray;

class ReplyAvatarClickListener implements View.OnClickListener {
    final ReplyMeAdapter adapter;
    final ReplyMeMsgArray.MsgArrayObj.MsgArrays msgArrays;

    ReplyAvatarClickListener(ReplyMeAdapter adapter, ReplyMeMsgArray.MsgArrayObj.MsgArrays msgArrays) {
        this.adapter = adapter;
        this.msgArrays = msgArrays;
    }

    @Override
    public void onClick(View v) {
        adapter.openUserProfile(msgArrays);
    }
}

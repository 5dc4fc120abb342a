/*
 * Click handler for the link text in a left-side chat row; it keeps the row's letter and hands it
 * to the adapter's openLink.
 */
package com.valbeto.ttclub.account.message.items;

import android.view.View;

import com.valbeto.ttclub.bean.account.MessageDialogLetters;

class ChatLinkClickListener implements View.OnClickListener {
    final MessageChatAdapter adapter;
    final MessageDialogLetters obj;

    ChatLinkClickListener(MessageChatAdapter adapter, MessageDialogLetters obj) {
        this.adapter = adapter;
        this.obj = obj;
    }

    @Override
    public void onClick(View v) {
        adapter.openLink(obj);
    }

}

/*
 * Click handler for a sender's avatar in a chat row: it takes a pooled Message, marks it as an
 * open-user-info request, puts the sender's user id (converted to int) in arg1, and sends it
 * through the app's message dispatcher.
 */
package com.valbeto.ttclub.account.message.items;

import android.os.Message;
import android.view.View;

import com.valbeto.ttclub.bean.account.MessageDialogLetters;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.StringUtils;

class HeadClickListener implements View.OnClickListener {
    final MessageChatAdapter adapter;
    final MessageDialogLetters obj;

    HeadClickListener(MessageChatAdapter adapter, MessageDialogLetters obj) {
        this.adapter = adapter;
        this.obj = obj;
    }

    @Override
    public void onClick(View v) {
        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.OPEN_USER_INFO;
        msg.arg1 = StringUtils.toInt(obj.getUserId());
        MessageDispatcher.getInstance().sendMessage(msg);
    }
}

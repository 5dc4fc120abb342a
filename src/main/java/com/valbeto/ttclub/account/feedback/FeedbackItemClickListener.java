/*
 * Opens the chat for a tapped feedback record by posting an OPEN_FEEDBACK_CHAT message that
 * carries the record's FeedbackInfo.
 */
package com.valbeto.ttclub.account.feedback;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
    final FeedbackRecordView owner;

    FeedbackItemClickListener(FeedbackRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = Message.obtain();
        // position indexes feedbackList directly, which is the same list the adapter displays, so
        // the two must stay in step.
        msg.obj = owner.feedbackList.get(position);
        msg.what = Constants.MessageCodes.OPEN_FEEDBACK_CHAT;
        MessageDispatcher.getInstance().sendMessage(msg);
    }
}

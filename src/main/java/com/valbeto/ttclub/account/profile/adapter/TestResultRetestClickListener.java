/*
 * Starts a retest by posting SHOW_FEED_DETAIL through MessageDispatcher, with DetailParams holding
 * type 1 and the test's article id. The redo analytics event is logged after the message is
 * dispatched.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.os.Message;
import android.view.View;

import com.valbeto.ttclub.bean.account.TestResultInfo;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.homepage.feeddetail.DetailParams;

class TestResultRetestClickListener implements View.OnClickListener {
    final TestResultAdapter adapter;
    final TestResultInfo info;

    TestResultRetestClickListener(TestResultAdapter adapter, TestResultInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        DetailParams params = new DetailParams();
        params.type = 1;
        params.articleId = info.getTestArticleId();
        Message msg = Message.obtain();
        // The params object travels in msg.obj, and whatever handles SHOW_FEED_DETAIL reads it
        // from there.
        msg.obj = params;
        msg.what = MessageCodes.SHOW_FEED_DETAIL;
        MessageDispatcher.getInstance().sendMessage(msg);
        adapter.reportRedoClick(info);
    }
}

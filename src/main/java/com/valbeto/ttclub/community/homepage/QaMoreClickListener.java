/*
 * Handles the QA row's "see more" button: it sends OPEN_CIRCLE_DETAIL through MessageDispatcher
 * with the QA's circle id in arg1 and 2 in arg2, then logs two page-start analytics events.
 */
package com.valbeto.ttclub.community.homepage;

import android.os.Message;
import android.view.View;

import com.valbeto.ttclub.bean.community.CommunityQABean;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.stat.Analytics;

class QaMoreClickListener implements View.OnClickListener {
    final HomepageAdapter owner;
    final CommunityQABean bean;

    QaMoreClickListener(HomepageAdapter owner, CommunityQABean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Message.obtain takes a message from the global pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = MessageCodes.OPEN_CIRCLE_DETAIL;
        message.arg1 = bean.getCircleId();
        message.arg2 = 2;
        MessageDispatcher.getInstance().sendMessage(message);
        Analytics.onPageStart("conmmunity_discover_click");
        Analytics.onPageStart("conmmunity_quesiton_more");
    }
}

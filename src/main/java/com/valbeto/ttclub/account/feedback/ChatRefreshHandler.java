/*
 * Turns a pull-down on the feedback chat list into a request for older history, or shows a toast
 * when the page reports that none is left.
 */
package com.valbeto.ttclub.account.feedback;

import android.view.View;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class ChatRefreshHandler implements PtrHandler {
    final MessageFeedbackChatPage owner;

    ChatRefreshHandler(MessageFeedbackChatPage owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (owner.hasMoreData) {
            owner.isRefreshing = false;
            // Loads history for the contentId of the current feedback item, and isRefreshing is
            // cleared before the request is made.
            owner.feedbackRepository.loadHistory(owner.feedbackInfo.contentId);
        } else {
            ToastUtils.showToast(owner.getContext(), R.string.account_message_chat_have_no_more, Toast.LENGTH_SHORT);
        }
        // The pull header closes at once in both branches and does not wait for the history
        // request.
        frame.refreshComplete();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frameLayout, View content, View header) {
        // Tests the page's listView rather than the content view, so a pull starts only when that
        // list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frameLayout, owner.listView, header);
    }
}

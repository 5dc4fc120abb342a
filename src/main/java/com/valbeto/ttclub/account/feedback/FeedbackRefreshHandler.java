/*
 * Decides what a pull-down on the feedback record list does.
 */
package com.valbeto.ttclub.account.feedback;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class FeedbackRefreshHandler implements PtrHandler {
    final FeedbackRecordView owner;

    FeedbackRefreshHandler(FeedbackRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // While a load is already running, the header is closed at once instead of starting a
        // second request. Otherwise a refresh load is requested, and FeedbackLoadCallback closes
        // the header.
        if (owner.dataSource.isLoading()) {
            frame.refreshComplete();
        } else {
            owner.loadFeedbackRecords(false);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the listView, so a pull is allowed only when the list is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.listView, header);
    }
}

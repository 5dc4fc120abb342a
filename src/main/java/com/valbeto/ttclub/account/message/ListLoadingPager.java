/*
 * Loading pager for MessageListPage whose content is the owner's messageView. When online,
 * loadData fills the official messages and asks the presenter for page 1. When offline, it
 * switches the pager to its ERROR state.
 */
package com.valbeto.ttclub.account.message;

import android.content.Context;
import android.view.View;

import com.valbeto.ttclub.account.message.widget.LoadingPagerView;
import com.valbeto.ttclub.util.NetworkUtils;

class ListLoadingPager extends LoadingPagerView {
    final MessageListPage owner;

    ListLoadingPager(MessageListPage owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected View createContentView() {
        return owner.messageView;
    }

    @Override
    protected void loadData() {
        if (NetworkUtils.isConnected2()) {
            owner.messageView.loadOfficialMessages();
            // Starts paging at 1; LoadMoreListener increments the owner's page counter from here
            // for later pages.
            owner.presenter.loadPage(1);
        } else {
            setState(LoadingPagerView.State.ERROR);
        }
    }
}

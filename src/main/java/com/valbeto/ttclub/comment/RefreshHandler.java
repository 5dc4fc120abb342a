/*
 * Handles pull-to-refresh for the comment list. A pull can start only when the list can scroll no
 * higher, and a refresh reloads only if no load is running.
 */
package com.valbeto.ttclub.comment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
    final CommentListFragment host;

    RefreshHandler(CommentListFragment host) {
        this.host = host;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!host.loader.isLoading()) {
            host.loadComments(false);
            frame.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the fragment's list view instead of the content view the layout passes in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, host.commentList, header);
    }
}

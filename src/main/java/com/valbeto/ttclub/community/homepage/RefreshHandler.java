/*
 * Pull-to-refresh handler: it reruns the full load and at once calls refreshComplete, so the
 * header closes before any result arrives. A pull is allowed only when owner.listView is at its
 * top.
 */
package com.valbeto.ttclub.community.homepage;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
    final HomepageFragment owner;

    RefreshHandler(HomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        owner.loadData();
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.listView, header);
    }
}

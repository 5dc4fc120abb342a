/*
 * Connects the pull-to-refresh frame to HotPostFragment: a refresh calls loadData with false and
 * marks the refresh complete as soon as loadData returns.
 */
package com.valbeto.ttclub.community.homepage;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class HomepageRefreshHandler implements PtrHandler {

    final HotPostFragment owner;

    HomepageRefreshHandler(HotPostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        owner.loadData(false);

        frame.refreshComplete();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the fragment's listView instead of the content argument; the library's default
        // check permits a pull only when that view cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.listView, header);
    }
}

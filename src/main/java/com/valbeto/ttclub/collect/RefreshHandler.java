/*
 * Pull-to-refresh callbacks for the page's list.
 */
package com.valbeto.ttclub.collect;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
    final CollectPageView page;

    RefreshHandler(CollectPageView view) {
        this.page   = view;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrframelayout) {
        // Ends the refresh as soon as it begins, without starting a reload here.
        ptrframelayout.refreshComplete();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1) {
        // Uses the page's ListView instead of the content view passed in, so a pull is allowed
        // only while that list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrframelayout, page.listView, view1);
    }
}

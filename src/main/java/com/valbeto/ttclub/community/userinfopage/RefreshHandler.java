/*
 * Connects the pull-to-refresh frame to the comment page. A refresh reloads the first page without
 * needReset, then closes the header at once rather than waiting for the response.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {

        final MyCommentPage page;

        RefreshHandler(MyCommentPage page) {
            this.page = page;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            page.loadData(false, false, page.pageType);

            frame.refreshComplete();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Refresh is allowed only when the page's list is scrolled to its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, page.listView, header);
        }
    }

/*
 * Lets a pull on the refresh frame reload the comment window's first page of reviews.
 */
package com.valbeto.ttclub.shopping.product.review;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class CommentRefreshHandler implements PtrHandler {
    final ProductCommentWindow owner;

    CommentRefreshHandler(ProductCommentWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // While a load is running, the header is closed at once, so a pull never starts a second
        // request.
        if (owner.repository.isRequested()) {
            frame.refreshComplete();
            return;
        }
        if (owner.repository.isEmpty()) {
            owner.loadingLayout.setDefaultLoading();
        }
        owner.requestReviews(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The check uses the list view, so a pull begins only when the list cannot scroll further
        // up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.listView, header);
    }
}

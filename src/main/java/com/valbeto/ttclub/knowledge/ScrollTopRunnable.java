/*
 * Runs 250 ms after showContent: scrolls the outer view and the WebView back to the top, then
 * hides the loading layer.
 */
package com.valbeto.ttclub.knowledge;

import android.view.View;

class ScrollTopRunnable implements Runnable {
    final KnowledgeDetailPage owner;

    ScrollTopRunnable(KnowledgeDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scrollView.scrollTo(0, 0);
        // The WebView is null until the first article loads, so it is checked first.
        if (owner.webView != null){
            owner.webView.setScrollY(0);
        }
        owner.loadingLayout.setVisibility(View.GONE);
    }
}

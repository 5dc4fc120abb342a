/*
 * Runnable that sets the page's content background and comment tip layout to GONE, so neither is
 * drawn nor takes up space.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.View;

class HidePanelsTaskB implements Runnable {

    final PostDetailPage2 page;

    HidePanelsTaskB(PostDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.contentBg.setVisibility(View.GONE);
        page.tipCommentLayout.setVisibility(View.GONE);
    }

}

/*
 * Runnable that hides the page's content background and comment tip layout, taking both out of
 * layout with View.GONE.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.View;

class HidePanelsTask implements Runnable{

    final PostDetailPage2 page;

    HidePanelsTask(PostDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.contentBg.setVisibility(View.GONE);
        page.tipCommentLayout.setVisibility(View.GONE);
    }

}

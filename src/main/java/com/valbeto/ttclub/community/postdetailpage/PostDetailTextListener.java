/*
 * Forwards the more-options popup's actions to the post detail page: see toggles the description
 * mode, collect passes the tapped text view on, and report opens the report panel.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.widget.TextView;

import com.valbeto.ttclub.community.widget.MorePopupPanel;

class PostDetailTextListener implements MorePopupPanel.MorePopupListener{

    final PostDetailPage2 detail;

    PostDetailTextListener(PostDetailPage2 detail) {
        this.detail = detail;
    }

    @Override
    public void onSee(TextView textView) {
        detail.toggleDescMode();
    }

    @Override
    public void onCollect(TextView textView){
        detail.handleCollect(textView);
    }

    @Override
    public void onReport() {
        detail.showReportPanel();
    }
}

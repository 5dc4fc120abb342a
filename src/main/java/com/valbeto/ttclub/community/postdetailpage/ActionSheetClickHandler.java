/*
 * Turns a click on an action-sheet item into a post report: the item's name is passed as the
 * reason, with the author id and post id read from the page's postBean.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;

import com.valbeto.ttclub.community.post.ReportDialog;
import com.valbeto.ttclub.widget.ActionSheetPanel;

class ActionSheetClickHandler implements ActionSheetPanel.OnActionSheetClickListener {
    final PostDetailPage2 page;

    ActionSheetClickHandler(PostDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void onActionSheetItemClick(String actionName) {
        // A null action name sends no report.
        if (actionName != null) {
            ReportDialog helper = page.reportHelper;
            Context context = page.getContext();
            int userId = page.postBean.getUserId();
            int postId = page.postBean.getPostId();
            ReportDialog reportDialog = page.reportHelper;
            helper.report(context, userId, postId, ReportDialog.TYPE_POST, actionName);
        }
    }
}

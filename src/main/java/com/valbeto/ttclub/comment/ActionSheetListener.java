/*
 * Reports the host page's current comment through its report helper when an action-sheet item is
 * picked. The picked text is the reason, and a null pick does nothing.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.widget.ActionSheetPanel;

class ActionSheetListener implements ActionSheetPanel.OnActionSheetClickListener {
    final CommentPage host;

    ActionSheetListener(CommentPage host) {
        this.host = host;
    }

    @Override
    public void onActionSheetItemClick(String text) {
        if (text != null) {
            host.reportHelper.report(host.getContext(), host.currentComment.getUserId(), host.currentComment.getPostId(), host.reportHelper.TYPE_COMMENT, text);
        }
    }
}

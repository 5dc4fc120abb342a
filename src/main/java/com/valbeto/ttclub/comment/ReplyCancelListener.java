/*
 * A tap on the dimmed background behind the keyboard cancels the pending reply.
 */
package com.valbeto.ttclub.comment;

import android.view.View;

class ReplyCancelListener implements View.OnClickListener {
    final CommentListFragment host;

    ReplyCancelListener(CommentListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.hideReply();
    }
}

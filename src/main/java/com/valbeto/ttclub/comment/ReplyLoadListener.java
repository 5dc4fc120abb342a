/*
 * Passes reply-load results to CommentPage with an append flag fixed when the listener is built,
 * so one class serves both a first load and a later page. Only replyList is passed on.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.bean.community.CommentReplyBean;

import java.util.ArrayList;

class ReplyLoadListener implements CommentLoader.ReplyLoadCallback {
    final CommentPage host;
    final boolean append;

    ReplyLoadListener(CommentPage host, boolean append) {
        this.host = host;
        this.append = append;
    }

    @Override
    public void onError(int code) {
        host.onReplyLoadError(code, append);
    }

    @Override
    public void onRepliesLoaded(ArrayList<CommentReplyBean> unmodifiables, ArrayList<CommentReplyBean> replyList) {
        host.onRepliesLoaded(replyList, append);
    }
}

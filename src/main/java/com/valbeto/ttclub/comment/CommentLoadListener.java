/*
 * Receives a loaded comment for CommentPage. It swaps the loading view for the content with fade
 * and slide animations, then stores and displays the comment; errors go to the page's error
 * method.
 */
package com.valbeto.ttclub.comment;

import android.view.View;

import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.community.CommunityAnimations;

class CommentLoadListener implements CommentLoader.CommentLoadCallback {
    final CommentPage host;

    CommentLoadListener(CommentPage host) {
        this.host = host;
    }

    @Override
    public void onError(int code) {
        host.onCommentLoadError(code);
    }

    @Override
    public void onCommentLoaded(CommentBean bean) {
        host.loadingView.startAnimation(CommunityAnimations.fadeOut());
        host.contentView.startAnimation(CommunityAnimations.fadeIn());
        host.bottomLayout.setVisibility(View.VISIBLE);
        host.bottomLayout.startAnimation(CommunityAnimations.slideInFromBottom());
        host.loadingView.setVisibility(View.GONE);
        host.contentView.setVisibility(View.VISIBLE);
        // Stored before showComment; ActionSheetListener later reads it to report this comment's
        // user and post.
        host.currentComment = bean;
        host.showComment(host.currentComment);
    }
}

/*
 * The loading overlay's button retries by loading comments again without animation.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener2 implements LoadingLayout.OnBtnClickListener {
    final CommentListFragment host;

    RetryClickListener2(CommentListFragment host) {
        this.host = host;
    }

    @Override
    public void OnClick() {
        host.loadComments(false);
    }
}

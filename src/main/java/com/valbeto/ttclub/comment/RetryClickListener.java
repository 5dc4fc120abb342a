package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {
    final CommentPage owner;

    RetryClickListener(CommentPage owner) {
        this.owner = owner;
    }

    /**
     * The loading layout's button loads the comment and its replies again.
     */
    @Override
    public void OnClick() {
        owner.loadComments(false);
    }
}

/*
 * Ties the loading layout's button to the owning CommentPage, so pressing the button calls
 * sendComment.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {
    final CommentPage owner;

    RetryClickListener(CommentPage owner) {
        this.owner = owner;
    }

    @Override
    public void OnClick() {
        owner.sendComment();
    }
}

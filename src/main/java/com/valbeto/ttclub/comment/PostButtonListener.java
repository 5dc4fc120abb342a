/*
 * Sends the emoji keyboard's post button to the fragment's send checks in onSendClick.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.emoji.EmotionKeyBoard;

class PostButtonListener implements EmotionKeyBoard.EmotionPostCallback {
    final CommentListFragment host;

    PostButtonListener(CommentListFragment host) {
        this.host = host;
    }

    @Override
    public void onPostClick() {
        host.onSendClick();
    }
}

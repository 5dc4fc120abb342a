/*
 * Makes the emoji keyboard's post button call sendComment on the owning CommentPage.
 */
package com.valbeto.ttclub.comment;

import com.valbeto.ttclub.emoji.EmotionKeyBoard;

class EmotionKeyBoardListener implements EmotionKeyBoard.EmotionPostCallback {
    final CommentPage owner;

    EmotionKeyBoardListener(CommentPage owner) {
        this.owner = owner;
    }

    @Override
    public void onPostClick() {
        owner.sendComment();
    }
}

package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.emoji.EmotionKeyBoard;

class EmotionKeyBoardListener implements EmotionKeyBoard.EmotionPostCallback {
    final MessageFeedbackChatPage owner;

    EmotionKeyBoardListener(MessageFeedbackChatPage owner) {
        this.owner = owner;
    }

    /**
     * The keyboard's post button sends the current message through the owner page.
     */
    @Override
    public void onPostClick() {
        owner.sendMessage();
    }
}

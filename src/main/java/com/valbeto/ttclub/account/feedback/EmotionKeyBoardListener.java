package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.emoji.EmotionKeyBoard;

class EmotionKeyBoardListener implements EmotionKeyBoard.EmotionPostCallback {
    final MessageFeedbackChatPage owner;

    EmotionKeyBoardListener(MessageFeedbackChatPage owner) {
        this.owner = owner;
    }

    /**
     * Closing the emotion panel sends the current message through the owner page.
     */
    @Override
    public void onEmotionPanelClose() {
        owner.sendMessage();
    }
}

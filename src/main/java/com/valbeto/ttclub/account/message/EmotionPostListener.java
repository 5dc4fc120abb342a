/*
 * Forwards the emotion keyboard's post-button click to LetterChatPage.sendEmotionContent, which
 * checks the text and sends it.
 */
package com.valbeto.ttclub.account.message;

import com.valbeto.ttclub.emoji.EmotionKeyBoard;

class EmotionPostListener implements EmotionKeyBoard.EmotionPostCallback {
    final LetterChatPage owner;

    EmotionPostListener(LetterChatPage owner) {
        this.owner = owner;
    }

    @Override
    public void onPostClick() {
        owner.sendEmotionContent();
    }
}

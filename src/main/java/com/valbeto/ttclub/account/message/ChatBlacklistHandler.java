package com.valbeto.ttclub.account.message;

/**
 * What the chat does once its user is blocked: it closes, since no letter can go either way.
 */
class ChatBlacklistHandler {

    static void handleBlacklisted(LetterChatPage page, boolean animated) {
        page.actionListener.onWindowExit(page, animated);
    }
}

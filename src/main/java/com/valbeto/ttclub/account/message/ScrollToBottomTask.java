/*
 * Scrolls LetterChatPage's list to its last row; the page posts it with a 200 ms delay when a
 * SCROLL_CHAT_TO_BOTTOM event arrives.
 */
package com.valbeto.ttclub.account.message;

class ScrollToBottomTask implements Runnable {
    final LetterChatPage owner;

    ScrollToBottomTask(LetterChatPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Any exception is caught and printed, including the one thrown when chatAdapter has not
        // yet been created by setupChatList.
        try {
            owner.listView.setSelection(owner.chatAdapter.getCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

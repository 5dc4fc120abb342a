/*
 * Retry button of the chat's loading layout: resets it to the loading look, rebuilds the chat UI
 * with refreshChat (which shows the network error again if still offline), then reloads the
 * letters.
 */
package com.valbeto.ttclub.account.message;

import com.valbeto.ttclub.widget.LoadingLayout;

class ReloadClickListener implements LoadingLayout.OnBtnClickListener {
    final LetterChatPage owner;

    ReloadClickListener(LetterChatPage owner) {
        this.owner = owner;
    }

    @Override
    public void OnClick() {
        owner.loadingLayout.setDefaultLoading();
        owner.refreshChat();
        owner.loadMessages();
    }
}

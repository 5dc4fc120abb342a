/*
 * Handles the single blacklist item of the chat's action sheet by flipping the partner's blacklist
 * flag. It sends the new value to the presenter and stores it in the dialog right away, so the
 * next sheet title and onBlackFlagChanged already see the new state.
 */
package com.valbeto.ttclub.account.message;

import com.valbeto.ttclub.widget.ActionSheetPanel;

class BlacklistSheetListener implements ActionSheetPanel.OnActionSheetClickListener {
    final LetterChatPage owner;

    BlacklistSheetListener(LetterChatPage owner) {
        this.owner = owner;
    }

    @Override
    public void onActionSheetItemClick(String id) {
        if ("0".equals(id)) {
            // "0" becomes "1"; any other value, null included, becomes "0".
            if ("0".equals(owner.dialogs.getPullBlackFlag())) {
                owner.presenter.setBlackFlag(owner.dialogs.getUserId(), "1", null);
                owner.dialogs.setPullBlackFlag("1");
            } else {
                owner.presenter.setBlackFlag(owner.dialogs.getUserId(), "0", null);
                owner.dialogs.setPullBlackFlag("0");
            }
        }
    }
}

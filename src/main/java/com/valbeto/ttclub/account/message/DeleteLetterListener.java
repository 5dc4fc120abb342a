/*
 * Forwards MessageView's delete callback to the owning MessageListPage, whose deleteSelected does
 * the actual removal.
 */
package com.valbeto.ttclub.account.message;

import com.valbeto.ttclub.account.message.widget.MessageView;

class DeleteLetterListener implements MessageView.DeleteCallback {
    final MessageListPage owner;

    DeleteLetterListener(MessageListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onDelete() {
        owner.deleteSelected();
    }
}

/*
 * Copies each checked-state change of a compound button into the MessageDialogs object given at
 * construction, calling its setCheck with the new state.
 */
package com.valbeto.ttclub.account.message.items;

import android.widget.CompoundButton;

import com.valbeto.ttclub.bean.account.MessageDialogs;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LetterItemView owner;
    final MessageDialogs dialogs;

    CheckChangeListener(LetterItemView owner, MessageDialogs dialogs) {
        this.owner = owner;
        this.dialogs = dialogs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialogs.setCheck(isChecked);
    }
}

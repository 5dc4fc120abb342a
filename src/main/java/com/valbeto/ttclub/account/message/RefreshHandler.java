/*
 * Pull-down handler for LetterChatPage's list. A pull is allowed only when the list is scrolled to
 * the top. A refresh then requests older letters while hasMore holds, and shows a no-more toast
 * otherwise.
 */
package com.valbeto.ttclub.account.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
    final LetterChatPage owner;

    RefreshHandler(LetterChatPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The owner's listView is checked rather than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (owner.hasMore) {
            // Same mode test as loadMessages: official mode is neither role "6" nor a user id. The
            // chat request uses code 1, so onLettersLoaded prepends the batch and updates hasMore.
            if (!"6".equals(owner.userRoleId) && TextUtils.isEmpty(owner.userId)) {
                owner.presenter.loadOfficialLetters(1);
            } else {
                owner.presenter.loadLetters(
                        owner.dialogs.getDialogId(),
                        2,
                        1);
            }
        } else {
            ToastUtils.showToast(owner.getContext(), R.string.account_message_chat_have_no_more, Toast.LENGTH_SHORT);
        }
        // The header is released at once rather than when the load returns; the 800 ms minimum
        // time set in setupChatList governs how long it stays.
        frame.refreshComplete();
    }

}

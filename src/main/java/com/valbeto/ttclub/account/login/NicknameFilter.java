/*
 * Rejects a nickname insertion when MediaUtils.flagPattern finds a match in it or when it is
 * exactly one space, and otherwise keeps it.
 */
package com.valbeto.ttclub.account.login;

import android.text.InputFilter;
import android.text.Spanned;

import com.valbeto.ttclub.util.MediaUtils;

class NicknameFilter implements InputFilter {

    final SignUpPage page;

    NicknameFilter(SignUpPage page) {
        this.page = page;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (MediaUtils.flagPattern.matcher(source).find()) {
            return "";
        } else if (" ".contentEquals(source)) {
            return "";
        } else {
            // Returning null accepts the inserted text as it is.
            return null;
        }
    }
}

/*
 * Rejects typed or pasted text in which MediaUtils.flagPattern finds a match, and any insertion
 * that is exactly one space. Returning an empty string drops the insertion, while null keeps it
 * unchanged.
 */
package com.valbeto.ttclub.account.profile;

import android.text.InputFilter;
import android.text.Spanned;

import com.valbeto.ttclub.util.MediaUtils;

class NicknameInputFilter implements InputFilter {

	final NicknameChangePage page;

	NicknameInputFilter(NicknameChangePage page) {
		this.page = page;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (MediaUtils.flagPattern.matcher(source).find()) {
			return "";
		} else if (source.equals(" ")) {
			return "";
		} else {
			return null;
		}
	}
}

/*
 * Watches LoginView's phone field. After every edit it shows the clear-phone button for non-empty
 * text, and sets it GONE once the field is empty.
 */
package com.valbeto.ttclub.account.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the phone field's clear button while the field holds text.
 */
class PhoneTextWatcher implements TextWatcher {

	final LoginView page;

	PhoneTextWatcher(LoginView page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		page.clearPhoneButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}

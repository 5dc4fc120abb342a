/*
 * Counts down the bind page's code-button lockout: every tick writes the seconds left into the
 * label and holds both owner flags false, and the finish restores the clickable look and sets both
 * flags true.
 */
package com.valbeto.ttclub.account.login;

import android.os.CountDownTimer;

import com.milemex.ttclub.R;

class BindPhoneTimer extends CountDownTimer {

	final BindPhoneView owner;
	final int paddingH;
	final int paddingV;

	BindPhoneTimer(BindPhoneView owner, long millisInFuture, long countDownInterval, int paddingH, int paddingV) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.paddingH = paddingH;
		this.paddingV = paddingV;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Remaining time is floored, e.g. 59,400 ms left shows 59.
		owner.getCodeButton.setText("重新获取验证码(" + (millisUntilFinished / 1000) + ")");
		owner.getCodeButton.setBackgroundResource(R.drawable.account_not_click);
		// Padding is reapplied after the background swap, since setting a background can replace
		// the view's padding.
		owner.getCodeButton.setPadding(paddingH, paddingV, paddingH, paddingV);
		owner.canGetCode = false;
		owner.codeButtonEnabled = false;
	}

	@Override
	public void onFinish() {
		owner.getCodeButton.setText("重新获取验证码");
		owner.getCodeButton.setBackgroundResource(R.drawable.account_selector_clickable_bg);
		owner.getCodeButton.setPadding(paddingH, paddingV, paddingH, paddingV);
		owner.canGetCode = true;
		owner.codeButtonEnabled = true;
	}
}

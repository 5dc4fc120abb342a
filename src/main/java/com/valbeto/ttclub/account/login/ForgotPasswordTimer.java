/*
 * Counts down the reset-password page's code-button lockout: while ticking the button is
 * unclickable, labelled with the seconds left and both owner flags held false; on finish it
 * becomes clickable with the plain retry label and both flags return true.
 */
package com.valbeto.ttclub.account.login;

import android.os.CountDownTimer;

import com.milemex.ttclub.R;

class ForgotPasswordTimer extends CountDownTimer {

	final ForgotPasswordView owner;
	final int paddingH;
	final int paddingV;

	ForgotPasswordTimer(ForgotPasswordView owner, long millisInFuture, long countDownInterval, int paddingH, int paddingV) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.paddingH = paddingH;
		this.paddingV = paddingV;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		owner.getCodeButton.setClickable(false);
		// Seconds are floored, e.g. 3,800 ms left shows 3.
		owner.getCodeButton.setText("重新获取" + "(" + (millisUntilFinished / 1000) + ")");
		owner.getCodeButton.setBackgroundResource(R.drawable.account_not_click);
		// Padding is reapplied because the background swap can replace it.
		owner.getCodeButton.setPadding(paddingH, paddingV, paddingH, paddingV);
		owner.canGetCode = false;
		owner.codeButtonEnabled = false;
	}

	@Override
	public void onFinish() {
		owner.getCodeButton.setClickable(true);
		owner.getCodeButton.setText("重新获取");
		owner.getCodeButton.setBackgroundResource(R.drawable.account_selector_clickable_bg);
		owner.getCodeButton.setPadding(paddingH, paddingV, paddingH, paddingV);
		owner.canGetCode = true;
		owner.codeButtonEnabled = true;
	}

}

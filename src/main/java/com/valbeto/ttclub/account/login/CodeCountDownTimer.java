/*
 * Drives the resend-code button on VerificationPage during a countdown. Each tick shows the
 * remaining whole seconds on the button, gives it the non-clickable background and blocks
 * resending. When the countdown ends, the plain label and the clickable background return and
 * resending is allowed again.
 */
package com.valbeto.ttclub.account.login;

import android.os.CountDownTimer;

import com.milemex.ttclub.R;

class CodeCountDownTimer extends CountDownTimer {
    final VerificationPage page;
    final int paddingHorizontal;
    final int paddingVertical;

    CodeCountDownTimer(VerificationPage page, long millisInFuture, long countDownInterval, int paddingHorizontal, int paddingVertical) {
        super(millisInFuture, countDownInterval);
        this.page = page;
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 42300 ms left shows 42.
        page.obtainCodeView.setText("重新获取验证码(" + millisUntilFinished / 1000L + ")");
        page.obtainCodeView.setBackgroundResource(R.drawable.account_not_click);
        // Padding is set again after each background change because setting a background drawable
        // can replace the view's padding with the drawable's own.
        page.obtainCodeView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        page.canResend = false;
    }

    @Override
    public void onFinish() {
        page.obtainCodeView.setText("重新获取验证码");
        page.obtainCodeView.setBackgroundResource(R.drawable.account_selector_clickable_bg);
        page.obtainCodeView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        page.canResend = true;
    }
}

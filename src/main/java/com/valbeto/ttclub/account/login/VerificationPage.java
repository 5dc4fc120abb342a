/*
 * Verification-code page of the sign-up flow. setTransitiveData receives phone, nickname and
 * password, the user types the code, and once exactly four characters are entered submit starts
 * RegisterTask.register with all four values. A CodeCountDownTimer started in the constructor
 * drives obtainCodeView and the package-visible canResend flag. obtainCode sends a new
 * SmsCodeRequest and restarts the timer only while that flag is true.
 */
package com.valbeto.ttclub.account.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.SmsCodeRequest;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;

/**
 * 验证码输入页
 */

public class VerificationPage extends BasePage implements TextWatcher, View.OnClickListener {
    /**
     * Package-visible so RegisterTask can log in with these values after registration succeeds.
     */
    String phone;
    String password;
    private String nickname;
    private String code;
    private TextView phoneText;
    private EditText codeInput;
    private Button submitButton;
    /**
     * obtainCodeView and canResend are written by CodeCountDownTimer, and canResend is false until
     * the first countdown finishes.
     */
    TextView obtainCodeView;
    boolean canResend;
    private boolean canSubmit = false;
    private CountDownTimer countDownTimer;

    public VerificationPage(Context context, ActionListener listener) {
        super(context, listener);
        setTitle(R.string.account_signup_verification);
        View content = View.inflate(getContext(), R.layout.account_signup_verification, null);
        getBaseLayer().addView(content, getContentLPForBaseLayer());
        phoneText = (TextView) content.findViewById(R.id.verification_phone);
        codeInput = (EditText) content.findViewById(R.id.verification_code);
        codeInput.addTextChangedListener(this);
        submitButton = (Button) content.findViewById(R.id.verification_sure);
        submitButton.setOnClickListener(this);
        obtainCodeView = (TextView) content.findViewById(R.id.verification_obtain_code);
        obtainCodeView.setOnClickListener(this);
        int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.space_10);
        int paddingVertical = getResources().getDimensionPixelSize(R.dimen.space_5);
        // Runs 60000 ms in 1000 ms steps. Starting it here keeps resending locked for the first
        // minute after the page is built.
        countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L, paddingHorizontal, paddingVertical);
        countDownTimer.start();
    }

    /**
     * Fills the values that submit and obtainCode send, and also shows the phone in phoneText.
     */
    public void setTransitiveData(Bundle bundle) {
        phone = bundle.getString("phone");
        nickname = bundle.getString("nickname");
        password = bundle.getString("password");
        phoneText.setText(phone);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        code = codeInput.getText().toString();

        // Only the length is checked: 1234 enables submit, while 123 or 12345 turns it back off.
        if (code.length() == 4) {
            submitButton.setBackgroundResource(R.drawable.account_selector_clickable_bg);
            canSubmit = true;
        } else {
            submitButton.setBackgroundResource(R.drawable.account_not_click);
            canSubmit = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verification_sure:
                submit();
                break;
            case R.id.verification_obtain_code:
                obtainCode();
                break;
        }
    }

    private void submit() {
        if (canSubmit) {
            // A new RegisterTask is built for each press with this page, so its success handler
            // can read phone and password.
            new RegisterTask(this, getContext()).register(phone, password, nickname, code);
        }
    }

    private void obtainCode() {
        if (canResend) {
            new SmsCodeRequest().send(phone);
            // start restarts from the full 60 seconds, and canResend stays true until the first
            // tick sets it false again.
            countDownTimer.start();
        }
    }

    /**
     * Window states 4 and 5 hide the soft keyboard.
     */
    @Override
    protected void onWindowStateChange(int what) {
        super.onWindowStateChange(what);
        if (4 == what) {
            DeviceManager.getInstance().hideSoftInput();
        } else if (5 == what) {
            DeviceManager.getInstance().hideSoftInput();
        }
    }
}

/*
 * Resets a forgotten password in two steps: request an SMS code for the typed phone, then submit
 * phone, code and new password through ResetPasswordTask. Every edit of the three inputs passes
 * through afterTextChanged, which recomputes canSubmit and canGetCode, and the click handlers act
 * only when the matching flag is set. ForgotPasswordTimer writes canGetCode and codeButtonEnabled
 * during its 60-second countdown, and a checkbox toggles whether the password is shown in plain
 * text.
 */
package com.valbeto.ttclub.account.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.SmsCodeRequest;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;

public class ForgotPasswordView extends BasePage implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private String phone;
	private EditText phoneInput;
	/**
	 * Package-private, like canGetCode and codeButtonEnabled, because ForgotPasswordTimer changes
	 * them directly.
	 */
	TextView getCodeButton;
	private EditText codeInput;
	private EditText passwordInput;
	private String code;
	private String password;
	private Button submitButton;
	private boolean canSubmit;
	boolean canGetCode;
	private CheckBox showPassword;
	private CountDownTimer timer;
	/**
	 * True until a countdown starts; while false, edits cannot turn the code button back on.
	 */
	boolean codeButtonEnabled = true;

	public ForgotPasswordView(Context context, ActionListener listener) {
		super(context, listener);
		setTitle(R.string.account_login_forget_password_title);
		View contentView = View.inflate(getContext(), R.layout.account_retrieve_password_layout, null);
		getBaseLayer().addView(contentView, getContentLPForBaseLayer());
		phoneInput = (EditText) contentView.findViewById(R.id.retrieve_password_phone);
		phoneInput.addTextChangedListener(this);
		getCodeButton = (TextView) contentView.findViewById(R.id.retrieve_password_obtain_code);
		getCodeButton.setOnClickListener(this);
		codeInput = (EditText) contentView.findViewById(R.id.retrieve_password_code);
		codeInput.addTextChangedListener(this);
		passwordInput = (EditText) contentView.findViewById(R.id.retrieve_password_password);
		passwordInput.addTextChangedListener(this);
		submitButton = (Button) contentView.findViewById(R.id.retrieve_password_sure);
		submitButton.setOnClickListener(this);
		showPassword = (CheckBox) contentView.findViewById(R.id.retrieve_password_switch);
		showPassword.setOnCheckedChangeListener(this);
		int paddingH = getResources().getDimensionPixelSize(R.dimen.space_10);
		int paddingV = getResources().getDimensionPixelSize(R.dimen.space_5);
		// 60,000 ms in total with a tick every 1,000 ms; the padding values are handed over so the
		// timer can restore them after each background change.
		timer = new ForgotPasswordTimer(this, 60000, 1000, paddingH, paddingV);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// All three fields are re-read on each change, as this one watcher serves every input.
		phone = phoneInput.getText().toString();
		code = codeInput.getText().toString();
		password = passwordInput.getText().toString();
		if (phone.length() == 11) {
			// A code of exactly 4 characters and a password of at least 6 are needed, e.g. a
			// 5-character password keeps submit disabled.
			if (code.length() == 4 && password.length() > 5) {
				submitButton.setBackgroundResource(R.drawable.account_selector_clickable_bg);
				canSubmit = true;
			} else {
				submitButton.setBackgroundResource(R.drawable.account_not_click);
				canSubmit = false;
			}
			if (codeButtonEnabled) {
				getCodeButton.setBackgroundResource(R.drawable.account_selector_clickable_bg);
				canGetCode = true;
			}
		} else {
			// A phone that is not exactly 11 characters disables both actions, even mid-countdown.
			submitButton.setBackgroundResource(R.drawable.account_not_click);
			canSubmit = false;
			getCodeButton.setBackgroundResource(R.drawable.account_not_click);
			canGetCode = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.retrieve_password_obtain_code:
				requestCode();
				break;
			case R.id.retrieve_password_sure:
				submit();
				break;
		}
	}

	private void requestCode() {
		if (canGetCode) {
			// Sends to the phone cached by afterTextChanged; the countdown then blocks further
			// requests until it finishes.
			new SmsCodeRequest().send(phone);
			timer.start();
		}
	}

	private void submit() {
		if (canSubmit) {
			// Arguments reach the task in the order phone, code, password.
			new ResetPasswordTask(this, getContext()).execute(phone, code, password);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.retrieve_password_switch:
				if (isChecked) {
					// Checked shows the password as plain text; unchecked masks it again.
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Swapping the transformation method moves the cursor, so it is put back at the
				// end of the text.
				passwordInput.setSelection(passwordInput.getText().toString().length());
				break;
		}
	}

	@Override
	protected void onWindowStateChange(int code) {
		super.onWindowStateChange(code);
		// Hides the keyboard on state code 4, after the base class has handled the change.
		if (4 == code) {
			DeviceManager.getInstance().hideSoftInput();
		}
	}
}

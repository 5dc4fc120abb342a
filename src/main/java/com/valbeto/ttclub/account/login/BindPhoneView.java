/*
 * Lets the user bind a phone number by requesting an SMS code and submitting phone plus code, or
 * skip binding. afterTextChanged re-reads both inputs on every edit and derives canBind and
 * canGetCode, and the click handlers act only when the matching flag is set. A BindPhoneTimer
 * shares canGetCode and codeButtonEnabled with this page, so during its 60-second countdown edits
 * cannot re-enable the code button.
 */
package com.valbeto.ttclub.account.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.PhoneLoginTask;
import com.valbeto.ttclub.account.session.SmsCodeRequest;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;

public class BindPhoneView extends BasePage implements TextWatcher, View.OnClickListener {

	private EditText phoneInput;
	private EditText codeInput;
	private Button bindButton;
	/**
	 * Package-private, like canGetCode and codeButtonEnabled, because BindPhoneTimer writes them
	 * directly.
	 */
	TextView getCodeButton;
	private String phone;
	private String code;
	private boolean canBind;
	private CountDownTimer countDownTimer;
	boolean canGetCode;
	/**
	 * Starts true so the code button can be enabled before any countdown has run; false only while
	 * the timer ticks.
	 */
	boolean codeButtonEnabled = true;

	public BindPhoneView(Context context, ActionListener listener) {
		super(context, listener);
		setTitle(R.string.account_login_bind_phone);
		View contentView = View.inflate(getContext(), R.layout.account_bind_phone, null);
		getBaseLayer().addView(contentView, getContentLPForBaseLayer());
		getCodeButton = (TextView) contentView.findViewById(R.id.account_bind_phone_get_code);
		getCodeButton.setOnClickListener(this);
		phoneInput = (EditText) contentView.findViewById(R.id.account_bind_phone_phone);
		codeInput = (EditText) contentView.findViewById(R.id.account_bind_phone_code);
		bindButton = (Button) contentView.findViewById(R.id.account_bind_phone_bind);
		bindButton.setOnClickListener(this);
		contentView.findViewById(R.id.account_bind_phone_pass).setOnClickListener(this);
		setupTimer();
	}

	/**
	 * Runs from the constructor after both inputs are bound, so countDownTimer exists before any
	 * click reaches requestCode; the timer lasts 60,000 ms with a tick each 1,000 ms.
	 */
	public void setupTimer() {
		phoneInput.addTextChangedListener(this);
		codeInput.addTextChangedListener(this);
		int paddingH = getResources().getDimensionPixelSize(R.dimen.space_10);
		int paddingV = getResources().getDimensionPixelSize(R.dimen.space_5);
		countDownTimer = new BindPhoneTimer(this, 60000, 1000, paddingH, paddingV);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields are re-read whichever one changed, since this one watcher serves both inputs
		// and the Editable argument is ignored.
		phone = phoneInput.getText().toString();
		code = codeInput.getText().toString();
		// Exactly 11 characters counts as a phone number and exactly 4 as a code; e.g. a 10-digit
		// phone disables both buttons whatever the code holds.
		if (phone.length() == 11) {
			if (code.length() == 4) {
				bindButton.setBackgroundResource(R.drawable.account_selector_clickable_bg);
				canBind = true;
			} else {
				bindButton.setBackgroundResource(R.drawable.account_not_click);
				canBind = false;
			}
			// While the timer is running this is false, so typing does not unlock the code button
			// early.
			if (codeButtonEnabled) {
				getCodeButton.setBackgroundResource(R.drawable.account_selector_clickable_bg);
				canGetCode = true;
			}
		} else {
			getCodeButton.setBackgroundResource(R.drawable.account_not_click);
			canGetCode = false;
			bindButton.setBackgroundResource(R.drawable.account_not_click);
			canBind = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.account_bind_phone_get_code:
				requestCode();
				break;
			case R.id.account_bind_phone_bind:
				bindPhone();
				break;
			case R.id.account_bind_phone_pass:
				DeviceManager.getInstance().hideSoftInput();
				MessageDispatcher.getInstance().sendMessage(MessageCodes.SKIP_BIND_PHONE);
				break;
		}
	}

	private void requestCode() {
		if (canGetCode) {
			// Uses the phone cached by the last afterTextChanged, then starts the countdown whose
			// ticks clear canGetCode so repeat clicks are ignored.
			new SmsCodeRequest().send(phone);
			countDownTimer.start();
		}
	}

	private void bindPhone() {
		if (canBind) {
			new PhoneLoginTask(getContext()).execute(phone, code);
		}
	}
}

/*
 * Implements the phone-and-password login page together with entry points to registration,
 * password recovery and QQ, WeChat or Sina login. The constructor inflates the layout into the
 * base layer, then wires views and prefills the saved phone; login and social buttons hand off to
 * AccountManager, while signup and recovery post messages through MessageDispatcher. The page
 * subscribes to login-state events while alive and unsubscribes when its window state changes to
 * code 4.
 */
package com.valbeto.ttclub.account.login;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.SocialPlatform;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.AlphaImageView;
import com.valbeto.ttclub.widget.AlphaTextView;

public class LoginView extends BasePage implements View.OnClickListener {

	/**
	 * These five views are package-private; the text watchers receive this page as their
	 * constructor argument.
	 */
	EditText phoneInput;
	EditText passwordInput;
	AlphaImageView clearPhoneButton;
	AlphaImageView clearPasswordButton;
	AlphaTextView loginButton;
	/**
	 * Stays 0 unless setLoginMode is called; only the register button reads it.
	 */
	private int loginMode;

	public LoginView(Context context, ActionListener listener) {
		super(context, listener);
		setTitle(R.string.account_login_login_back);
		setTitleColor(ResourceUtils.getColor2(R.color.community_llgray));
		setTitleBarBackground(ResourceUtils.getColor2(R.color.guide_user_bg_color));
		View contentView = View.inflate(getContext(), R.layout.account_login_layout, null);
		// The content is attached before bindViews, because several lookups there use the page's
		// own findViewById, which only finds views already in its hierarchy.
		getBaseLayer().addView(contentView, getContentLPForBaseLayer());

		bindViews(contentView);
		initData();
		Analytics.onPageStart("page_login_view");
	}

	private void bindViews(View contentView) {
		phoneInput = (EditText) contentView.findViewById(R.id.account_login_phone);
		passwordInput = (EditText) contentView.findViewById(R.id.account_login_password);

		clearPhoneButton = (AlphaImageView) contentView.findViewById(R.id.account_login_phone_clear_button);

		clearPasswordButton = (AlphaImageView) contentView.findViewById(R.id.account_login_password_clear_button);

		// Found on the page rather than on contentView; its click listener is set later in
		// initData.
		loginButton = (AlphaTextView) findViewById(R.id.account_login_login);
		findViewById(R.id.account_login_signup).setOnClickListener(this);
		findViewById(R.id.account_login_forget_password).setOnClickListener(this);
		findViewById(R.id.account_login_wechat).setOnClickListener(this);
		findViewById(R.id.account_login_weibo).setOnClickListener(this);
		findViewById(R.id.account_login_qq).setOnClickListener(this);
		findViewById(R.id.account_register_button).setOnClickListener(this);
	}

	private void initData() {
		String phoneSaved = AccountManager.getInstance().getSavedPhone();
		// The clear button is shown only when a saved phone is about to be prefilled.
		if (StringUtils.isEmpty(phoneSaved)) {
			clearPhoneButton.setVisibility(View.GONE);
		} else {
			clearPhoneButton.setVisibility(View.VISIBLE);
		}
		phoneInput.setText(phoneSaved);
		loginButton.setOnClickListener(this);
		clearPhoneButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		// The subscription is dropped in onWindowStateChange on code 4.
		EventBus.getInstance().subscribe(this, EventType.LOGIN_STATE_CHANGED);
		// Watchers are added after setText, so prefilling the saved phone does not reach them.
		addTextWatchers();
	}
	
	private void addTextWatchers() {
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
	    passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
	}

	/**
	 * The value is read at click time, so it must be set before the register button is tapped to
	 * take effect.
	 */
	public void setLoginMode(int mode) {
		loginMode = mode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.account_login_phone_clear_button:
				// Clearing is done by setting empty text, which the phone watcher also sees.
				phoneInput.setText("");
				break;
			case R.id.account_login_password_clear_button:
				passwordInput.setText("");
				break;
			case R.id.account_login_login:
				DeviceManager.getInstance().hideSoftInput();
				login();
				break;
			case R.id.account_login_signup:
				DeviceManager.getInstance().hideSoftInput();
				MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_REGISTER_WINDOW);
				break;
			case R.id.account_login_forget_password:
				DeviceManager.getInstance().hideSoftInput();
				MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_RETRIEVE_PASSWORD_WINDOW);
				break;
			case R.id.account_register_button:
				DeviceManager.getInstance().hideSoftInput();
				// Only mode 1 sends the register message with arg1 set to 2. Every other mode
				// closes this page through actionListener.onWindowExit.
				if (loginMode == 1) {
					Message message = Message.obtain();
					message.what = MessageCodes.SHOW_REGISTER_WINDOW;
					message.arg1 = 2;
					MessageDispatcher.getInstance().sendMessage(message);
				} else {
					actionListener.onWindowExit(this, true);
				}
				break;
			case R.id.account_login_qq:
				AccountManager.getInstance().loginWithPlatform(SocialPlatform.QQ);
				break;
			case R.id.account_login_wechat:
				AccountManager.getInstance().loginWithPlatform(SocialPlatform.WECHAT);
				break;
			case R.id.account_login_weibo:
				AccountManager.getInstance().loginWithPlatform(SocialPlatform.SINA);
				break;
		}
	}

	private void login() {
		String phone = phoneInput.getText().toString();
		String password = passwordInput.getText().toString();
		// Text is passed as typed, with no length check or trimming on this page.
		AccountManager.getInstance().loginWithPassword(phone, password);
		
	}
	
	@Override
	protected void onWindowStateChange(int code) {
		super.onWindowStateChange(code);
		
		// Code 4 ends the event subscription; codes 3 and 5 only hide the keyboard, and any other
		// code does nothing beyond the base handling.
		if (code == 4) {
			EventBus.getInstance().unsubscribe(this, EventType.LOGIN_STATE_CHANGED);
		} else if (code == 3) {
			DeviceManager.getInstance().hideSoftInput();
		} else if (5 == code) {
			DeviceManager.getInstance().hideSoftInput();
		}
	}
}

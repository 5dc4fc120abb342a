/*
 * Sign-up form page that collects phone, nickname and password. One shared text watcher keeps the
 * three strings in fields and uses them to toggle the sign-up button's look and the canSubmit
 * flag. A click on the sign-up button goes through SubmitClickListener to submit, which validates
 * the fields, asks SmsCodeRequest for a code and dispatches MSG_SHOW_VERIFICATION_PAGE with a
 * bundle carrying the three values. The page also offers social-platform login through
 * AccountManager, a login button whose action depends on registerType, and clear buttons that
 * empty each input.
 */
package com.valbeto.ttclub.account.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.SmsCodeRequest;
import com.valbeto.ttclub.account.session.SocialPlatform;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.AlphaImageView;
import com.valbeto.ttclub.widget.AlphaTextView;

public class SignUpPage extends BasePage implements TextWatcher, View.OnClickListener {
    /**
     * Set only by afterTextChanged. It is true when the phone has 11 characters, the nickname is
     * non-empty and the password is 6 to 18 characters long, and requestSmsCode reads it.
     */
    private boolean canSubmit;
    /**
     * The three strings start empty and are replaced by afterTextChanged, so submit can read their
     * lengths without null checks.
     */
    private String phone = "";
    private String nickname = "";
    private String password = "";
    private AlphaTextView signUpButton;

    private EditText phoneInput;
    private EditText nicknameInput;
    private EditText passwordInput;
    private AlphaImageView phoneClearButton;
    private AlphaImageView nicknameClearButton;
    private AlphaImageView passwordClearButton;

    private int registerType;
    private AlphaTextView loginButtonInRegister;

    public SignUpPage(Context context, ActionListener listener) {
        super(context, listener);
        setTitle(R.string.account_login_login_back);
        setTitleColor(ResourceUtils.getColor2(R.color.community_llgray));
        setTitleBarBackground(ResourceUtils.getColor2(R.color.guide_user_bg_color));
        View content = View.inflate(getContext(), R.layout.account_signup_layout, null);
        getBaseLayer().addView(content, getContentLPForBaseLayer());
        phoneInput = (EditText) findViewById(R.id.account_signup_phone);
        // The page itself is the watcher for all three inputs.
        phoneInput.addTextChangedListener(this);
        nicknameInput = (EditText) findViewById(R.id.account_signup_nickname);
        nicknameInput.addTextChangedListener(this);
        // Filters run in array order: NicknameFilter first drops rejected insertions, then
        // LengthFilter caps the nickname at 8 characters.
        nicknameInput.setFilters(new InputFilter[]{new NicknameFilter(this), new InputFilter.LengthFilter(8)});
        passwordInput = (EditText) findViewById(R.id.account_signup_password);
        passwordInput.addTextChangedListener(this);

        signUpButton = (AlphaTextView) findViewById(R.id.sig_up);
        // Sign-up clicks use SubmitClickListener rather than this page's onClick switch, which has
        // no case for this id.
        signUpButton.setOnClickListener(new SubmitClickListener(this));
        phoneClearButton = (AlphaImageView) findViewById(R.id.account_signup_phone_clear_button);
        nicknameClearButton = (AlphaImageView) findViewById(R.id.account_signup_nickname_clear_button);
        passwordClearButton = (AlphaImageView) findViewById(R.id.account_signup_password_clear_button);
        loginButtonInRegister = (AlphaTextView) findViewById(R.id.account_login_button_in_register);
        findViewById(R.id.account_register_wechat).setOnClickListener(this);
        findViewById(R.id.account_register_weibo).setOnClickListener(this);
        findViewById(R.id.account_register_qq).setOnClickListener(this);
        loginButtonInRegister.setOnClickListener(this);
        phoneClearButton.setOnClickListener(this);
        nicknameClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);

        // Logged once each time the page is constructed.
        Analytics.onPageStart("page_register_view");
    }

    public void setRegisterType(int type) {
        this.registerType = type;
    }

    /**
     * Checks run in order and show only the first failure: phone length 11, then password at least
     * 6, then a non-empty nickname. For example, phone 12345678901, password abcdef and nickname a
     * pass all three, and then both the code request and the verification-page message are issued.
     */
    public void submit() {
        if (phone.length() != 11) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.account_login_check_phone), Toast.LENGTH_SHORT);
        } else if (password.length() < 6) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.account_login_check_password), Toast.LENGTH_SHORT);
        } else if (nickname.length() == 0) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.account_signup_input_nickname_hint), Toast.LENGTH_SHORT);
        } else {
            // The phone is read again from the input so the bundle carries the field's current
            // text.
            phone = phoneInput.getText().toString();
            requestSmsCode();
            DeviceManager.getInstance().hideSoftInput();
            // The bundle keys phone, nickname and password are read back by
            // VerificationPage.setTransitiveData.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("nickname", nickname);
            bundle.putString("password", password);
            msg.obj = bundle;
            msg.what = MessageCodes.MSG_SHOW_VERIFICATION_PAGE;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    /**
     * Window states 3 and 5 hide the soft keyboard, and every state is still passed to the base
     * class first.
     */
    @Override
    protected void onWindowStateChange(int what) {
        super.onWindowStateChange(what);
        if (what == 3) {
            DeviceManager.getInstance().hideSoftInput();
        } else if (5 == what) {
            DeviceManager.getInstance().hideSoftInput();
        }
    }

    /**
     * Social buttons hand off to AccountManager with the matching SocialPlatform, and the weibo
     * button maps to SINA. Clear buttons empty their input, which fires afterTextChanged and so
     * hides that clear button and recomputes canSubmit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_register_qq:
                AccountManager.getInstance().loginWithPlatform(SocialPlatform.QQ);
                break;
            case R.id.account_register_wechat:
                AccountManager.getInstance().loginWithPlatform(SocialPlatform.WECHAT);
                break;
            case R.id.account_register_weibo:
                AccountManager.getInstance().loginWithPlatform(SocialPlatform.SINA);
                break;
            case R.id.account_login_button_in_register:
                DeviceManager.getInstance().hideSoftInput();
                // registerType stays 0 unless setRegisterType is called, so by default this button
                // closes this page through actionListener.onWindowExit.
                if (registerType == 1) {
                    // When registerType is 1, the login window is requested through
                    // MessageDispatcher with arg1 set to 2 instead of closing this page.
                    Message msg = Message.obtain();
                    msg.what = MessageCodes.SHOW_LOGIN_WINDOW;
                    msg.arg1 = 2; //注册页的登陆按钮
                    MessageDispatcher.getInstance().sendMessage(msg);
                } else {
                    actionListener.onWindowExit(this, true);
                }
                break;
            case R.id.account_signup_phone_clear_button:
                phoneInput.setText("");
                break;
            case R.id.account_signup_nickname_clear_button:
                nicknameInput.setText("");
                break;
            case R.id.account_signup_password_clear_button:
                passwordInput.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Reads all three inputs again whichever field changed, keeping phone, nickname and password
     * in sync and showing each clear button only while its field is non-empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        phone = phoneInput.getText().toString();
        if (phone.length() > 0) {
            phoneClearButton.setVisibility(View.VISIBLE);
        } else {
            phoneClearButton.setVisibility(View.GONE);
        }
        nickname = nicknameInput.getText().toString();
        if (nickname.length() > 0) {
            nicknameClearButton.setVisibility(View.VISIBLE);
        } else {
            nicknameClearButton.setVisibility(View.GONE);
        }
        password = passwordInput.getText().toString();
        if (password.length() > 0) {
            passwordClearButton.setVisibility(View.VISIBLE);
        } else {
            passwordClearButton.setVisibility(View.GONE);
        }
        // Example: an 11-digit phone, nickname a and a 19-character password fail the upper bound,
        // which leaves the normal background and canSubmit false. A 6-character password passes.
        if (phone.length() == 11 && nickname.length() > 0 && password.length() > 5
                && password.length() < 19) {
            signUpButton.setBackgroundResource(R.drawable.account_login_on);
            canSubmit = true;
        } else {
            signUpButton.setBackgroundResource(R.drawable.account_login_normal);
            canSubmit = false;
        }
    }

    /**
     * canSubmit comes from the last afterTextChanged run, which also caps the password at 18
     * characters.
     */
    public void requestSmsCode() {
        if (canSubmit) {
            new SmsCodeRequest().send(phone);
        }
    }
}

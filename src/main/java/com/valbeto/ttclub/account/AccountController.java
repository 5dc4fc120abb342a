package com.valbeto.ttclub.account;

import android.os.Bundle;
import android.os.Message;

import com.valbeto.ttclub.account.login.BindPhoneView;
import com.valbeto.ttclub.account.login.ForgotPasswordView;
import com.valbeto.ttclub.account.login.LoginPanel;
import com.valbeto.ttclub.account.login.LoginView;
import com.valbeto.ttclub.account.login.SignUpPage;
import com.valbeto.ttclub.account.login.VerificationPage;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.util.StringUtils;

/**
 * Opens the sign-in pages (login panel, login, sign-up, verification, forgotten password, bind
 * phone) and closes them once their job is done. A non-null field means that page is on the
 * window stack.
 */
public class AccountController extends ResultHandler {

    private LoginView loginView;
    private SignUpPage signUpPage;
    private VerificationPage verificationPage;
    private ForgotPasswordView forgotPasswordView;
    private BindPhoneView bindPhoneView;

    public AccountController() {
        registerMessage(MessageCodes.SHOW_LOGIN_PANEL);
        registerMessage(MessageCodes.SHOW_LOGIN_WINDOW);
        registerMessage(MessageCodes.SHOW_REGISTER_WINDOW);
        registerMessage(MessageCodes.SHOW_RETRIEVE_PASSWORD_WINDOW);
        registerMessage(MessageCodes.MSG_SHOW_VERIFICATION_PAGE);
        registerMessage(MessageCodes.SHOW_BIND_PHONE_WINDOW);
        registerMessage(MessageCodes.MSG_REGISTER_SUCCESS);
        registerMessage(MessageCodes.RESET_PASSWORD_SUCCESS);
        registerMessage(MessageCodes.SKIP_BIND_PHONE);
        registerMessage(MessageCodes.IS_FORGET_PASSWORD_SHOWING);
        EventBus.getInstance().subscribe(this, EventType.LOGIN_STATE_CHANGED);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == MessageCodes.SHOW_LOGIN_PANEL) {
            new LoginPanel(context).showPanel();
        } else if (msg.what == MessageCodes.SHOW_LOGIN_WINDOW) {
            if (loginView == null) {
                loginView = new LoginView(context, this);
            }
            // arg1: 0 plain, 1 from the login guide, 2 from the sign-up page
            loginView.setLoginMode(msg.arg1);
            windowManager.pushWindow(loginView);
        } else if (msg.what == MessageCodes.SHOW_REGISTER_WINDOW) {
            if (signUpPage == null) {
                signUpPage = new SignUpPage(context, this);
            }
            signUpPage.setRegisterType(msg.arg1);
            windowManager.pushWindow(signUpPage);
        } else if (msg.what == MessageCodes.SHOW_RETRIEVE_PASSWORD_WINDOW) {
            if (forgotPasswordView == null) {
                forgotPasswordView = new ForgotPasswordView(context, this);
            }
            windowManager.pushWindow(forgotPasswordView);
        } else if (msg.what == MessageCodes.MSG_SHOW_VERIFICATION_PAGE) {
            if (verificationPage == null) {
                verificationPage = new VerificationPage(context, this);
            }
            verificationPage.setTransitiveData((Bundle) msg.obj);
            windowManager.pushWindow(verificationPage);
        } else if (msg.what == MessageCodes.SHOW_BIND_PHONE_WINDOW) {
            if (bindPhoneView == null) {
                bindPhoneView = new BindPhoneView(context, this);
            }
            windowManager.pushWindow(bindPhoneView);
        } else if (msg.what == MessageCodes.MSG_REGISTER_SUCCESS) {
            close(verificationPage);
            close(signUpPage);
        } else if (msg.what == MessageCodes.RESET_PASSWORD_SUCCESS) {
            close(forgotPasswordView);
        } else if (msg.what == MessageCodes.SKIP_BIND_PHONE) {
            close(bindPhoneView);
        }
    }

    @Override
    public Object handleRequest(Message msg) {
        if (msg.what == MessageCodes.IS_FORGET_PASSWORD_SHOWING) {
            return forgotPasswordView != null;
        }
        return super.handleRequest(msg);
    }

    private void close(BaseDialog page) {
        if (page != null) {
            windowManager.removeWindow(page);
        }
    }

    /**
     * A sign-in closes the login and sign-up pages, and the bind page once the account has a
     * phone.
     */
    @Override
    public void notify(Event event) {
        super.notify(event);
        AccountManager account = AccountManager.getInstance();
        if (event.what == EventType.LOGIN_STATE_CHANGED && account.isLoggedIn()) {
            close(verificationPage);
            close(signUpPage);
            close(loginView);
            if (StringUtils.isNotEmpty(account.getUserInfo().getPhone())) {
                close(bindPhoneView);
            }
        }
    }

    @Override
    public void onWindowExit(BaseDialog dialog, boolean animated) {
        super.onWindowExit(dialog, animated);
        if (dialog == loginView) {
            loginView = null;
        } else if (dialog == signUpPage) {
            signUpPage = null;
        } else if (dialog == verificationPage) {
            verificationPage = null;
        } else if (dialog == bindPhoneView) {
            bindPhoneView = null;
        } else if (dialog == forgotPasswordView) {
            forgotPasswordView = null;
            EventBus.getInstance().post(Event.create(EventType.FORGET_PASSWORD_CLOSED));
        }
    }
}

/*
 * Routes account-related dispatcher messages to page windows. A show message creates or reuses a
 * page and pushes it, and a success message removes the pages it finishes. The fields for the
 * sign-in flow and the profile edit pages are cleared in onWindowExit, so a later show builds a
 * fresh page, and close on a null field does nothing. A sign-in event closes the flow pages, and
 * handleRequest reports whether the forgotten-password page is up.
 */
package com.valbeto.ttclub.account;

import android.os.Bundle;
import android.os.Message;

import com.valbeto.ttclub.account.feedback.AlertSettingPage;
import com.valbeto.ttclub.account.feedback.FeedbackContainerPage;
import com.valbeto.ttclub.account.feedback.MessageFeedbackChatPage;
import com.valbeto.ttclub.account.login.BindPhoneView;
import com.valbeto.ttclub.account.login.ForgotPasswordView;
import com.valbeto.ttclub.account.login.LoginPanel;
import com.valbeto.ttclub.account.login.LoginView;
import com.valbeto.ttclub.account.login.SignUpPage;
import com.valbeto.ttclub.account.login.VerificationPage;
import com.valbeto.ttclub.account.profile.BlacklistPage;
import com.valbeto.ttclub.account.profile.NicknameChangePage;
import com.valbeto.ttclub.account.profile.PasswordChangePage;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.account.FeedbackBean;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.util.StringUtils;

/**
 * Opens the sign-in pages (login panel, login, sign-up, verification, forgotten password, bind
 * phone; the profile's nickname and password changes) and closes them once their job is done.
 * A non-null field means that page is on the window stack.
 */
public class AccountController extends ResultHandler {

    private LoginView loginView;
    private SignUpPage signUpPage;
    private VerificationPage verificationPage;
    private ForgotPasswordView forgotPasswordView;
    private BindPhoneView bindPhoneView;
    private NicknameChangePage nicknameChangePage;
    private PasswordChangePage passwordChangePage;

    /**
     * Each code handled below is registered here, and the sign-in event is what feeds notify.
     */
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
        registerMessage(MessageCodes.SHOW_NICKNAME_EDIT);
        registerMessage(MessageCodes.NICKNAME_CHANGED);
        registerMessage(MessageCodes.SHOW_CHANGE_PASSWORD);
        registerMessage(MessageCodes.PASSWORD_CHANGED);
        registerMessage(MessageCodes.OPEN_FEEDBACK);
        registerMessage(MessageCodes.OPEN_FEEDBACK_CHAT);
        registerMessage(MessageCodes.OPEN_ALERT_SETTING);
        registerMessage(MessageCodes.SHOW_BLACKLIST);
        EventBus.getInstance().subscribe(this, EventType.LOGIN_STATE_CHANGED);
    }

    @Override
    public void onMessage(Message msg) {
        // The base handler runs first for every message, before this class picks a branch by code.
        super.onMessage(msg);
        if (msg.what == MessageCodes.SHOW_LOGIN_PANEL) {
            // The login panel is kept in no field, so nothing here closes it.
            new LoginPanel(context).showPanel();
        } else if (msg.what == MessageCodes.SHOW_LOGIN_WINDOW) {
            // The login page is built once and reused while its field is set. A repeat show pushes
            // the same object again with the new mode.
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
            // arg1 goes to the sign-up page as its register type without any check.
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
            // msg.obj must be a Bundle or null; any other type fails this cast.
            verificationPage.setTransitiveData((Bundle) msg.obj);
            windowManager.pushWindow(verificationPage);
        } else if (msg.what == MessageCodes.SHOW_BIND_PHONE_WINDOW) {
            if (bindPhoneView == null) {
                bindPhoneView = new BindPhoneView(context, this);
            }
            windowManager.pushWindow(bindPhoneView);
        } else if (msg.what == MessageCodes.MSG_REGISTER_SUCCESS) {
            // Both pages of the sign-up flow are removed. Either may already be gone, which close
            // allows.
            close(verificationPage);
            close(signUpPage);
        } else if (msg.what == MessageCodes.RESET_PASSWORD_SUCCESS) {
            close(forgotPasswordView);
        } else if (msg.what == MessageCodes.SKIP_BIND_PHONE) {
            close(bindPhoneView);
        } else if (msg.what == MessageCodes.SHOW_NICKNAME_EDIT) {
            // Unlike the sign-in pages, the nickname and password pages are built fresh on each
            // show. The field keeps only the newest one, for the matching changed message to
            // close.
            nicknameChangePage = new NicknameChangePage(context, this);
            windowManager.pushWindow(nicknameChangePage);
        } else if (msg.what == MessageCodes.NICKNAME_CHANGED) {
            close(nicknameChangePage);
        } else if (msg.what == MessageCodes.SHOW_CHANGE_PASSWORD) {
            passwordChangePage = new PasswordChangePage(context, this);
            windowManager.pushWindow(passwordChangePage);
        } else if (msg.what == MessageCodes.PASSWORD_CHANGED) {
            close(passwordChangePage);
        } else if (msg.what == MessageCodes.OPEN_FEEDBACK) {
            // The feedback, alert and blacklist pages are kept in no field, so no message here
            // closes them.
            windowManager.pushWindow(new FeedbackContainerPage(context, this));
        } else if (msg.what == MessageCodes.OPEN_FEEDBACK_CHAT) {
            MessageFeedbackChatPage chatPage = new MessageFeedbackChatPage(context, this);
            // msg.obj must be a FeedbackInfo for this cast to succeed.
            chatPage.setData((FeedbackBean.FeedbackInfo) msg.obj);
            windowManager.pushWindow(chatPage);
        } else if (msg.what == MessageCodes.OPEN_ALERT_SETTING) {
            windowManager.pushWindow(new AlertSettingPage(context, this));
        } else if (msg.what == MessageCodes.SHOW_BLACKLIST) {
            windowManager.pushWindow(new BlacklistPage(context, this));
        }
    }

    @Override
    public Object handleRequest(Message msg) {
        if (msg.what == MessageCodes.IS_FORGET_PASSWORD_SHOWING) {
            // True while the forgotten-password page is on the stack, because its field is cleared
            // only in onWindowExit.
            return forgotPasswordView != null;
        }
        // Every other code gets the base class's answer.
        return super.handleRequest(msg);
    }

    private void close(BaseDialog page) {
        // A null page is skipped, so closing a page that was never shown or has already left does
        // nothing.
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
        // Only a change that ends signed in closes pages; a sign-out leaves them open.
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
        // Fields are cleared by identity, so only the exact page object that left is forgotten. An
        // older nickname or password page leaving does not clear the newer one held in the field.
        if (dialog == loginView) {
            loginView = null;
        } else if (dialog == signUpPage) {
            signUpPage = null;
        } else if (dialog == verificationPage) {
            verificationPage = null;
        } else if (dialog == bindPhoneView) {
            bindPhoneView = null;
        } else if (dialog == nicknameChangePage) {
            nicknameChangePage = null;
        } else if (dialog == passwordChangePage) {
            passwordChangePage = null;
        } else if (dialog == forgotPasswordView) {
            forgotPasswordView = null;
            // Only the forgotten-password page announces its exit. The event is posted after the
            // field is cleared, so a listener asking IS_FORGET_PASSWORD_SHOWING gets false.
            EventBus.getInstance().post(Event.create(EventType.FORGET_PASSWORD_CLOSED));
        }
    }
}

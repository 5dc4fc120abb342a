/*
 * Decides which onboarding window sits on top of the window stack: the login guide, the new-user
 * guide, or neither. It handles messages that ask it to show either guide or ask whether one is
 * showing. It also handles login-state change events, which it defers through a delayed
 * CheckLoginTask before reading the account. The two window fields track what it has pushed and
 * are cleared when those windows exit or are replaced. When the guide flow ends, it posts a
 * guide-finished event and, while a stored preference is still unset, a delayed
 * homepage-first-show event.
 */
package com.valbeto.ttclub.guide;

import android.os.Message;

import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.UserInfo2;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.TaskScheduler;

public class GuideController extends ResultHandler {

    /**
     * Set when the login guide is pushed. Cleared when it exits, when checkLoginState pops it, or
     * when the new-user guide is pushed.
     */
    private LoginGuideWindow loginGuide;
    private NewUserGuideView homeWindow;

    public GuideController() {
        registerMessage(MessageCodes.MSG_SHOW_LOGIN_GUIDE);
        registerMessage(MessageCodes.MSG_SHOW_NEW_USER_GUIDE);
        registerMessage(MessageCodes.MSG_IS_GUIDE_SHOWING);
        EventBus.getInstance().subscribe(this, EventType.LOGIN_STATE_CHANGED);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == MessageCodes.MSG_SHOW_LOGIN_GUIDE) {
            // The message object must be a non-null Boolean, because a null would throw on
            // unboxing. It becomes the window's pop-back flag.
            boolean show = (Boolean) msg.obj;
            showLoginGuide(show);

        } else if (msg.what == MessageCodes.MSG_SHOW_NEW_USER_GUIDE) {
            showHomeWindow();

        }
    }

    @Override
    public Object handleRequest(Message msg) {
        if (msg.what == MessageCodes.MSG_IS_GUIDE_SHOWING) {
            // Answers from the two fields alone, not from the window stack, so it stays true until
            // onWindowExit or another step clears them.
            if (loginGuide == null && homeWindow == null) {
                return false;
            } else {
                return true;
            }
        }
        return super.handleRequest(msg);
    }

    private void showLoginGuide(boolean popBack) {
        // Avoids stacking a second login guide on one that is already on top.
        if (!(getCurrentWindow() instanceof LoginGuideWindow)) {
            loginGuide = new LoginGuideWindow(context, this, popBack);
            windowManager.pushWindow(loginGuide);
        }
    }

    private void showHomeWindow() {
        BaseDialog top = getCurrentWindow();
        if (!(top instanceof NewUserGuideView)) {
            // Tells the new-user guide to pop back after it is pushed only when the login guide is
            // currently on top.
            boolean popback = top instanceof LoginGuideWindow;
            homeWindow = new NewUserGuideView(context, this);
            homeWindow.setPopBackWindowAfterPush(popback);
            windowManager.pushWindow(homeWindow, false);
            // Dropped whether or not the login guide was on top.
            loginGuide = null;
        }
    }

    @Override
    public void notify(Event event) {
        super.notify(event);
        if (event.what == EventType.LOGIN_STATE_CHANGED) {
            // The check runs later through CheckLoginTask instead of inside the event callback.
            TaskScheduler.postDelayed(2, new CheckLoginTask(this), 20L);
        }
    }

    @Override
    public void onWindowExit(BaseDialog dialog, boolean fromUser) {
        super.onWindowExit(dialog, fromUser);
        // Exit of the new-user guide finishes the whole flow. Exit of the login guide only clears
        // its field and posts nothing.
        if (dialog instanceof NewUserGuideView) {
            homeWindow = null;
            Event evt = Event.create(EventType.EVENT_GUIDE_FINISHED);
            EventBus.getInstance().post(evt);

            showHomepageTipOnce();

        } else if (dialog instanceof LoginGuideWindow) {
            loginGuide = null;
        }
    }

    // Shows the new-user guide when the account reports 0, otherwise closes the login guide if it is on top.
    final void checkLoginState() {
        UserInfo2 user = AccountManager.getInstance().getUserInfo();
        boolean show = false;
        // A null user, an empty state, or a non-numeric state (parsed as -1) all leave show false.
        // For example, "0" shows the guide, while "1" or "abc" do not.
        if (user != null) {
            String uid = user.getProfileState();
            if (StringUtils.isNotEmpty(uid)) {
                int t = StringUtils.toInt(uid, -1);
                if (t == 0) {
                    show = true;
                }
            }
        }
        if (show) {
            showHomeWindow();

        } else if (getCurrentWindow() instanceof LoginGuideWindow) {
            loginGuide = null;
            windowManager.popWindow(false);
            Event event = Event.create(EventType.EVENT_GUIDE_FINISHED);
            EventBus.getInstance().post(event);

            showHomepageTipOnce();
        }
    }

    private void showHomepageTipOnce() {
        // The preference defaults to true and is written false right after posting, so the tip
        // event goes out only once across runs.
        boolean first = PrefsUtils.getBoolean("homepageIsFirstShow", true);
        if (first) {
            Event event = Event.create(EventType.EVENT_HOMEPAGE_FIRST_SHOW);
            EventBus.getInstance().postDelayed(event, 300L);
            PrefsUtils.putBoolean2("homepageIsFirstShow", false);
        }
    }

}

package com.valbeto.ttclub.account.session;

import android.net.Uri;
import android.os.Message;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.sdk.ShareManager;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;

/**
 * Who is signed in. The session (token, user id and the user's profile) is kept in the prefs, so
 * autoLogin at the next start signs the same user in again; the network layer's common
 * parameters carry the token and user id from the prefs keys "token" and "userId".
 */
public class AccountManager {

    static final String USER_URL = "http://api.service.example/user.php";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER = "account_user";
    private static final String KEY_PHONE = "account_phone";

    private static AccountManager instance;

    /**
     * Takes a social account the platform SDK has authorised on to the server's social login.
     */
    final SocialLoginListener listener = new SocialLoginListener();
    private UserInfo2 userInfo;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * A client for one user.php action, carrying the common parameters (token and user id).
     */
    static HttpClient newRequest(String action) {
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", action);
        return client;
    }

    public void loginWithPassword(String phone, String password) {
        PrefsUtils.putString2(KEY_PHONE, phone);
        HttpClient client = newRequest("login");
        client.setHeader("phone", phone);
        client.setHeader("password", password);
        client.request(USER_URL, HttpMethod.POST, new LoginCallback(false));
    }

    public void loginWithPlatform(SocialPlatform platform) {
        ShareManager.getInstance().login(platform, new ThirdPartyLoginListener(this));
    }

    /**
     * Signs in again with the saved session and refreshes the user from the server. LOGIN_READY is
     * posted once that is settled, or at once when no session is saved.
     */
    public void autoLogin() {
        UserInfo2 saved = null;
        String json = PrefsUtils.getString(KEY_USER, "");
        if (StringUtils.isNotEmpty(json) && StringUtils.isNotEmpty(PrefsUtils.getString(KEY_TOKEN, ""))) {
            saved = new Gson().fromJson(json, UserInfo2.class);
        }
        if (saved == null) {
            // A new user (no saved session, the new-user guide never finished) gets the login guide.
            if (PrefsUtils.getBoolean("isFirstLogin", true)) {
                Message msg = Message.obtain();
                msg.what = MessageCodes.MSG_SHOW_LOGIN_GUIDE;
                msg.obj = Boolean.FALSE;
                MessageDispatcher.getInstance().sendMessage(msg);
            }
            EventBus.getInstance().post(Event.create(EventType.LOGIN_READY));
            return;
        }
        userInfo = saved;
        EventBus.getInstance().post(Event.create(EventType.LOGIN_STATE_CHANGED));
        newRequest("userInfo").request(USER_URL, HttpMethod.POST, new UserInfoCallback(true));
    }

    /**
     * Stores a signed-in user with its token and tells the app. A social login whose account has
     * no phone asks for one to be bound.
     */
    void onLogin(UserInfo2 user, String token, boolean askPhone) {
        if (StringUtils.isNotEmpty(token)) {
            PrefsUtils.putString2(KEY_TOKEN, token);
        }
        saveUser(user);
        EventBus.getInstance().post(Event.create(EventType.LOGIN_STATE_CHANGED));
        if (askPhone && StringUtils.isEmpty(user.getPhone())) {
            MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_BIND_PHONE_WINDOW);
        }
    }

    void saveUser(UserInfo2 user) {
        userInfo = user;
        PrefsUtils.putString2(KEY_USER_ID, user.getUserId());
        PrefsUtils.putString2(KEY_USER, new Gson().toJson(user));
    }

    public boolean isLoggedIn() {
        return userInfo != null;
    }

    /**
     * Null while nobody is signed in.
     */
    public UserInfo2 getUserInfo() {
        return userInfo;
    }

    /**
     * The phone of the last password login, to fill the login form.
     */
    public String getSavedPhone() {
        return PrefsUtils.getString(KEY_PHONE, "");
    }

    /**
     * 1 man, 2 woman, 0 unknown or signed out.
     */
    public int getUserSex() {
        return userInfo == null ? 0 : StringUtils.toInt(userInfo.getSex(), 0);
    }

    /**
     * The sex as an analytics label: "man", "woman" or "".
     */
    public String getGender() {
        int sex = getUserSex();
        return sex == 1 ? "man" : sex == 2 ? "woman" : "";
    }

    public boolean isMale() {
        return getUserSex() == 1;
    }

    /**
     * Offers sign-in: the panel of social accounts with the way to the phone login.
     */
    public void showLogin() {
        MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_LOGIN_PANEL);
    }

    /**
     * The server refused the token: the user is signed out and offered sign-in again.
     */
    public void handleSessionExpired() {
        clearAccount();
        clearSessionData();
        showLogin();
    }

    /**
     * Fetches the user again; ACCOUNT_INFO_CHANGED follows when it arrives.
     */
    public void refreshUserInfo() {
        if (isLoggedIn()) {
            newRequest("userInfo").request(USER_URL, HttpMethod.POST, new UserInfoCallback(false));
        }
    }

    /**
     * Records the new-user guide's answers on the signed-in user.
     */
    public void updateUserInfo(int sex, int marriage, int profileState) {
        if (userInfo != null) {
            userInfo.setSex(String.valueOf(sex));
            userInfo.setMarriage(String.valueOf(marriage));
            userInfo.setProfileState(String.valueOf(profileState));
            saveUser(userInfo);
            EventBus.getInstance().post(Event.create(EventType.ACCOUNT_INFO_CHANGED));
        }
    }

    public void showAvatar(SimpleDraweeView view) {
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getHeadimageUrl())) {
            view.setImageURI(Uri.parse(userInfo.getHeadimageUrl()));
        } else {
            view.setImageResource(R.drawable.account_no_login_head_image);
        }
    }

    /**
     * Ends the session on the server, then here.
     */
    public void logout() {
        newRequest("logout").request(USER_URL, HttpMethod.POST, null);
        clearAccount();
        clearSessionData();
    }

    public void notifyLogout(boolean showTip) {
        if (showTip) {
            ToastUtils.showToast(R.string.account_logout_done);
        }
    }

    /**
     * Forgets the signed-in user.
     */
    public void clearAccount() {
        userInfo = null;
        PrefsUtils.putString2(KEY_USER, "");
    }

    /**
     * Drops the session's token and user id, which the common parameters carry, and tells the app
     * that nobody is signed in.
     */
    public void clearSessionData() {
        PrefsUtils.putString2(KEY_TOKEN, "");
        PrefsUtils.putString2(KEY_USER_ID, "");
        EventBus.getInstance().post(Event.create(EventType.LOGIN_STATE_CHANGED));
    }
}

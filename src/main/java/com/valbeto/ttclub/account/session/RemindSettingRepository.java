package com.valbeto.ttclub.account.session;

import com.valbeto.ttclub.bean.account.MyPageVisibilityBean;
import com.valbeto.ttclub.bean.account.RemindSetting;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.ResultCallback;

/**
 * The settings the server keeps for the user: whether the personal page is shown to others, and
 * which reminders are sent.
 */
public class RemindSettingRepository {

    public void loadVisibility(ResultCallback callback) {
        AccountManager.newRequest("pageVisibility")
                .requestAs(AccountManager.USER_URL, HttpMethod.POST, MyPageVisibilityBean.class, callback);
    }

    /**
     * @param value "0" or "1"
     */
    public void updateVisibility(String value, ResultCallback callback) {
        HttpClient client = AccountManager.newRequest("setPageVisibility");
        client.setHeader("settingValue", value);
        client.request(AccountManager.USER_URL, HttpMethod.POST, callback);
    }

    public void loadRemindSetting(ResultCallback callback) {
        AccountManager.newRequest("remindSetting")
                .requestAs(AccountManager.USER_URL, HttpMethod.POST, RemindSetting.class, callback);
    }

    /**
     * @param message private-message reply reminders, "0" or "1"
     * @param card    like and collect reminders, "0" or "1"
     */
    public void updateRemindSetting(String message, String card, ResultCallback callback) {
        HttpClient client = AccountManager.newRequest("setRemindSetting");
        client.setHeader("privateMsgReply", message);
        client.setHeader("cardPush", card);
        client.request(AccountManager.USER_URL, HttpMethod.POST, callback);
    }
}

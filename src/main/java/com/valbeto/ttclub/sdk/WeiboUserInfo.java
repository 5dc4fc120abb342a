package com.valbeto.ttclub.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of Weibo's users/show answer that a social login needs.
 */
class WeiboUserInfo {

    String nickname;
    String gender;
    String avatarUrl;

    /**
     * Returns null for a body that is not JSON or carries an error_code.
     */
    static WeiboUserInfo parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("error_code")) {
                return null;
            }
            WeiboUserInfo info = new WeiboUserInfo();
            info.nickname = json.optString("screen_name");
            info.gender = json.optString("gender");
            info.avatarUrl = json.optString("avatar_large");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

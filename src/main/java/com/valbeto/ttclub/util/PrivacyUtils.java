/*
 * Stores a privacy password and an on/off flag through PrefsUtils, checks them, and broadcasts
 * PRIVACY_SETTINGS_CHANGED after saving.
 */
package com.valbeto.ttclub.util;

import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;

/**
 * 隐私设置相关操作
 */
public class PrivacyUtils {

    /**
     * 保存隐私设置
     */
    public static void savePrivacySettings(String password, boolean isOpen) {
        // Null is stored as an empty string, which isPrivacyOpen treats as no password.
        password = (null == password) ? "" : password;
        PrefsUtils.putString2("open_password", password);
        PrefsUtils.putBoolean2("isOpenPrivacy", isOpen);
        MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.PRIVACY_SETTINGS_CHANGED);
    }

    /**
     * 获取密码
     */
    private static String getPrivacyPassword() {
        return PrefsUtils.getString("open_password", "");
    }

    /**
     * 是否开启隐私功能
     */
    public static boolean isPrivacyOpen() {
        // The flag is honoured only while a non-empty password is stored.
        if (StringUtils.isNotEmpty(getPrivacyPassword())) {
            return PrefsUtils.getBoolean("isOpenPrivacy", false);
        }
        return false;
    }

    /**
     * 检测密码是否一致
     */
    public static boolean checkPrivacyPassword(String password) {
        // Empty input is rejected first, so while no password is stored every check fails.
        if (StringUtils.isEmpty(password) || !password.equals(getPrivacyPassword())) {
            return false;
        }
        return true;
    }

}

/*
 * Per-user flags kept in preferences and the cache store, with each key prefixed by the logged-in
 * user's id. A new-user timestamp is stored only once. It counts as current for 24 hours, and
 * after that it is replaced by the sentinel -1000 so that it never counts again.
 */
package com.valbeto.ttclub.homepage;

import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.UserInfo2;
import com.valbeto.ttclub.framework.ContextProvider;
import com.valbeto.ttclub.util.CacheStore;
import com.valbeto.ttclub.util.PrefsUtils;

public class NewUserHelper {

    /**
     * With no user logged in, the key has no id prefix, so logged-out state is shared.
     */
    private static String getUserCacheKey() {
        UserInfo2 user = AccountManager.getInstance().getUserInfo();
        if (user != null) return user.getUserId() +  "_homepage_new_user_content";
        return "homepage_new_user_content";
    }

    /**
     * A missing key reads as -1 and returns false. For example, with a timestamp T, a check at
     * T+2h returns true; at T+25h the difference exceeds 86,400,000 ms, so -1000 is written and
     * false is returned. Because abs is used, a clock moved back by less than a day still counts.
     */
    public static boolean isNewUserWithinDay() {
        final String key = getUserCacheKey();

        long value = PrefsUtils.getLong(key, -1);
        if (value == -1000) {
	        //已经被展示过
            return false;
        }

        if (value > 0) {
            //判断是否在一天之内
            if (Math.abs(System.currentTimeMillis() - value) < (1000 * 60 * 60 * 24)) {
                return true;
            } else {
                //超过了一天，以后都不会被展示
                PrefsUtils.putLong2(key, -1000);
                return false;
            }
        }
        return false;
    }

    /**
     * The contains check keeps the first timestamp, so repeated calls do not extend the one-day
     * window, and an existing -1000 is not overwritten.
     */
    public static void markNewUserShown() {
		final String key = getUserCacheKey();
	    if (!PrefsUtils.contains(key)) {
		    //用户被打上“新用户”的标签的时间
		    PrefsUtils.putLong2(key, System.currentTimeMillis());
	    }
    }

	/**
	 * 给数据key加上用户ID，区分不同用户的状态
	 */
	public static boolean hasStoredValue(String key) {
		boolean retVal = false;
		UserInfo2 user = AccountManager.getInstance().getUserInfo();
		if (user != null) {
			key = user.getUserId() + "_" + key;
		}
		CacheStore store = CacheStore.getInstance(ContextProvider.getPrimaryContext());
		try {
			Object retstr = store.get(key);
			if (retstr != null) retVal = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

	public static void removeStoredValue(String key) {
		UserInfo2 user = AccountManager.getInstance().getUserInfo();
		if (user != null) {
			key = user.getUserId() + "_" + key;
		}
		CacheStore store = CacheStore.getInstance(ContextProvider.getPrimaryContext());
		try {
			store.remove(key + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

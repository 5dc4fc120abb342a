package com.valbeto.ttclub.bean.account;

import com.valbeto.ttclub.bean.BaseBean;

/**
 * The pageVisibility reply: whether the user's personal page is shown to others (settingValue
 * 0 or 1, the state of the settings switch).
 */
public class MyPageVisibilityBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int settingValue;
    }
}

package com.valbeto.ttclub.bean.account;

import com.valbeto.ttclub.bean.BaseBean;

/**
 * The remindSetting reply: whether private-message replies are reminded ("1") or not ("0").
 */
public class RemindSetting extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String privateMsgReply;

        public String getPrivateMsgReply() {
            return privateMsgReply;
        }
    }
}

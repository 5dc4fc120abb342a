/*
 * Maps a status, a message and a block of per-category unread counters.
 */
package com.valbeto.ttclub.bean.account;

//批量获取消息未读数量
public class MessageUnreadCountBean {
    public int status;

    public Data data;

    public String msg;

    public class Data {
        public int privletterCount;
        public int officialMsgCount;
        public int replyMeCount;
        public int praiseMeCount;
        public int msgAllCount;
        public int auditedPostCount;

        /**
         * Sums only four of the counters and leaves out praiseMeCount and msgAllCount. For
         * example, 1 audited, 2 official, 3 letters, 4 replies and 5 praises give 1+2+3+4 = 10.
         */
        public int getAllCount() {
            return auditedPostCount + officialMsgCount + privletterCount + replyMeCount;
        }
    }
}

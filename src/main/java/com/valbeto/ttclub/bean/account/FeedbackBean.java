/*
 * Maps a response with a status code, a message and a data block holding a list of feedback
 * entries, whose ids, counts and times are all Strings.
 */
package com.valbeto.ttclub.bean.account;

import java.util.List;

public class FeedbackBean {
    public int status;
    public String msg;
    public Data data;

    /**
     * Declared as a non-static inner class, so creating one directly needs an enclosing
     * FeedbackBean instance.
     */
    public class Data {
        public List<FeedbackInfo> messageArray;
    }

    public class FeedbackInfo {
        public String replyId;
        public String contentId;
        public String userId;
        public String content;
        public String createTime;
        public String dialogueCount;
        public String uuid;
    }
}

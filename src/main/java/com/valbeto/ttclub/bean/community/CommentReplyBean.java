/*
 * One reply under a comment, naming its writer and whom it answers; its fields are read-only and
 * filled by reflection.
 */
package com.valbeto.ttclub.bean.community;

public class CommentReplyBean {

    private int replyId;
    private int userId;
    private String nickname;
    private String toNickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getContent() {
        return content;
    }
}

package com.valbeto.ttclub.bean.community;

public class CommentReplyBean {

    private int replyId;
    private int userId;
    private String nickname;
    private String toNickname;
    private String content;
}

package com.valbeto.ttclub.bean.community;

public class MyCommentBean {

    private int type;
    private int toPostId;

    public int getType() {
        return type;
    }

    public int getToPostId() {
        return toPostId;
    }
}

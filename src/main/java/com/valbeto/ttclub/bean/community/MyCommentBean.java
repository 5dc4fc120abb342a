/*
 * One of the user's comments with the post it belongs to. content and toPostTitle start empty, so
 * they are not null when omitted.
 */
package com.valbeto.ttclub.bean.community;

public class MyCommentBean {

    private int type;
    private int toPostId;
    private String content = "";
    private String toPostTitle = "";

    public int getType() {
        return type;
    }

    public int getToPostId() {
        return toPostId;
    }

    public String getContent() {
        return content;
    }

    public String getToPostTitle() {
        return toPostTitle;
    }
}

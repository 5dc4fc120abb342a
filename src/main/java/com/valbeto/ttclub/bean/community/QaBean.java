/*
 * A Q&A post reference; unlike most beans here, its postId is a string.
 */
package com.valbeto.ttclub.bean.community;

public class QaBean {

    private String postId;
    private String postTitle;

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }
}

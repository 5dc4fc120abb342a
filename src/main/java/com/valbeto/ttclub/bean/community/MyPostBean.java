/*
 * A post of the user's, reduced to its id and title.
 */
package com.valbeto.ttclub.bean.community;

public class MyPostBean {

    private int postId;
    private String postTitle;

    public int getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }
}

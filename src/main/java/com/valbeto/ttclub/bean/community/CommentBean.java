/*
 * Holds one comment with its counters and first replies. The counters and replys have setters, so
 * code can update them locally without a new reply, e.g. raising praiseCount from 3 to 4. The
 * other fields are read-only.
 */
package com.valbeto.ttclub.bean.community;

import java.util.ArrayList;
import java.util.List;

public class CommentBean {

    private int commentId;
    private int userId;
    private int postId;
    private String nickname;
    private String headimageUrl;
    /**
     * Starts empty, so when the parser runs the constructor and the reply omits content, it is ""
     * rather than null.
     */
    private String content = "";
    private int praiseCount;
    private int replyCount;
    /**
     * Starts as an empty list. setReplys swaps in the caller's list itself rather than copying
     * into this one.
     */
    private List<CommentReplyBean> replys = new ArrayList<>();

    public int getCommentId() {
        return commentId;
    }

    public int getUserId() {
        return userId;
    }

    public int getPostId() {
        return postId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public String getContent() {
        return content;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<CommentReplyBean> getReplys() {
        return replys;
    }

    public void setReplys(List<CommentReplyBean> replys) {
        this.replys = replys;
    }
}

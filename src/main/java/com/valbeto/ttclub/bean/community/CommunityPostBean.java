/*
 * Describes one post as received. The interaction state has setters, so a screen can change it in
 * place, e.g. isPraise from 0 to 1 and praiseCount from 9 to 10: collect, praise, the two counts
 * and images. Identity and text stay read-only. Flags are ints, so an omitted one reads as 0.
 */
package com.valbeto.ttclub.bean.community;

import java.util.ArrayList;
import java.util.List;

/**
 * A post. circleType 1 is a card (image) post, 2 a question; content and images are never null unless the reply sends null.
 */
public class CommunityPostBean {

    private int postId;
    private int userId;
    private String nickname;
    private int circleId;
    private String circleName;
    private String postTitle;
    private String content = "";
    private int circleType;
    /**
     * Read apart from circleType; nothing here relates the two, so check which one a caller uses.
     */
    private int circleTypeX;
    private List<ImageCard> images = new ArrayList<>();
    /**
     * These int flags read 0 when omitted; only isCollect and isPraise can be changed locally.
     */
    private int isCollect;
    private int isPraise;
    private int praiseCount;
    private int replyCount;
    private int isLimitMale;
    /**
     * Read-only like the identity fields; an omitted value reads as 0.
     */
    private int jumpType;
    private int isTop;

    public int getPostId() {
        return postId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getContent() {
        return content;
    }

    public int getCircleType() {
        return circleType;
    }

    public int getCircleTypeX() {
        return circleTypeX;
    }

    public List<ImageCard> getImages() {
        return images;
    }

    public void setImages(List<ImageCard> images) {
        this.images = images;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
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

    public int getIsLimitMale() {
        return isLimitMale;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getIsTop() {
        return isTop;
    }
}

/*
 * Holds one homepage feed item whose fields cover several kinds of entry. Some fields are
 * article-like: title, brief, image and counts. Some serve a vote: vote id, options, total, male
 * and female counts, and the chosen option. The rest are attribute and button labels plus style
 * ids. Praise, comment and image counts arrive as Strings, while vote counts are ints. Only some
 * fields have setters: title, image, icon, praise count and the vote results. All other fields can
 * only be read through this class.
 */
package com.valbeto.ttclub.bean.homepage;

import java.util.List;

public class FeedInfo {
    private String fid;
    private String imageUrl;
    private String styleType;
    private String styleId;
    private String attrValue;
    private String attrType;

    /**
     * Unlike nickName beside it, iconUrl also has a setter.
     */
    private String iconUrl;//center下使用 坑爹 head icon
    private String nickName;//center下使用 坑爹 NickName

    private String uid;
    private String voteId;
    private String leftAttrKey;
    private String leftAttrValue;
    private String rightBtnTitle;
    private List<OptionsBean> options;
    private String title;
    private String brief;
    private String publishtime;

    /**
     * Kept as a String, so raising it means parsing the text, computing the new number and writing
     * it back with setPraiseCount. A non-numeric value would fail at the parse.
     */
    private String praiseCount;
    private String commentCount;

    private String imageCount;

    /**
     * These vote totals are ints, unlike the String counts above. voteCount is not computed from
     * the male and female counts; each one is set on its own.
     */
    private int voteCount;
    private int maleVoteCount;
    private int femaleVoteCount;

    /**
     * These vote fields mirror VoteResultBean field for field, and each has a setter, so a vote
     * result's counts and chosen option can be copied onto the feed item. The exception is
     * options, which has no setter here.
     */
    private String votedOptionId;
    private String leftBtnTitle;
    private String testingType;

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageCount() {
        return imageCount;
    }

    public String getStyleType() {
        return styleType;
    }

    public String getAttrType() {
        return attrType;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVoteId() {
        return voteId;
    }

    public String getLeftAttrKey() {
        return leftAttrKey;
    }

    public String getLeftAttrValue() {
        return leftAttrValue;
    }

    public String getRightBtnTitle() {
        return rightBtnTitle;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setMaleVoteCount(int maleVoteCount) {
        this.maleVoteCount = maleVoteCount;
    }

    public int getMaleVoteCount() {
        return maleVoteCount;
    }

    public void setFemaleVoteCount(int femaleVoteCount) {
        this.femaleVoteCount = femaleVoteCount;
    }

    public int getFemaleVoteCount() {
        return femaleVoteCount;
    }

    public String getVotedOptionId() {
        return votedOptionId;
    }

    public void setVotedOptionId(String votedOptionId) {
        this.votedOptionId = votedOptionId;
    }

    public String getLeftBtnTitle() {
        return leftBtnTitle;
    }

    public String getStyleId() {
        return styleId;
    }
}

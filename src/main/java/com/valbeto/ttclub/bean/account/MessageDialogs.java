/*
 * Holds one entry of the letter dialog list, plus two client-side flags. Server values stay
 * strings, counts included. Only the id, user, role, block flag, content and createtime fields
 * have setters, so only they can be built or patched locally. The rest are read-only and can be
 * filled only by reflection.
 */
package com.valbeto.ttclub.bean.account;

/**
 * One letter dialog: with whom (user id, role "1" user / "6" official), the latest letter, the
 * unread count and its block flag. check and show are the list's edit state (client only).
 */
public class MessageDialogs {
    private String dialogId;
    private String userId;
    private String userRoleId;
    /**
     * Block flag kept as a string; its setter lets code change it locally without waiting for a
     * new reply.
     */
    private String pullBlackFlag;
    private String nickname;
    private String headimageUrl;
    private String userSex;
    private String userLevel;
    /**
     * A string, not a number: parse it before comparing or summing, and expect null when the reply
     * leaves it out.
     */
    private String notreadCount;
    /**
     * Both letterContent and content are kept; only content has a setter, so local edits can reach
     * content but never letterContent.
     */
    private String letterContent;
    private String letterTime;
    private String content;
    private String createtime;
    /**
     * Transient edit-state flags. Each new object starts with both false, and serializers that
     * honor transient leave them out of the payload.
     */
    private transient boolean check;
    private transient boolean show;

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(String userRoleId) {
        this.userRoleId = userRoleId;
    }

    public String getPullBlackFlag() {
        return pullBlackFlag;
    }

    public void setPullBlackFlag(String pullBlackFlag) {
        this.pullBlackFlag = pullBlackFlag;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getNotreadCount() {
        return notreadCount;
    }

    public String getLetterContent() {
        return letterContent;
    }

    public String getLetterTime() {
        return letterTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

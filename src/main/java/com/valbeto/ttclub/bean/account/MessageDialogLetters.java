/*
 * Holds one chat letter or official message exactly as received. With no setters or value-taking
 * constructor, only reflection, such as a JSON mapper, can fill its private fields; other code can
 * only read them. Every value is a string, so flags like senderFlag and linkType are compared as
 * text, and times are parsed by the caller.
 */
package com.valbeto.ttclub.bean.account;

/**
 * One letter of a dialog (senderFlag "1" mine, "2" the other's; linkType "4" a goods link), or,
 * with a msgId, one message of the official account.
 */
public class MessageDialogLetters {
    private String msgId;
    private String userId;
    private String senderFlag;
    private String userRoleId;
    private String headimageUrl;
    private String letterContent;
    private String content;
    /**
     * Both sendTime and createtime are kept, and nothing here picks one, so a reader must check
     * which one is non-null.
     */
    private String sendTime;
    private String createtime;
    private String linkType;
    private String linkContent;
    private String linkUrl;

    public String getMsgId() {
        return msgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSenderFlag() {
        return senderFlag;
    }

    public String getUserRoleId() {
        return userRoleId;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public String getLetterContent() {
        return letterContent;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}

/*
 * Carries a circle's type, its id and its full CommunityCircleBean in one object, together with
 * the post-sending source and the topic text. Every field has a plain getter and setter.
 */
package com.valbeto.ttclub.bean.community;

//帮助传值
//把圈子的信息以及从哪里进入圈子的信息加上
public class CommunityCircleHelperBean {

    //圈子的类型  如果 圈子是帖子 进入详情用的内容，贴吧其实就是帖子
    private int circleType;

    //圈子的ID
    private int circleId;

    /****发布帖子的相关参数*****/
    //从什么地方进入  圈子(帖子) 话题
    private int sendFromType;
    //话题的内容
    private String topicContent;

    /**
     * Held alongside circleId and circleType. The setters do not sync these fields, so a caller
     * that changes one must keep the others matching.
     */
    private CommunityCircleBean circleObject;

    public int getCircleType() {
        return circleType;
    }

    public void setCircleType(int circleType) {
        this.circleType = circleType;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public int getSendFromType() {
        return sendFromType;
    }

    public void setSendFromType(int sendFromType) {
        this.sendFromType = sendFromType;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public CommunityCircleBean getCircleObject() {
        return circleObject;
    }

    public void setCircleObject(CommunityCircleBean circleObject) {
        this.circleObject = circleObject;
    }
}

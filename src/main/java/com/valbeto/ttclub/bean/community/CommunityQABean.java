/*
 * One question with its answer, the asker's avatar and sex, and the ids of its post and circle.
 * userSex is an int, so it reads 0 when omitted.
 */
package com.valbeto.ttclub.bean.community;

public class CommunityQABean {

    private int postId;
    private int circleId;
    private String question;
    private String answer;
    private int userSex;
    private String headimageUrl;

    public int getPostId() {
        return postId;
    }

    public int getCircleId() {
        return circleId;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }
}

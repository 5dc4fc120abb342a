/*
 * Describes one circle as received. circleId and circleType have setters, so a circle can be built
 * or adjusted locally; the other fields are read-only. Every code is an int, so a field missing
 * from the reply reads as 0, which for limitEnterSex means anyone may enter.
 */
package com.valbeto.ttclub.bean.community;

/**
 * A circle. circleType 2 is a Q&A circle; contentType 1 takes image posts; limitEnterSex 0 lets anyone in, 1 or 2 bars that sex, 3 bars everyone.
 */
public class CommunityCircleBean {

    private int circleId;
    private String circleName;
    private int circleType;
    private int contentType;
    private String iconUrl;
    /**
     * A separate int flag next to limitEnterSex; nothing here ties the two together.
     */
    private int isLimitMale;
    private int limitEnterSex;
    private String theme;

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public int getCircleType() {
        return circleType;
    }

    public void setCircleType(int circleType) {
        this.circleType = circleType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsLimitMale() {
        return isLimitMale;
    }

    public int getLimitEnterSex() {
        return limitEnterSex;
    }

    public String getTheme() {
        return theme;
    }
}

/*
 * One entry of a profile's praise list: a circle name with its like count.
 */
package com.valbeto.ttclub.bean.community;

public class PraiseBean {

    private String circleName;
    private int praiseCount;

    public String getCircleName() {
        return circleName;
    }

    public int getPraiseCount() {
        return praiseCount;
    }
}

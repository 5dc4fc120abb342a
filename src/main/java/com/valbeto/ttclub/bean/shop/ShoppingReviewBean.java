/*
 * Holds one review as shown: the reviewer's icon and nickname, the rating, text, time and chosen
 * spec. rating is a String, unlike the int counts of ShoppingSummaryBean.
 */
package com.valbeto.ttclub.bean.shop;

/**
 * One review of a goods item.
 */
public class ShoppingReviewBean {

    private String iconUrl;
    private String nickName;
    private String rating;
    private String content;
    private String time;
    private String spec;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRating() {
        return rating;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getSpec() {
        return spec;
    }
}

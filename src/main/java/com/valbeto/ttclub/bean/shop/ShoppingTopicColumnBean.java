package com.valbeto.ttclub.bean.shop;

/**
 * One column of a topic: its id opens the topic page.
 */
public class ShoppingTopicColumnBean {

    private int id;
    private String thumbUrl;

    public int getId() {
        return id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}

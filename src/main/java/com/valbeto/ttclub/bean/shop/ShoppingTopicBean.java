/*
 * Holds one topic of the shopping tab: its thumbnail, its title, the seconds left as text and its
 * columns, each of whose ids opens a topic page.
 */
package com.valbeto.ttclub.bean.shop;

import java.util.List;

/**
 * A topic on the shopping tab with its columns.
 */
public class ShoppingTopicBean {

    private String thumbUrl;
    private String title;
    private String surplusSeconds;
    private List<ShoppingTopicColumnBean> column;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSurplusSeconds() {
        return surplusSeconds;
    }

    public List<ShoppingTopicColumnBean> getColumn() {
        return column;
    }
}

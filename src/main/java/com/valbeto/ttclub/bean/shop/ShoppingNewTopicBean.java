package com.valbeto.ttclub.bean.shop;

import java.util.List;

/**
 * One page of a topic: title, head image and goods.
 */
public class ShoppingNewTopicBean {

    private String title;
    private String headImageUrl;
    private List<ShoppingTopicListBean> goods;

    public String getTitle() {
        return title;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public List<ShoppingTopicListBean> getGoods() {
        return goods;
    }
}

/*
 * Wraps one reply whose data is a ShoppingNewTopicBean, returned unchanged by getData; nothing is
 * checked or converted here.
 */
package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.shop.ShoppingNewTopicBean;

/**
 * One page of a topic (topicGoodsList).
 */
public class JTBShoppingTopicList extends BaseBean {

    private ShoppingNewTopicBean data;

    public ShoppingNewTopicBean getData() {
        return data;
    }
}

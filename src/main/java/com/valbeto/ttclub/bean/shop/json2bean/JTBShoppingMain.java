/*
 * Wraps the shopping tab in the BaseBean envelope. Data holds the flash sale, a goods list and a
 * topics list, each read on its own, so a missing part reads null without affecting the others.
 */
package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.shop.ShoppingGoodsBean;
import com.valbeto.ttclub.bean.shop.ShoppingPanicBean;
import com.valbeto.ttclub.bean.shop.ShoppingTopicBean;
import java.util.List;

/**
 * The shopping tab's rows (mallHome): flash sale, goods and topics.
 */
public class JTBShoppingMain extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * This is a single flash sale, not a list.
         */
        private ShoppingPanicBean panic;
        private List<ShoppingGoodsBean> goods;
        private List<ShoppingTopicBean> topics;

        public ShoppingPanicBean getPanic() {
            return panic;
        }

        public List<ShoppingGoodsBean> getGoods() {
            return goods;
        }

        public List<ShoppingTopicBean> getTopics() {
            return topics;
        }
    }
}

/*
 * Wraps a category page in the BaseBean envelope. Data holds the labels to pick from and the goods
 * of the chosen label, as ShoppingTopicListBean rows shared with topic pages.
 */
package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.shop.ShoppingLabelBean;
import com.valbeto.ttclub.bean.shop.ShoppingTopicListBean;

import java.util.List;

/**
 * A category's labels and the goods of the chosen label (categoryGoodsList).
 */
public class JTBShoppingCategoryGoods extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ShoppingLabelBean> labels;
        private List<ShoppingTopicListBean> goods;

        public List<ShoppingLabelBean> getLabels() {
            return labels;
        }

        public List<ShoppingTopicListBean> getGoods() {
            return goods;
        }
    }
}

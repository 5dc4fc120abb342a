package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.shop.ShoppingGoodsReviewBean;

/**
 * One page of a goods item's reviews (goodsReviews).
 */
public class JTBShoppingReviewsList extends BaseBean {

    private ShoppingGoodsReviewBean data;

    public ShoppingGoodsReviewBean getData() {
        return data;
    }
}

package com.valbeto.ttclub.bean.shop;

import java.util.List;

/**
 * One page of reviews, the paging cursor and the summary.
 */
public class ShoppingGoodsReviewBean {

    private List<ShoppingReviewBean> reviews;
    private String endId;
    private ShoppingSummaryBean summary;

    public List<ShoppingReviewBean> getReviews() {
        return reviews;
    }

    public String getEndId() {
        return endId;
    }

    public ShoppingSummaryBean getSummary() {
        return summary;
    }
}

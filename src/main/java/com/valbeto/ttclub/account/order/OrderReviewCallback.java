package com.valbeto.ttclub.account.order;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ToastUtils;

class OrderReviewCallback extends ErrorCodeHandler {

    final OrderReviewPage page;

    OrderReviewCallback(OrderReviewPage page) {

        this.page = page;
    }

    @Override
    public <T> void onSuccess(T result, String statusInfo) {
        // The analytics event records which order goods entry was reviewed.
        Analytics.onEvent("product_review_post", "spec", "OrderGoodID:" + page.orderInfo.orderGoodsId);
        ToastUtils.showToast(page.activity, R.string.order_review_success);
        page.onReviewSuccess();
    }

    @Override
    public void onError(String errorMsg, int errorcode) {
        super.onError(errorMsg, errorcode);
        // Codes 601 and 602 each get their own message. Any other code shows only what
        // super.onError shows. 601 means the goods is reviewed already, so the page closes as
        // after a review.
        if (errorcode == 601) {
            ToastUtils.showToast(page.activity, R.string.order_review_error1);
            page.onReviewSuccess();
        } else if (errorcode == 602) {
            ToastUtils.showToast(page.activity, R.string.order_review_error2);
        }
    }
}

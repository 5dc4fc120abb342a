/*
 * Passes the repository's load results to the comment window: errors go with their code to
 * onRequestError, and successes go with the whole accumulated review list to onReviewsLoaded. A
 * new instance is made for each request, which lets the repository spot stale answers.
 */
package com.valbeto.ttclub.shopping.product.review;

import com.valbeto.ttclub.bean.shop.ShoppingGoodsReviewBean;
import com.valbeto.ttclub.bean.shop.ShoppingReviewBean;

import java.util.List;

class ReviewLoadCallback implements ReviewRepository.Callback {

    final ProductCommentWindow owner;

    ReviewLoadCallback(ProductCommentWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int retCode) {
        owner.onRequestError(retCode);
    }

    @Override
    public void onLoaded(ShoppingGoodsReviewBean goodsReviewBean, List<ShoppingReviewBean> currentReviews) {
        owner.onReviewsLoaded(goodsReviewBean, currentReviews);
    }
}

/*
 * Turns one HTTP answer for reviews into a call on the repository, tagged with the Callback of the
 * load that sent it.
 */
package com.valbeto.ttclub.shopping.product.review;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingReviewsList;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class ReviewRequestCallback extends ErrorCodeHandler {
    final ReviewRepository owner;
    final ReviewRepository.Callback callback;

    ReviewRequestCallback(ReviewRepository owner, ReviewRepository.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public <T> void onSuccess(T t, String tag) {
        // A missing body is reported as error code 1.
        if (t == null) {
            owner.notifyError(1, callback);
            return;
        }
        JTBShoppingReviewsList reviewsList = (JTBShoppingReviewsList) t;
        owner.handleResponse(reviewsList.getData(), callback);
    }

    @Override
    public void onError(String msg, int errCode) {
        // Server and network errors go on to the repository with their own code after the base
        // handler has seen them.
        super.onError(msg, errCode);
        owner.notifyError(errCode, callback);
    }
}

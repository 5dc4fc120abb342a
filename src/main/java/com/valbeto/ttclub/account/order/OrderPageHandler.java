/*
 * Opens order screens for three registered message codes: OrderListPage, ReviewListPage and
 * OrderReviewPage. Each page is built with the handler's context and with the handler itself as
 * its ActionListener, then pushed onto windowManager.
 */
package com.valbeto.ttclub.account.order;

import android.os.Message;

import com.valbeto.ttclub.account.review.model.ReviewOrderInfo;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.framework.Constants.MessageCodes;

public class OrderPageHandler extends ResultHandler {

    public OrderPageHandler() {

        registerMessage(MessageCodes.SHOW_ORDER_LIST);
        registerMessage(MessageCodes.SHOW_REVIEW_LIST);
        registerMessage(MessageCodes.SHOW_ORDER_REVIEW);
    }

    @Override
    public void onMessage(Message msg) {
        if (MessageCodes.SHOW_ORDER_LIST == msg.what) {
            openOrderList();
        } else if (MessageCodes.SHOW_REVIEW_LIST == msg.what) {
            // For both review codes, msg.obj must be a ReviewOrderInfo or the cast throws. A
            // message code with no branch is ignored.
            openReviewList((ReviewOrderInfo) msg.obj);
        } else if (MessageCodes.SHOW_ORDER_REVIEW == msg.what) {
            openReviewPage((ReviewOrderInfo) msg.obj);
        }
    }

    private void openOrderList() {
        OrderListPage page = new OrderListPage(context, this);
        windowManager.pushWindow(page);
    }

    private void openReviewPage(ReviewOrderInfo orderInfo) {
        OrderReviewPage page = new OrderReviewPage(context, this, orderInfo);
        windowManager.pushWindow(page);
    }

    private void openReviewList(ReviewOrderInfo orderInfo) {
        ReviewListPage page = new ReviewListPage(context, this, orderInfo);
        windowManager.pushWindow(page);
    }

}

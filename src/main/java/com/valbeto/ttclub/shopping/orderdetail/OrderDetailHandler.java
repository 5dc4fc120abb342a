/*
 * Opens the order detail screen in response to a dispatched message. The constructor registers for
 * the show-order-detail code. onMessage casts the message object to OrderPayMessage and pushes a
 * new OrderDetailPage, with this handler as its action listener, through the window manager.
 */
package com.valbeto.ttclub.shopping.orderdetail;

import android.os.Message;

import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.shopping.order.model.OrderPayMessage;

public class OrderDetailHandler extends ResultHandler {

    public OrderDetailHandler() {
        registerMessage(MessageCodes.SHOW_ORDER_DETAIL);
    }

    private void requestDetail(OrderPayMessage orderInfo) {
        OrderDetailPage detailPage = new OrderDetailPage(context, this, orderInfo);

        windowManager.pushWindow(detailPage);

    }

    @Override
    public void onMessage(Message message) {
        if (MessageCodes.SHOW_ORDER_DETAIL == message.what) {
            requestDetail((OrderPayMessage) message.obj);
        }

    }

}

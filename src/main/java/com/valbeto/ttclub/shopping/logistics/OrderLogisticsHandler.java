/*
 * Opens the order logistics page: the constructor subscribes to MSG_SHOW_ORDER_LOGISTICS, and when
 * such a message arrives onMessage casts its obj to an order detail and pushes a new
 * OrderLogisticsWindow built from it onto the window stack.
 */
package com.valbeto.ttclub.shopping.logistics;

import android.os.Message;

import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailBean;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ResultHandler;

/**
 * 订单物流handler
 */
public class OrderLogisticsHandler extends ResultHandler {

    public OrderLogisticsHandler() {
        registerMessage(MessageCodes.MSG_SHOW_ORDER_LOGISTICS);
    }

    /**
     * 显示物流信息
     */
    private void showLogistics(ShoppingOrderDetailBean bean) {
        OrderLogisticsWindow window = new OrderLogisticsWindow(context, this, bean);
        windowManager.pushWindow(window);
    }

    @Override
    public void onMessage(Message msg) {
        if (MessageCodes.MSG_SHOW_ORDER_LOGISTICS == msg.what) {
            showLogistics((ShoppingOrderDetailBean) msg.obj);
        }
    }
}

/*
 * Routes order and address navigation: each of four registered message codes opens one page, which
 * is pushed on the inherited windowManager with this handler as its action listener. The handler
 * also subscribes to CONTENT_UPDATED on the EventBus, and a PAY content update requests the
 * payment configuration that AlipayOrderCallback stores. The message object must match the page:
 * an OrderInfo for OPEN_ORDER_MAIN and an AddressData for OPEN_ADDRESS_EDIT.
 */
package com.valbeto.ttclub.shopping.order;

import android.os.Message;

import com.valbeto.ttclub.AppEvents;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.shopping.order.data.AddressData;
import com.valbeto.ttclub.shopping.order.data.AddressService;
import com.valbeto.ttclub.shopping.order.model.OrderInfo;

public class OrderPayHandler extends ResultHandler {
    public OrderPayHandler() {
        this.registerMessage(Constants.MessageCodes.OPEN_ORDER_MAIN);
        this.registerMessage(Constants.MessageCodes.OPEN_ORDER_SUCCESS);
        this.registerMessage(Constants.MessageCodes.OPEN_ORDER_FAILED);
        this.registerMessage(Constants.MessageCodes.OPEN_ADDRESS_EDIT);
        EventBus.getInstance().subscribe(this, Constants.EventType.CONTENT_UPDATED);
    }

    @Override
    public void onMessage(Message msg) {
        // Codes that don't match are ignored, and the success and failure branches don't read
        // msg.obj.
        if (Constants.MessageCodes.OPEN_ORDER_MAIN == msg.what) {
            OrderInfo orderInfo = (OrderInfo) msg.obj;
            openPayment(orderInfo);
        } else if (Constants.MessageCodes.OPEN_ORDER_SUCCESS == msg.what) {
            openOrderPage();
        } else if (Constants.MessageCodes.OPEN_ORDER_FAILED == msg.what) {
            openOrderDetail();
        } else if (Constants.MessageCodes.OPEN_ADDRESS_EDIT == msg.what) {
            AddressData addressData = (AddressData) msg.obj;
            openAddressEdit(addressData);
        }
    }

    @Override
    public void notify(Event event) {
        // The base class sees the event first; other event types then do nothing here.
        super.notify(event);
        if (event.what == Constants.EventType.CONTENT_UPDATED) {
            AppEvents.ContentType contentType = (AppEvents.ContentType) event.obj;
            if (contentType == AppEvents.ContentType.PAY) {
                requestPayParams();
            }
        }
    }

    private void openAddressEdit(AddressData data) {
        // The page edits this AddressData in place, so the message's sender sees the saved values
        // in its own object.
        AddressEditPage page = new AddressEditPage(context, this, data);
        windowManager.pushWindow(page);
    }

    private void openOrderDetail() {
        OrderFailedPage page = new OrderFailedPage(context, this);
        windowManager.pushWindow(page);
    }

    private void openOrderPage() {
        OrderSuccessPage page = new OrderSuccessPage(context, this);
        windowManager.pushWindow(page);
    }

    private void openPayment(OrderInfo information) {
        OrderMainPage page = new OrderMainPage(context, this, information);
        windowManager.pushWindow(page);
    }

    private void requestPayParams() {
        AddressService.getInstance().requestPayConfig(new AlipayOrderCallback(this));
    }
}

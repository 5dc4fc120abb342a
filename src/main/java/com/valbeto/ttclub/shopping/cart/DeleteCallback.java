/*
 * Handles the result of a cart delete request. Failures go to the page's shared error handling;
 * success broadcasts a goods-deleted event and then reloads the cart from the server.
 */
package com.valbeto.ttclub.shopping.cart;

import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.Constants.EventType;

class DeleteCallback implements CartRequest.ActionCallback {

    final ShoppingCarPage page;

    DeleteCallback(ShoppingCarPage page) {
        this.page = page;
    }

    @Override
    public void onError(int code) {
        page.onRequestError(code);
    }

    @Override
    public void onSuccess() {
        Event e = Event.create(EventType.SHOPPING_CAR_GOODS_DELETED);
        EventBus.getInstance().post(e);
        page.loadData();
    }
}

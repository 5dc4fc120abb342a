/*
 * Receives the outcome of a cart request started from a ProductBuyPanel. A failure code goes back
 * to the panel's showAddCartError. Success shows a short confirmation toast in the panel's context
 * and posts a SHOPPING_CAR_REFRESH event on the shared EventBus.
 */
package com.valbeto.ttclub.shopping.product;

import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.shopping.cart.CartRequest;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;

class AddCartCallback implements CartRequest.ActionCallback {
    final ProductBuyPanel panel;

    AddCartCallback(ProductBuyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onError(int error) {
        panel.showAddCartError(error);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast(panel.context, ResourceUtils.getString2(R.string.shopping_car_add_success), Toast.LENGTH_SHORT);
        Event event = Event.create(Constants.EventType.SHOPPING_CAR_REFRESH);
        EventBus.getInstance().post(event);
    }
}

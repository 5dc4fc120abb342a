/*
 * Handles a successful reply to an order action sent from the detail page. It reads the page's
 * pending action code. Code 5 toasts the deleted message and closes the page window. Any other
 * code toasts the changed message and reloads the detail. Both paths then broadcast the state
 * change through reloadOnChange.
 */
package com.valbeto.ttclub.shopping.orderdetail;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;

class OrderChangeCallback extends ErrorCodeHandler {

    final OrderDetailPage page;

    OrderChangeCallback(OrderDetailPage page) {
        this.page = page;
    }

    @Override
    public <T> void onSuccess(T result, String tag) {
        // 5: order deleted
        if (page.orderStatus == 5) {
            ToastUtils.showToast(page.activity,
                    ResourceUtils.getString2(R.string.order_state_changed_del));
            page.actionListener.onWindowExit(page.page, true);
        } else {
            ToastUtils.showToast(page.activity,
                    ResourceUtils.getString2(R.string.order_state_changed));
            page.getOrderDetail();
        }
        page.reloadOnChange();

    }
}

/*
 * Handles the reply to one order-page request for OrderListPage: on success it first resets the
 * list if the request was a reload, closes the loading and refresh indicators, then appends the
 * returned orders. On failure it passes the error code to the page, which rolls back its page
 * counter and shows an error.
 */
package com.valbeto.ttclub.account.order;

import com.valbeto.ttclub.bean.shop.ShoppingOrderListBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrders;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.shopping.widget.ShoppingLoadingFooter;

import java.util.List;

class OrderListCallback extends ErrorCodeHandler {

    final OrderListPage page;
    final boolean isReloading;

    OrderListCallback(OrderListPage page, boolean isReloading) {
        this.page = page;
        this.isReloading = isReloading;
    }

    @Override
    public <T> void onSuccess(T result, String statusInfo) {
        if (isReloading) {
            page.updateAdapter(isReloading);
            page.orders.clear();
            page.adapterWrapper.c();
        }
        page.loadingLayout.hide();
        page.refreshLayout.refreshComplete();
        page.setFooterState(ShoppingLoadingFooter.State.Normal);

        JTBShoppingOrders data = (JTBShoppingOrders) result;
        List<ShoppingOrderListBean> orders = data.getData().getOrder();
        // A null order list marks the last page and sets the footer to TheEnd. An empty but
        // non-null list adds nothing and leaves the footer Normal.
        if (orders == null) {
            page.setFooterState(ShoppingLoadingFooter.State.TheEnd);
            return;
        }
        page.updateAdapter(false);
        page.orders.addAll(orders);
    }

    @Override
    public void onError(String errorMsg, int errorcode) {
        super.onError(errorMsg, errorcode);
        page.onRequestFailed(errorcode);
    }
}

/*
 * Requests the next page of orders from OrderListPage when its a(View) method runs. It skips the
 * request while the footer already shows Loading, so a second request does not start until
 * OrderListCallback resets the footer.
 */
package com.valbeto.ttclub.account.order;

import android.view.View;

import com.valbeto.ttclub.shopping.helper.FooterUtils;
import com.valbeto.ttclub.shopping.widget.ShoppingLoadingFooter;

class OrderListLoadMoreListener extends com.a.a.a_2 {

    final OrderListPage page;

    OrderListLoadMoreListener(OrderListPage page) {

        this.page = page;
    }

    @Override
    public void a(View currentView) {
        if (FooterUtils.getFooterState(page.recyclerView) != ShoppingLoadingFooter.State.Loading) {
            page.setFooterState(ShoppingLoadingFooter.State.Loading);
            page.loadOrders(false);
        }
    }
}

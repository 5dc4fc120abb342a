/*
 * Handles createOrder for non-virtual orders. It always dismisses the page's loading dialog first.
 * It then either hands the new order number to onOrderCreated, which starts payment and closes the
 * page, or shows the matching error toast through showPostError.
 */
package com.valbeto.ttclub.shopping.order;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrderNum;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class OrderSubmitCallback extends ErrorCodeHandler
{
    final OrderMainPage page;
    
    OrderSubmitCallback(OrderMainPage page)
    {
        this.page = page;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccess(T result, String message)
    {
        page.loadingDialog.dismiss();
        page.onOrderCreated((JTBShoppingOrderNum) result);
    }

    @Override
    public void onError(String message, int errorCode)
    {
        page.loadingDialog.dismiss();
        page.showPostError(errorCode);
        super.onError(message, errorCode);
    }

}

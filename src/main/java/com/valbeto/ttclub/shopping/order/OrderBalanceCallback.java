/*
 * Handles the direct-balance request made for virtual orders. The result becomes the page's
 * balance row and payable total. On error, the page's network-error handling runs before the
 * shared ErrorCodeHandler processing.
 */
package com.valbeto.ttclub.shopping.order;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingDirectBalance;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class OrderBalanceCallback extends ErrorCodeHandler
{
    final OrderMainPage page;
    
    OrderBalanceCallback(OrderMainPage page)
    {
        this.page = page;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccess(T result, String message)
    {
        page.addBalanceItem((JTBShoppingDirectBalance)result);
    }

    @Override
    public void onError(String message, int errorCode)
    {
        page.onNetworkError(errorCode);
        super.onError(message, errorCode);
    }

}

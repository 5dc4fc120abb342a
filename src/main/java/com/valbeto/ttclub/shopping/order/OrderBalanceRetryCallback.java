/*
 * Handles the balance request made for non-virtual orders, adding the balance row through the same
 * addBalanceItem path. On error, the shared ErrorCodeHandler processing runs first, then the
 * page's network-error handling.
 */
package com.valbeto.ttclub.shopping.order;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingDirectBalance;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class OrderBalanceRetryCallback extends ErrorCodeHandler
{
    final OrderMainPage page;
    
    OrderBalanceRetryCallback(OrderMainPage page)
    {
        this.page = page;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccess(T result, String message)
    {
        page.addBalanceItem((JTBShoppingDirectBalance) result);
    }

    @Override
    public void onError(String message, int errorCode)
    {
        super.onError(message, errorCode);
        page.onNetworkError(errorCode);
    }

}

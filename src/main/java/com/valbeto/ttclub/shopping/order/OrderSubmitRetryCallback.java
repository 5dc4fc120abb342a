/*
 * Handles createVirtualOrder along the same path as OrderSubmitCallback: it dismisses the loading
 * dialog, then starts payment through onOrderCreated or shows the error toast through
 * showPostError. On errors, the shared ErrorCodeHandler processing runs first.
 */
package com.valbeto.ttclub.shopping.order;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrderNum;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class OrderSubmitRetryCallback extends ErrorCodeHandler
{
    final OrderMainPage page;
    
    OrderSubmitRetryCallback(OrderMainPage page)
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

    @SuppressWarnings("unchecked")
    @Override
    public void onError(String message, int errorCode)
    {
        super.onError(message, errorCode);
        page.loadingDialog.dismiss();
        page.showPostError(errorCode);
    }
}

/*
 * Receives the result of the address request from OrderMainPage.fetchAddress and continues the
 * page's loading chain. On success, or on error code 100, it adds the address row and then the
 * goods rows, which start the balance request. Any other error goes to the page's network-error
 * handling.
 */
package com.valbeto.ttclub.shopping.order;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingAddress;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.shopping.order.model.OrderInfo;

class OrderAddressCallback extends ErrorCodeHandler
{
    final OrderMainPage page;
    final OrderInfo order;
    
    OrderAddressCallback(OrderMainPage page, OrderInfo order)
    {
        this.page = page;
        this.order = order;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccess(T result, String message)
    {
        page.loadingLayout.hide();
        JTBShoppingAddress address = (JTBShoppingAddress) result;
        page.addAddressItem(address);
        // Recording the id lets OrderMainPage.onClick open the pay dialog; while addressId stays
        // 0, commit only shows a toast.
        page.orderData.addressId = address.getData().getAddrId();
        page.addGoodsItems(order);
    }

    @Override
    public void onError(String message, int errorCode)
    {
        super.onError(message, errorCode);
        // 100: no address data
        if (errorCode == 100)
        {
            // A null address makes addAddressItem insert an empty JTBShoppingAddress, so an
            // address row still comes first in the list.
            page.addAddressItem(null);
            page.addGoodsItems(order);
        }
        else
        {
            page.onNetworkError(errorCode);
        }
    }
}

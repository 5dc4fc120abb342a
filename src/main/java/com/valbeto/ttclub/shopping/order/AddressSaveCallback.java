/*
 * Finishes an address save: both outcomes dismiss the page's loading dialog, and success closes
 * the page, posting the change event only when the returned address id is above 0.
 */
package com.valbeto.ttclub.shopping.order;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingAddress;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class AddressSaveCallback extends ErrorCodeHandler {
    final AddressEditPage page;

    AddressSaveCallback(AddressEditPage page) {
        this.page = page;
    }

    @Override
    public <T> void onSuccess(T object, String reason) {
        page.loadingDialog.dismiss();
        JTBShoppingAddress newAddress = (JTBShoppingAddress) object;
        if (newAddress.getData().getAddrId() > 0) {
            page.notifyAddressSaved();
        }
        page.actionListener.onWindowExit(page.pageHost, true);
    }

    @Override
    public void onError(String msg, int status) {
        page.loadingDialog.dismiss();
        // The base handler still processes the error after the dialog is gone.
        super.onError(msg, status);
    }
}

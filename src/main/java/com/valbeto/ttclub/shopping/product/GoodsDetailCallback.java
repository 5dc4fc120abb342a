package com.valbeto.ttclub.shopping.product;

import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingGoodsDetail;
import com.valbeto.ttclub.network.ErrorCodeHandler;

/**
 * Hands the goods detail to its window; a failure or an empty reply shows the retry page.
 */
class GoodsDetailCallback extends ErrorCodeHandler {
    final ProductDetailWindow window;

    GoodsDetailCallback(ProductDetailWindow window) {
        this.window = window;
    }

    @Override
    public <T> void onSuccess(T response, String raw) {
        if (response == null || ((JTBShoppingGoodsDetail) response).getData() == null) {
            onError(raw, 1);
            return;
        }
        window.onGoodsLoaded(((JTBShoppingGoodsDetail) response).getData());
    }

    @Override
    public void onError(String msg, int code) {
        super.onError(msg, code);
        window.loadingLayout.setDefaultNetworkError(true);
    }
}

/*
 * Stores the payment configuration requested by OrderPayHandler.requestPayParams. On success, the
 * ShoppingOrderBean inside the response is read and each of its eleven payment and goods values is
 * copied into OrderGlobals with the handler's context. Errors are left to ErrorCodeHandler, since
 * only onSuccess is overridden.
 */
package com.valbeto.ttclub.shopping.order;

import com.valbeto.ttclub.bean.shop.ShoppingOrderBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrder;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class AlipayOrderCallback extends ErrorCodeHandler {
    final OrderPayHandler handler;

    AlipayOrderCallback(OrderPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public <T> void onSuccess(T object, String reason) {
        // The response object is cast to JTBShoppingOrder, so this callback fits only requests
        // that return that type.
        JTBShoppingOrder jtbOrder = (JTBShoppingOrder) object;
        ShoppingOrderBean bean = jtbOrder.getData();
        OrderGlobals.setAlipayPartner(handler.context, bean.getAlipayPartner());
        OrderGlobals.setAlipaySeller(handler.context, bean.getAlipaySeller());
        OrderGlobals.setAlipayCallbackUrl(handler.context, bean.getAlipayCallbackUrl());
        OrderGlobals.setGoodsDescription(handler.context, bean.getGoodsDescription());
        OrderGlobals.setGoodsTitle(handler.context, bean.getGoodsTitle());
        OrderGlobals.setAlipayRsaPrivate(handler.context, bean.getAlipayRsaPrivate());
        OrderGlobals.setAlipayRsaPublic(handler.context, bean.getAlipayRsaPublic());
        OrderGlobals.setWeixinAppId(handler.context, bean.getWeixinAppId());
        OrderGlobals.setWeixinApiKey(handler.context, bean.getWeixinApiKey());
        OrderGlobals.setWeixinMchId(handler.context, bean.getWeixinMchId());
        OrderGlobals.setWeixinCallbackUrl(handler.context, bean.getWeixinCallbackUrl());
    }
}

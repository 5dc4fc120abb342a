/*
 * Turns a successful order detail reply into the page's list rows and button states. It clears the
 * page's rows, copies id, goods, creation time and total price into page fields, and sets the
 * action buttons from the server status. It then appends rows in a fixed order and refreshes the
 * adapter. Errors pass through the base handler first, then to the page's error handler.
 */
package com.valbeto.ttclub.shopping.orderdetail;

import com.valbeto.ttclub.bean.shop.ShoppingOrderDetailGoodsBean;
import com.valbeto.ttclub.bean.shop.ShoppingOrderLogisticsBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrderDetail;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.shopping.orderdetail.data.OrderDetailItem;
import com.valbeto.ttclub.util.StringUtils;

class OrderDetailCallback extends ErrorCodeHandler {

    final OrderDetailPage page;

    OrderDetailCallback(OrderDetailPage page) {
        this.page = page;
    }

    @Override
    public <T> void onSuccess(T result, String tag) {
        // Hides the loading state before any parsing, so a failure in the code below would leave
        // the list without a loading indicator.
        page.loadingLayout.hide();
        JTBShoppingOrderDetail orderDetail = (JTBShoppingOrderDetail) result;
        // Clearing first makes each reload replace the rows instead of appending to the previous
        // ones.
        page.items.clear();
        page.orderDetail.orderId = StringUtils.toInt(orderDetail.getData().getOrderId());
        page.orderDetail.goods = orderDetail.getData().getGoods();

        page.orderInfo.createTime = orderDetail.getData().getCreatetime();
        page.price = orderDetail.getData().getTotalPrice();

        // The server status decides which buttons show; the page's own orderStatus field, which
        // holds the pending action, is not touched here.
        page.updateActionButtons(orderDetail.getData().getOrderStatus());

        // Row type codes are read by the adapter, and rows go in this order: 0 header, 2 for each
        // logistics entry, 1, an optional 6 when the user remark is non-empty, 3 for each goods
        // entry, then 4 and 5; e.g. one logistics entry and two goods with no remark give seven
        // rows.
        OrderDetailItem detailItem = new OrderDetailItem();
        detailItem.setType(0);
        detailItem.setData(orderDetail.getData());
        page.items.add(detailItem);

        for (ShoppingOrderLogisticsBean logisticsBean : orderDetail.getData().getLogistics()) {
            OrderDetailItem logisticsItem = new OrderDetailItem();
            logisticsItem.setType(2);
            logisticsItem.setData(logisticsBean);
            page.items.add(logisticsItem);
        }

        OrderDetailItem orderIdItem = new OrderDetailItem();
        orderIdItem.setType(1);
        orderIdItem.setData(orderDetail.getData());
        page.items.add(orderIdItem);

        if (!StringUtils.isEmpty(orderDetail.getData().getUserRemark())) {
            OrderDetailItem messageItem = new OrderDetailItem();
            messageItem.setType(6);
            messageItem.setData(orderDetail.getData());
            page.items.add(messageItem);
        }

        for (ShoppingOrderDetailGoodsBean goodsItem : orderDetail.getData().getGoods()) {
            OrderDetailItem orderItem = new OrderDetailItem();
            orderItem.setType(3);
            orderItem.setData(goodsItem);
            page.items.add(orderItem);
        }

        OrderDetailItem itemPrice = new OrderDetailItem();
        itemPrice.setType(4);
        itemPrice.setData(orderDetail.getData());
        page.items.add(itemPrice);

        OrderDetailItem itemPay = new OrderDetailItem();
        itemPay.setType(5);
        itemPay.setData(orderDetail.getData());
        page.items.add(itemPay);
        page.refreshList();
    }

    @Override
    public void onError(String error, int errorCode) {

        super.onError(error, errorCode);

        // The page shows a full-screen network error or a toast depending on whether rows already
        // exist.
        page.onRequestError(errorCode);

    }
}

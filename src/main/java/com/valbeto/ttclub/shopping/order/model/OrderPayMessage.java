package com.valbeto.ttclub.shopping.order.model;

/**
 * The order a detail page opens with (SHOW_ORDER_DETAIL). createTime is filled from the detail.
 */
public class OrderPayMessage {

	public String orderId;
	public String orderNo;
	public String amount;
	public String orderPrice;
	public String createTime;
}

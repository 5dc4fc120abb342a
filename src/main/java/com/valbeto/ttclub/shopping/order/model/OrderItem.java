package com.valbeto.ttclub.shopping.order.model;

import java.util.List;

/**
 * One row of the order page: type 0 the address (JTBShoppingAddress), 1 a goods line
 * (ShoppingCarGoodsBean), 2 the balance (JTBShoppingDirectBalance); items holds that bean.
 */
public class OrderItem {

	private int type;
	private List<Object> items;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<Object> getItems() {
		return items;
	}

	public void setItems(List<Object> items) {
		this.items = items;
	}
}

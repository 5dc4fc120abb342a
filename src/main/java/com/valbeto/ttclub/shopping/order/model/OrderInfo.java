package com.valbeto.ttclub.shopping.order.model;

import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;

import java.util.List;

/**
 * What the order page is opened with: the goods to buy and, for buy-now, the goods, SKU and count.
 * The page adds the address, pay channel (OrderPayDialog), remark and the prices of the balance.
 */
public class OrderInfo {

	public int addressId;
	public int payType;
	public String remark;
	public String totalPrice;
	public String goodsPrice;
	public int goodsCount;
	public int goodsId;
	public int panicShoppingId;
	public int skuId;

	private List<ShoppingCarGoodsBean> goodsList;

	public List<ShoppingCarGoodsBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ShoppingCarGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}
}

/*
 * Sends order requests to one mall endpoint. createClient names the action in the "a" header, and
 * each public method adds its own headers and asks for the reply parsed into the bean its callback
 * expects. Cart orders (getBalance, createOrder) name the joined item ids of the OrderInfo's
 * goods. Buy-now orders (getDirectBalance, createVirtualOrder) send goods, SKU, count and flash
 * sale id through putGoods. Both order kinds add address, remark and pay channel through putOrder.
 * getInstance lazily creates one shared instance.
 */
package com.valbeto.ttclub.shopping.order.data;

import com.valbeto.ttclub.bean.shop.ShoppingCarGoodsBean;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingAddress;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingDirectBalance;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrder;
import com.valbeto.ttclub.bean.shop.json2bean.JTBShoppingOrderNum;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.shopping.order.model.OrderInfo;

/**
 * Order requests to mall.php: the delivery address, what an order costs, creating it, and the
 * payment parameters. A cart order names its cart lines (itemIds); a buy-now order names the goods,
 * SKU and count.
 */
public class AddressService {

    private static final String URL = "http://api.mall.example/mall.php";

    private static AddressService instance;

    /** The channel of the payment under way: 2 WeChat Pay, 3 Alipay. */
    private int payType;

    public static AddressService getInstance() {
        if (instance == null) {
            instance = new AddressService();
        }
        return instance;
    }

    public void getAddress(ResultCallback callback) {
        HttpClient client = createClient("getAddress");
        // The reply is parsed as a JTBShoppingAddress, both when reading and when saving.
        client.requestAs(URL, HttpMethod.POST, JTBShoppingAddress.class, callback);
    }

    public void saveAddress(AddressData data, ResultCallback callback) {
        HttpClient client = createClient("saveAddress");
        client.setHeader("name", data.name);
        client.setHeader("phone", data.phone);
        client.setHeader("province", data.province);
        client.setHeader("city", data.city);
        client.setHeader("district", data.district);
        // Each AddressData field goes out as its own header, null fields included.
        client.setHeader("address", data.address);
        client.requestAs(URL, HttpMethod.POST, JTBShoppingAddress.class, callback);
    }

    public void getBalance(OrderInfo order, ResultCallback callback) {
        HttpClient client = createClient("balance");
        // A cart balance names only the cart lines; the order's goods, SKU and count fields are
        // not sent.
        client.setHeader("itemIds", itemIds(order));
        client.requestAs(URL, HttpMethod.POST, JTBShoppingDirectBalance.class, callback);
    }

    public void getDirectBalance(OrderInfo order, ResultCallback callback) {
        HttpClient client = createClient("directBalance");
        putGoods(client, order);
        client.requestAs(URL, HttpMethod.POST, JTBShoppingDirectBalance.class, callback);
    }

    public void createOrder(OrderInfo order, ResultCallback callback) {
        HttpClient client = createClient("createOrder");
        client.setHeader("itemIds", itemIds(order));
        putOrder(client, order);
        // Both create calls parse the reply as a JTBShoppingOrderNum.
        client.requestAs(URL, HttpMethod.POST, JTBShoppingOrderNum.class, callback);
    }

    public void createVirtualOrder(OrderInfo order, ResultCallback callback) {
        HttpClient client = createClient("createDirectOrder");
        putGoods(client, order);
        putOrder(client, order);
        client.requestAs(URL, HttpMethod.POST, JTBShoppingOrderNum.class, callback);
    }

    public void requestPayConfig(ResultCallback callback) {
        HttpClient client = createClient("payConfig");
        client.requestAs(URL, HttpMethod.POST, JTBShoppingOrder.class, callback);
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    private HttpClient createClient(String action) {
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", action);
        return client;
    }

    private void putGoods(HttpClient client, OrderInfo order) {
        // Each number is sent as text: a goodsId of 15 goes out as "15", and an unset
        // panicShoppingId as "0".
        client.setHeader("goodsId", String.valueOf(order.goodsId));
        client.setHeader("skuId", String.valueOf(order.skuId));
        client.setHeader("goodsCount", String.valueOf(order.goodsCount));
        client.setHeader("panicShoppingId", String.valueOf(order.panicShoppingId));
    }

    private void putOrder(HttpClient client, OrderInfo order) {
        client.setHeader("addressId", String.valueOf(order.addressId));
        client.setHeader("remark", order.remark);
        client.setHeader("payType", String.valueOf(order.payType));
    }

    private static String itemIds(OrderInfo order) {
        StringBuilder ids = new StringBuilder();
        for (ShoppingCarGoodsBean goods : order.getGoodsList()) {
            // The comma goes before every id but the first: item ids 12 and 15 give "12,15". An
            // empty goods list gives "", and the list must not be null.
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(goods.getItemId());
        }
        return ids.toString();
    }
}

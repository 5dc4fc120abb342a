// Backend stand-in (see BackendServer): orders (mall.php) from seed-order.json, over the shop's
// catalogue and carts (ShopActions). Per user: one delivery address and the orders. Prices are the
// SKU prices; postage is free from a seeded amount. An order made from the cart takes its lines out
// of the cart. An order is paid (status 3) only when a payment service's notify says so
// (payNotify); unpaid past its pay time it becomes 5 (pay failed). Statuses: 2 unpaid, 3 paid,
// 4 shipped, 5 pay failed or cancelled (deletable), 6 done, 7 to review.
// Also WeChat Pay's unified order, a billing server's that is not rebuilt: a prepay id for an
// unpaid order of ours whose signature checks out.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OrderActions implements BackendServer.ActionSet {

    private static final String MALL = "/mall.php";
    private static final int LIST_PAGE = 10;
    private static final String[] DETAIL_KEYS = {"orderId", "orderNo", "orderStatus", "totalPrice", "goodsPrice",
            "postageFee", "userRemark", "receiver", "mobile", "detailDistrict", "detailAddr", "goods", "logistics"};

    private BackendServer server;
    private ShopActions shop;
    private JsonObject payConfig;
    private JsonObject postage;
    private long payMillis;
    private long autoConfirmMillis;
    /** Per user: the delivery address (addrId > 0). */
    final Map<String, JsonObject> addresses = new HashMap<>();
    /** Every order, oldest first; each keeps its userId and its times in millis (created, shipped). */
    final List<JsonObject> orders = new ArrayList<>();
    /** WeChat prepay ids handed out, by order number. */
    private final Map<String, String> prepayIds = new HashMap<>();
    private int nextId = 1;
    private int nextOrderId = 1;

    @Override
    public void register(BackendServer server) throws IOException {
        this.server = server;
        shop = server.area(ShopActions.class);
        JsonObject seed = server.seed("seed-order.json");
        postage = seed.getAsJsonObject("postage");
        payMillis = seed.get("payMinutes").getAsLong() * 60000;
        autoConfirmMillis = seed.get("autoConfirmDays").getAsLong() * 86400000;
        payConfig = payConfig(seed.getAsJsonObject("payConfig"));
        server.checksum("payParamMd5", () -> payConfig);
        long now = System.currentTimeMillis();
        for (JsonElement o : seed.getAsJsonArray("orders")) {
            JsonObject s = o.getAsJsonObject();
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement g : s.getAsJsonArray("goods")) {
                JsonObject line = g.getAsJsonObject();
                try {
                    lines.add(line(line.get("goodsId").getAsInt(), line.get("skuId").getAsInt(), line.get("goodsCount").getAsInt()));
                } catch (BackendServer.Failure f) {
                    throw new IOException("seed-order.json: " + f.getMessage(), f);
                }
            }
            String user = s.get("userId").getAsString();
            JsonObject order = newOrder(user, s.getAsJsonObject("address"), lines, s.get("remark").getAsString(), 3);
            order.addProperty("orderStatus", s.get("orderStatus").getAsInt());
            order.addProperty("created", now - s.get("secondsAgo").getAsLong() * 1000);
            order.addProperty("shipped", now - s.get("shippedSecondsAgo").getAsLong() * 1000);
            for (JsonElement l : s.getAsJsonArray("logistics")) {
                JsonObject parcel = l.getAsJsonObject().deepCopy();
                parcel.addProperty("logisticsId", nextId++);
                parcel.addProperty("logoUrl", shop.url("/shop/logistics" + parcel.get("logisticsId") + ".png"));
                parcel.addProperty("latestTime", time(now - parcel.remove("secondsAgo").getAsLong() * 1000));
                order.getAsJsonArray("logistics").add(parcel);
                for (JsonElement line : order.getAsJsonArray("goods")) {
                    line.getAsJsonObject().add("logisticsId", parcel.get("logisticsId"));
                }
            }
        }

        server.on(MALL, "getAddress", request -> {
            JsonObject address = addresses.get(request.requireUser());
            if (address == null) {
                throw new BackendServer.Failure(100, "no address");
            }
            return address;
        });
        server.on(MALL, "saveAddress", request -> {
            String user = request.requireUser();
            String phone = String.valueOf(request.param("phone"));
            if (BackendServer.blank(request.param("name")) || !phone.matches("\\d{11}") || BackendServer.blank(request.param("address"))) {
                throw new BackendServer.Failure(1, "incomplete address");
            }
            JsonObject address = addresses.computeIfAbsent(user, k -> new JsonObject());
            if (!address.has("addrId")) {
                address.addProperty("addrId", nextId++);
            }
            for (String key : new String[] {"name", "phone", "province", "city", "district", "address"}) {
                address.addProperty(key, String.valueOf(request.param(key)));
            }
            return address;
        });
        server.on(MALL, "balance", request -> balance(cartLines(request, false)));
        server.on(MALL, "directBalance", request -> balance(directLines(request)));
        server.on(MALL, "createOrder", request -> created(request, cartLines(request, true)));
        server.on(MALL, "createDirectOrder", request -> created(request, directLines(request)));
        server.on(MALL, "payConfig", request -> payConfig);
        server.on(MALL, "payNotify", request -> {
            JsonObject order = byNumber(request.param("out_trade_no"));
            if (order == null || order.get("orderStatus").getAsInt() != 2
                    || !"TRADE_SUCCESS".equals(request.param("trade_status"))
                    || !order.get("totalPrice").getAsString().equals(request.param("total_fee"))) {
                throw new BackendServer.Failure(1, "fail");
            }
            order.addProperty("orderStatus", 3);
            return "success";
        });
        server.on(MALL, "orderDetail", request -> detail(mine(request)));
        server.on(MALL, "cancelOrder", request -> move(mine(request), 2, 5));
        server.on(MALL, "confirmOrder", request -> move(mine(request), 4, 7));
        server.on(MALL, "deleteOrder", request -> {
            orders.remove(move(mine(request), 5, 5));
            return null;
        });
        server.on(MALL, "orderList", request -> {
            String user = request.requireUser();
            List<JsonObject> mine = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).get("userId").getAsString().equals(user)) {
                    mine.add(refresh(orders.get(i)));
                }
            }
            int page = request.intParam("page", 1);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * LIST_PAGE; i >= 0 && i < mine.size() && i < page * LIST_PAGE; i++) {
                list.add(listItem(mine.get(i)));
            }
            JsonObject data = new JsonObject();
            data.add("order", list.size() == 0 ? null : list);
            return data;
        });
        server.on("/pay/unifiedorder", null, request -> new BackendServer.Raw(unifiedOrder(request.body)));
    }

    private JsonObject payConfig(JsonObject seeded) throws IOException {
        JsonObject config = seeded.deepCopy();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair keys = generator.generateKeyPair();
            config.addProperty("alipayRsaPrivate", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
            config.addProperty("alipayRsaPublic", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        config.addProperty("weixinApiKey", UUID.randomUUID().toString().replace("-", ""));
        config.addProperty("alipayCallbackUrl", server.baseUrl() + MALL + "?a=payNotify");
        config.addProperty("weixinCallbackUrl", server.baseUrl() + MALL + "?a=payNotify");
        return config;
    }

    /** A goods line of an order, at the SKU's price: 604 count under 1, 605 not sold, 606 too many. */
    private JsonObject line(int goodsId, int skuId, int count) throws BackendServer.Failure {
        JsonObject g;
        JsonObject sku;
        try {
            g = shop.sold(goodsId);
            sku = ShopActions.sku(g, skuId);
        } catch (BackendServer.Failure f) {
            throw new BackendServer.Failure(605, "not available");
        }
        if (count < 1) {
            throw new BackendServer.Failure(604, "too few");
        }
        if (count > sku.get("surplusCount").getAsInt()) {
            throw new BackendServer.Failure(606, "too many");
        }
        JsonObject line = new JsonObject();
        line.addProperty("goodsId", String.valueOf(goodsId));
        line.addProperty("orderGoodsId", nextId++);
        line.addProperty("logisticsId", 0);
        line.addProperty("isReview", 0);
        line.addProperty("title", g.get("title").getAsString());
        line.addProperty("thumbUrl", shop.url(g.get("thumbUrl").getAsString()));
        line.addProperty("specName", sku.get("name").getAsString());
        line.addProperty("goodsPrice", sku.get("price").getAsString());
        line.addProperty("goodsCount", String.valueOf(count));
        return line;
    }

    /** The cart lines named by itemIds (605 for one not in the cart); taken out of the cart when take. */
    private List<JsonObject> cartLines(BackendServer.Request request, boolean take) throws BackendServer.Failure {
        List<JsonObject> cart = shop.cart(request);
        List<JsonObject> picked = new ArrayList<>();
        List<JsonObject> lines = new ArrayList<>();
        for (String id : String.valueOf(request.param("itemIds")).split(",")) {
            JsonObject found = null;
            for (JsonObject l : cart) {
                if (l.get("itemId").getAsString().equals(id.trim())) {
                    found = l;
                }
            }
            if (found == null) {
                throw new BackendServer.Failure(605, "not in the cart");
            }
            picked.add(found);
            lines.add(line(found.get("goodsId").getAsInt(), found.get("specId").getAsInt(), found.get("goodsCount").getAsInt()));
        }
        if (take) {
            cart.removeAll(picked);
        }
        return lines;
    }

    private List<JsonObject> directLines(BackendServer.Request request) throws BackendServer.Failure {
        List<JsonObject> lines = new ArrayList<>();
        lines.add(line(request.intParam("goodsId", 0), request.intParam("skuId", 0), request.intParam("goodsCount", 0)));
        return lines;
    }

    /** goodsPrice, postageFee and totalPrice of the lines, as money text. */
    private JsonObject balance(List<JsonObject> lines) {
        long goods = 0;
        for (JsonObject line : lines) {
            goods += cents(line.get("goodsPrice").getAsString()) * line.get("goodsCount").getAsInt();
        }
        long fee = goods >= cents(postage.get("freeFrom").getAsString()) ? 0 : cents(postage.get("fee").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("goodsPrice", money(goods));
        data.addProperty("postageFee", money(fee));
        data.addProperty("totalPrice", money(goods + fee));
        return data;
    }

    /** A new unpaid order of the signed-in user, to the saved address (608 when addressId is not it). */
    private JsonObject created(BackendServer.Request request, List<JsonObject> lines) throws BackendServer.Failure {
        String user = request.requireUser();
        JsonObject address = addresses.get(user);
        if (address == null || address.get("addrId").getAsInt() != request.intParam("addressId", 0)) {
            throw new BackendServer.Failure(608, "no such address");
        }
        JsonObject order = newOrder(user, address, lines, request.param("remark"), request.intParam("payType", 3));
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("orderId"));
        data.add("orderNo", order.get("orderNo"));
        return data;
    }

    private JsonObject newOrder(String user, JsonObject address, List<JsonObject> lines, String remark, int payType) {
        JsonObject order = balance(lines);
        int id = nextOrderId++;
        long now = System.currentTimeMillis();
        order.addProperty("orderId", String.valueOf(id));
        order.addProperty("orderNo", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(now)) + String.format("%06d", id));
        order.addProperty("userId", user);
        order.addProperty("orderStatus", 2);
        order.addProperty("payType", payType);
        order.addProperty("created", now);
        order.addProperty("userRemark", remark == null ? "" : remark);
        order.addProperty("receiver", address.get("name").getAsString());
        order.addProperty("mobile", address.get("phone").getAsString());
        order.addProperty("detailDistrict", address.get("province").getAsString() + address.get("city").getAsString()
                + address.get("district").getAsString());
        order.addProperty("detailAddr", address.get("address").getAsString());
        JsonArray goods = new JsonArray();
        lines.forEach(goods::add);
        order.add("goods", goods);
        order.add("logistics", new JsonArray());
        orders.add(order);
        return order;
    }

    /** An unpaid order past its pay time has failed. */
    private JsonObject refresh(JsonObject order) {
        if (order.get("orderStatus").getAsInt() == 2 && secondsLeft(order, "created", payMillis) == 0) {
            order.addProperty("orderStatus", 5);
        }
        return order;
    }

    private long secondsLeft(JsonObject order, String since, long span) {
        return Math.max(0, (order.get(since).getAsLong() + span - System.currentTimeMillis()) / 1000);
    }

    /** The signed-in user's order named by orderId. */
    private JsonObject mine(BackendServer.Request request) throws BackendServer.Failure {
        String user = request.requireUser();
        for (JsonObject order : orders) {
            if (order.get("orderId").getAsString().equals(request.param("orderId"))
                    && order.get("userId").getAsString().equals(user)) {
                return refresh(order);
            }
        }
        throw new BackendServer.Failure(1, "no such order");
    }

    private static JsonObject move(JsonObject order, int from, int to) throws BackendServer.Failure {
        if (order.get("orderStatus").getAsInt() != from) {
            throw new BackendServer.Failure(1, "not allowed now");
        }
        order.addProperty("orderStatus", to);
        return order;
    }

    private JsonObject byNumber(String orderNo) {
        for (JsonObject order : orders) {
            if (order.get("orderNo").getAsString().equals(orderNo)) {
                return refresh(order);
            }
        }
        return null;
    }

    private JsonObject detail(JsonObject order) {
        JsonObject out = new JsonObject();
        for (String key : DETAIL_KEYS) {
            out.add(key, order.get(key));
        }
        out.addProperty("createtime", time(order.get("created").getAsLong()));
        int status = order.get("orderStatus").getAsInt();
        if (status == 2) {
            out.addProperty("surplusSeconds", String.valueOf(secondsLeft(order, "created", payMillis)));
        } else if (status == 4) {
            out.addProperty("surplusSeconds", String.valueOf(secondsLeft(order, "shipped", autoConfirmMillis)));
        }
        return out;
    }

    private static JsonObject listItem(JsonObject order) {
        JsonObject out = new JsonObject();
        out.addProperty("orderId", order.get("orderId").getAsInt());
        out.add("orderNo", order.get("orderNo"));
        out.add("orderPrice", order.get("totalPrice"));
        out.add("orderStatus", order.get("orderStatus"));
        out.add("payType", order.get("payType"));
        JsonArray goods = new JsonArray();
        for (JsonElement g : order.getAsJsonArray("goods")) {
            JsonObject item = new JsonObject();
            for (String key : new String[] {"title", "thumbUrl", "goodsPrice"}) {
                item.add(key, g.getAsJsonObject().get(key));
            }
            goods.add(item);
        }
        out.add("goods", goods);
        return out;
    }

    /** WeChat Pay's unified order: the XML's sign is MD5 of its fields and key=weixinApiKey. */
    private String unifiedOrder(String xml) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        String sign = fields.remove("sign");
        StringBuilder signed = new StringBuilder();
        // The string to sign is built in the order the fields appear in the XML, and empty values
        // are kept. WeChat Pay instead sorts the parameter names in ASCII order and leaves out
        // empty values before it appends key.
        for (Map.Entry<String, String> e : fields.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=").append(payConfig.get("weixinApiKey").getAsString());
        JsonObject order = byNumber(fields.get("out_trade_no"));
        if (!BackendServer.md5(signed.toString()).toUpperCase(Locale.ROOT).equals(sign)) {
            return "<xml><return_code>FAIL</return_code><return_msg>sign</return_msg></xml>";
        }
        if (order == null || order.get("orderStatus").getAsInt() != 2
                || cents(order.get("totalPrice").getAsString()) != Long.parseLong(String.valueOf(fields.get("total_fee")))) {
            return "<xml><return_code>SUCCESS</return_code><result_code>FAIL</result_code></xml>";
        }
        String prepayId = prepayIds.computeIfAbsent(order.get("orderNo").getAsString(),
                k -> "wx" + UUID.randomUUID().toString().replace("-", ""));
        // This success reply carries only the two codes, prepay_id and trade_type. A reply from
        // WeChat Pay itself also holds appid, mch_id, nonce_str and its own sign.
        return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><prepay_id>" + prepayId
                + "</prepay_id><trade_type>APP</trade_type></xml>";
    }

    private static long cents(String money) {
        return Math.round(Double.parseDouble(money) * 100);
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }
}

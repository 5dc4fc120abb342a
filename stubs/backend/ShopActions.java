// Backend stand-in (see BackendServer): the shop (mall.php) from seed-shop.json. The catalogue
// (categories with their labels, goods with their SKUs, the flash sale, the home rows, topics,
// reviews) is read once; each cart is kept per owner (the signed-in user, else the device), so
// adding from the product page shows in cartCount and cartList; seeded carts may hold goods no
// longer sold, which cartList puts under "invalid". Seeded times are "seconds left" at start.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopActions implements BackendServer.ActionSet {

    private static final String MALL = "/mall.php";
    private static final int TOPIC_PAGE = 10;
    private static final int CATEGORY_PAGE = 20;

    private BackendServer server;
    private JsonArray categories;
    /** Goods by id; "invalid": true marks goods no longer sold. */
    final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    private JsonObject panic;
    private JsonArray home;
    private JsonArray topics;
    final List<JsonObject> reviews = new ArrayList<>();
    private final long started = System.currentTimeMillis();
    /** Per cart owner: lines {itemId, goodsId, specId, goodsCount}. */
    final Map<String, List<JsonObject>> carts = new HashMap<>();
    private int nextItemId = 1;

    @Override
    public void register(BackendServer server) throws IOException {
        this.server = server;
        JsonObject seed = server.seed("seed-shop.json");
        categories = seed.getAsJsonArray("categories");
        for (JsonElement g : seed.getAsJsonArray("goods")) {
            goods.put(g.getAsJsonObject().get("id").getAsInt(), g.getAsJsonObject());
        }
        panic = seed.getAsJsonObject("panic");
        for (Map.Entry<String, JsonElement> owner : seed.getAsJsonObject("carts").entrySet()) {
            for (JsonElement l : owner.getValue().getAsJsonArray()) {
                JsonObject line = l.getAsJsonObject().deepCopy();
                line.addProperty("itemId", nextItemId++);
                carts.computeIfAbsent(owner.getKey(), k -> new ArrayList<>()).add(line);
            }
        }
        home = seed.getAsJsonArray("home");
        topics = seed.getAsJsonArray("topics");
        JsonArray reviewers = seed.getAsJsonArray("reviewers");
        for (JsonElement r : seed.getAsJsonArray("reviews")) {
            JsonObject review = r.getAsJsonObject().deepCopy();
            review.addProperty("id", reviews.size() + 1);
            review.addProperty("nickName", reviewers.get(reviews.size() % reviewers.size()).getAsString());
            review.addProperty("iconUrl", url("/shop/user" + (reviews.size() % reviewers.size()) + ".png"));
            reviews.add(review);
        }

        server.on(MALL, "categoryList", request -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : categories) {
                JsonObject category = c.getAsJsonObject().deepCopy();
                category.remove("labels");
                category.addProperty("iconUrl", url(category.get("iconUrl").getAsString()));
                out.add(category);
            }
            return out;
        });
        server.on(MALL, "mallHome", request -> mallHome());
        server.on(MALL, "cartCount", request -> {
            int count = 0;
            for (JsonObject line : cart(request)) {
                count += line.get("goodsCount").getAsInt();
            }
            JsonObject data = new JsonObject();
            data.addProperty("cartCount", count);
            return data;
        });
        server.on(MALL, "topicGoodsList", request -> {
            JsonObject topic = find(topics, request.param("topicId"));
            JsonObject data = new JsonObject();
            data.addProperty("title", topic.get("title").getAsString());
            data.addProperty("headImageUrl", url(topic.get("headImageUrl").getAsString()));
            data.add("goods", page(topic.getAsJsonArray("goods"), request.intParam("page", 1), TOPIC_PAGE));
            return data;
        });
        server.on(MALL, "categoryGoodsList", request -> {
            JsonObject category = find(categories, request.param("categoryId"));
            String label = request.param("labelId");
            JsonArray ids = new JsonArray();
            for (JsonObject g : goods.values()) {
                if (g.get("categoryId").getAsString().equals(category.get("id").getAsString())
                        && (label == null || "0".equals(label) || g.get("labelId").getAsString().equals(label))) {
                    ids.add(g.get("id"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("labels", category.get("labels"));
            data.add("goods", page(ids, request.intParam("page", 1), CATEGORY_PAGE));
            return data;
        });
        server.on(MALL, "goodsDetail", request -> goodsDetail(sold(request.intParam("goodsId", 0))));
        server.on(MALL, "goodsReviews", request -> goodsReviews(request));
        server.on(MALL, "addCart", request -> {
            JsonObject g = sold(request.intParam("goodsId", 0));
            JsonObject sku = sku(g, request.intParam("specId", 0));
            int count = request.intParam("goodsCount", 0);
            if (count < 1) {
                throw new BackendServer.Failure(604, "too few");
            }
            List<JsonObject> cart = cart(request);
            JsonObject line = null;
            for (JsonObject l : cart) {
                if (l.get("specId").getAsInt() == sku.get("skuId").getAsInt()) {
                    line = l;
                }
            }
            int total = count + (line == null ? 0 : line.get("goodsCount").getAsInt());
            if (total > sku.get("surplusCount").getAsInt()) {
                throw new BackendServer.Failure(603, "too many");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("itemId", nextItemId++);
                line.addProperty("goodsId", g.get("id").getAsInt());
                line.addProperty("specId", sku.get("skuId").getAsInt());
                cart.add(line);
            }
            line.addProperty("goodsCount", total);
            return null;
        });
        server.on(MALL, "cartList", request -> cartList(cart(request)));
        server.on(MALL, "updateCart", request -> {
            List<JsonObject> cart = cart(request);
            for (JsonElement e : JsonParser.parseString(String.valueOf(request.param("items"))).getAsJsonArray()) {
                JsonObject line = line(cart, e.getAsJsonObject().get("id").getAsInt());
                int count = e.getAsJsonObject().get("count").getAsInt();
                if (count < 1) {
                    throw new BackendServer.Failure(604, "too few");
                }
                if (count > sku(goods.get(line.get("goodsId").getAsInt()), line.get("specId").getAsInt()).get("surplusCount").getAsInt()) {
                    throw new BackendServer.Failure(603, "too many");
                }
                line.addProperty("goodsCount", count);
            }
            return null;
        });
        server.on(MALL, "deleteCart", request -> {
            List<JsonObject> cart = cart(request);
            for (String id : String.valueOf(request.param("ids")).split(",")) {
                cart.remove(line(cart, Integer.parseInt(id.trim())));
            }
            return null;
        });
    }

    /** The cart of whoever asks: the signed-in user, else the device. */
    List<JsonObject> cart(BackendServer.Request request) {
        String user = request.userId();
        String owner = user != null ? user : "device:" + request.common("deviceId");
        return carts.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    static JsonObject line(List<JsonObject> cart, int itemId) throws BackendServer.Failure {
        for (JsonObject line : cart) {
            if (line.get("itemId").getAsInt() == itemId) {
                return line;
            }
        }
        throw new BackendServer.Failure(1, "no such cart line");
    }

    /** The cart's lines still sold ("valid") and the others ("invalid", invalidState 1); null when none. */
    private JsonObject cartList(List<JsonObject> cart) throws BackendServer.Failure {
        JsonArray valid = new JsonArray();
        JsonArray invalid = new JsonArray();
        for (JsonObject line : cart) {
            JsonObject g = goods.get(line.get("goodsId").getAsInt());
            JsonObject sku = sku(g, line.get("specId").getAsInt());
            JsonObject out = new JsonObject();
            out.addProperty("itemId", line.get("itemId").getAsString());
            out.addProperty("goodsId", g.get("id").getAsString());
            out.addProperty("goodsCount", line.get("goodsCount").getAsString());
            out.add("salePrice", sku.get("price"));
            out.add("specName", sku.get("name"));
            out.add("title", g.get("title"));
            out.add("description", g.get("description"));
            out.addProperty("thumbUrl", url(g.get("thumbUrl").getAsString()));
            boolean onSale = panic.get("goodsId").getAsInt() == g.get("id").getAsInt();
            out.addProperty("isPanicShopping", onSale ? "1" : "0");
            if (onSale) {
                out.addProperty("surplusSeconds", secondsLeft(panic));
            }
            if (g.has("invalid")) {
                out.addProperty("invalidState", "1");
                invalid.add(out);
            } else {
                valid.add(out);
            }
        }
        JsonObject data = new JsonObject();
        data.add("valid", valid.size() == 0 ? null : valid);
        data.add("invalid", invalid.size() == 0 ? null : invalid);
        return data;
    }

    /** Goods still sold, else 601. */
    JsonObject sold(int goodsId) throws BackendServer.Failure {
        JsonObject g = goods.get(goodsId);
        if (g == null || g.has("invalid")) {
            throw new BackendServer.Failure(601, "not available");
        }
        return g;
    }

    static JsonObject sku(JsonObject g, int skuId) throws BackendServer.Failure {
        for (JsonElement s : g.getAsJsonArray("sku")) {
            if (s.getAsJsonObject().get("skuId").getAsInt() == skuId) {
                return s.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(601, "no such spec");
    }

    String url(String path) {
        return server.baseUrl() + path;
    }

    private String secondsLeft(JsonObject seeded) {
        long left = seeded.get("secondsLeft").getAsLong() - (System.currentTimeMillis() - started) / 1000;
        return String.valueOf(Math.max(0, left));
    }

    private static JsonObject find(JsonArray list, String id) throws BackendServer.Failure {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(1, "not found");
    }

    /** A list item: goods id, image, title, prices and sales. */
    JsonObject item(JsonObject g, String idKey) {
        JsonObject out = new JsonObject();
        out.add(idKey, g.get("id"));
        for (String key : new String[] {"title", "salePrice", "marketPrice", "saleCount"}) {
            out.add(key, g.get(key));
        }
        out.addProperty("thumbUrl", url(g.get("thumbUrl").getAsString()));
        return out;
    }

    /** Page (1-based) of the goods ids, as list items. */
    private JsonArray page(JsonArray ids, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < ids.size() && i < page * size; i++) {
            out.add(item(goods.get(ids.get(i).getAsInt()), "goodsId"));
        }
        return out;
    }

    private JsonObject panicInfo() {
        JsonObject out = new JsonObject();
        out.addProperty("surplusSeconds", secondsLeft(panic));
        out.add("panicShoppingId", panic.get("panicShoppingId"));
        return out;
    }

    private JsonObject mallHome() {
        JsonObject data = new JsonObject();
        data.add("panic", panicInfo());
        JsonArray rows = new JsonArray();
        for (JsonElement id : home) {
            rows.add(item(goods.get(id.getAsInt()), "id"));
        }
        data.add("goods", rows);
        JsonArray topicRows = new JsonArray();
        for (JsonElement t : topics) {
            JsonObject topic = t.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("title", topic.get("title").getAsString());
            row.addProperty("thumbUrl", url(topic.get("thumbUrl").getAsString()));
            row.addProperty("surplusSeconds", secondsLeft(topic));
            JsonObject column = new JsonObject();
            column.add("id", topic.get("id"));
            column.addProperty("thumbUrl", url(topic.get("headImageUrl").getAsString()));
            JsonArray columns = new JsonArray();
            columns.add(column);
            row.add("column", columns);
            topicRows.add(row);
        }
        data.add("topics", topicRows);
        return data;
    }

    private JsonObject goodsDetail(JsonObject g) {
        JsonObject out = new JsonObject();
        out.add("goodsId", g.get("id"));
        for (String key : new String[] {"title", "salePrice", "description", "sku"}) {
            out.add(key, g.get(key));
        }
        out.addProperty("thumbUrl", url(g.get("thumbUrl").getAsString()));
        boolean onSale = panic.get("goodsId").getAsInt() == g.get("id").getAsInt();
        out.addProperty("isPanicShopping", onSale ? "1" : "0");
        if (onSale) {
            out.add("panicShopping", panicInfo());
        }
        return out;
    }

    /** satisfied: 4-5 stars, general: 3, unsatisfied: 1-2, all: every review. */
    private static boolean ofType(JsonObject review, String type) {
        int rating = review.get("rating").getAsInt();
        switch (String.valueOf(type)) {
            case "satisfied":
                return rating >= 4;
            case "general":
                return rating == 3;
            case "unsatisfied":
                return rating <= 2;
            default:
                return true;
        }
    }

    private JsonObject goodsReviews(BackendServer.Request request) throws BackendServer.Failure {
        int goodsId = sold(request.intParam("goodsId", 0)).get("id").getAsInt();
        int endId = request.intParam("endId", 0);
        int pageSize = request.intParam("pageSize", 20);
        String type = request.param("type");
        int[] counts = new int[4];
        int ratingSum = 0;
        JsonArray page = new JsonArray();
        String lastId = String.valueOf(endId);
        for (JsonObject review : reviews) {
            if (review.get("goodsId").getAsInt() != goodsId) {
                continue;
            }
            counts[0]++;
            ratingSum += review.get("rating").getAsInt();
            counts[ofType(review, "satisfied") ? 1 : ofType(review, "general") ? 2 : 3]++;
            if (ofType(review, type) && review.get("id").getAsInt() > endId && page.size() < pageSize) {
                JsonObject out = review.deepCopy();
                out.addProperty("rating", review.get("rating").getAsString());
                page.add(out);
                lastId = review.get("id").getAsString();
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("totalCount", counts[0]);
        summary.addProperty("satisfiedCount", counts[1]);
        summary.addProperty("generalCount", counts[2]);
        summary.addProperty("unsatisfiedCount", counts[3]);
        summary.addProperty("rating", counts[0] == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", ratingSum / (double) counts[0]));
        JsonObject data = new JsonObject();
        data.add("reviews", page);
        data.addProperty("endId", lastId);
        data.add("summary", summary);
        return data;
    }
}

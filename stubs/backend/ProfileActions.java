// Backend stand-in (see BackendServer): the signed-in user's own pages (user.php). updateProfile,
// uploadAvatar, changeNickname and changePassword change the accounts of AccountActions (a wrong
// old password is refused with 404); urf follows or unfollows a user (in PostActions' follows);
// relationList pages the follows and fans, newest first, with the time of each follow as the cursor;
// testList pages the user's test results from seed-profile.json. reviewGoods (mall.php) reviews a
// goods line of the user's order to review (OrderActions, status 7): 601 when that line is reviewed
// already, 602 when the order is not to review; the review joins the goods' reviews (ShopActions),
// and once every line is reviewed the order is done (6). The network clock the app reads
// (http://www.bjtime.cn) is a plain socket here, on its own port (BackendServer.clockPort()) as the
// JDK server takes no request for a bare host: the app reaches it through the http.proxyHost and
// http.proxyPort settings, and any request is answered with this machine's Date header.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProfileActions implements BackendServer.ActionSet {

    private static final String USER = "/user.php";
    private static final int RELATION_PAGE = 20;

    private BackendServer server;
    private AccountActions accounts;
    private PostActions posts;
    private ShopActions shop;
    private OrderActions orders;
    /** "follower>followed" to the tick of the follow (the relationList cursor). */
    private final Map<String, Long> since = new HashMap<>();
    private long tick = 1000;
    /** Per user: test results, oldest first. */
    private final Map<String, List<JsonObject>> tests = new HashMap<>();
    private int avatars;
    ServerSocket clock;

    @Override
    public void register(BackendServer server) throws IOException {
        this.server = server;
        accounts = server.area(AccountActions.class);
        posts = server.area(PostActions.class);
        shop = server.area(ShopActions.class);
        orders = server.area(OrderActions.class);
        JsonObject seed = server.seed("seed-profile.json");
        for (JsonElement f : seed.getAsJsonArray("follows")) {
            follow(f.getAsJsonArray().get(0).getAsString(), f.getAsJsonArray().get(1).getAsString(), true);
        }
        for (JsonElement t : seed.getAsJsonArray("tests")) {
            JsonObject spec = t.getAsJsonObject();
            JsonArray articles = spec.getAsJsonArray("articles");
            List<JsonObject> list = tests.computeIfAbsent(spec.get("userId").getAsString(), u -> new ArrayList<>());
            for (int i = 1; i <= spec.get("count").getAsInt(); i++) {
                JsonObject test = new JsonObject();
                test.addProperty("testListId", String.valueOf(i));
                test.addProperty("testArticleId", articles.get(i % articles.size()).getAsString());
                test.addProperty("testArticleTitle", "Test " + i);
                test.addProperty("testResultScore", String.valueOf(40 + i * 7 % 60));
                list.add(test);
            }
        }

        clock = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread clockThread = new Thread(this::tellTheTime, "clock");
        clockThread.setDaemon(true);
        clockThread.start();
        server.on(USER, "updateProfile", request -> {
            JsonObject user = accounts.user(request);
            JsonObject guide = StartActions.PROFILES.get(user.get("userId").getAsString());
            String[][] fields = {{"age", "age", "18", "69"}, {"marriage", "marriage", "1", "4"}, {"sexyLife", "experience", "1", "8"}};
            for (String[] field : fields) {
                if (request.param(field[0]) == null) {
                    continue;
                }
                int value = request.intParam(field[0], 0);
                if (value < Integer.parseInt(field[2]) || value > Integer.parseInt(field[3])) {
                    throw new BackendServer.Failure(1, "bad " + field[0]);
                }
                user.addProperty(field[1], String.valueOf(value));
                if (guide != null) {
                    guide.remove(field[1]);
                }
            }
            return null;
        });
        server.on(USER, "uploadAvatar", request -> {
            JsonObject user = accounts.user(request);
            BackendServer.Upload file = request.files.get("file0");
            if (file == null || file.bytes.length == 0) {
                throw new BackendServer.Failure(1, "no picture");
            }
            user.addProperty("headimageUrl", server.baseUrl() + "/img/avatar_" + user.get("userId").getAsString()
                    + "_" + ++avatars + ".png");
            return null;
        });
        server.on(USER, "changeNickname", request -> {
            JsonObject user = accounts.user(request);
            String nickname = request.param("nickname");
            if (BackendServer.blank(nickname)) {
                throw new BackendServer.Failure(1, "enter a nickname");
            }
            user.addProperty("nickname", nickname.trim());
            return null;
        });
        server.on(USER, "changePassword", request -> {
            JsonObject user = accounts.user(request);
            if (!user.has("password") || !user.get("password").getAsString().equals(request.param("oldPassword"))) {
                throw new BackendServer.Failure(404, "wrong password");
            }
            user.addProperty("password", AccountActions.password(request, "newPassword"));
            return null;
        });
        server.on(USER, "urf", request -> {
            follow(request.requireUser(), String.valueOf(request.param("followId")), request.intParam("ornot", 1) == 1);
            return null;
        });
        server.on(USER, "relationList", request -> relations(request.requireUser(), request.intParam("type", 1),
                Long.parseLong(request.param("createTime") == null ? String.valueOf(Long.MAX_VALUE) : request.param("createTime"))));
        server.on("/mall.php", "reviewGoods", this::review);
        // Newest first: endId is the last testListId sent ("0" for the first page).
        server.on(USER, "testList", request -> {
            List<JsonObject> list = tests.getOrDefault(request.requireUser(), new ArrayList<>());
            int endId = request.intParam("endId", 0);
            int size = Math.max(1, request.intParam("pageSize", 20));
            JsonArray page = new JsonArray();
            String last = String.valueOf(endId);
            for (int i = list.size() - 1; i >= 0 && page.size() < size; i--) {
                int id = Integer.parseInt(list.get(i).get("testListId").getAsString());
                if (endId == 0 || id < endId) {
                    page.add(list.get(i));
                    last = String.valueOf(id);
                }
            }
            JsonObject data = new JsonObject();
            data.add("testArray", page);
            data.addProperty("endId", last);
            return data;
        });
    }

    private Object review(BackendServer.Request request) throws BackendServer.Failure {
        JsonObject user = accounts.user(request);
        JsonObject order = null;
        for (JsonObject o : orders.orders) {
            if (o.get("orderId").getAsString().equals(request.param("orderId")) && o.get("userId").equals(user.get("userId"))) {
                order = o;
            }
        }
        JsonObject line = null;
        for (JsonElement g : order == null ? new JsonArray() : order.getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("orderGoodsId").getAsString().equals(request.param("orderGoodsId"))) {
                line = g.getAsJsonObject();
            }
        }
        if (line == null || order.get("orderStatus").getAsInt() != 7) {
            throw new BackendServer.Failure(602, "not to review");
        }
        if (line.get("isReview").getAsInt() == 1) {
            throw new BackendServer.Failure(601, "reviewed already");
        }
        String stars = request.param("score");
        long score = stars == null ? 0 : Math.round(Double.parseDouble(stars));
        String content = request.param("content");
        if (score < 1 || score > 5 || BackendServer.blank(content)) {
            throw new BackendServer.Failure(1, "stars and words, please");
        }
        line.addProperty("isReview", 1);
        boolean anonymous = request.intParam("anonymous", 0) == 1;
        JsonObject review = new JsonObject();
        review.addProperty("id", shop.reviews.size() + 1);
        review.addProperty("goodsId", line.get("goodsId").getAsInt());
        review.addProperty("rating", score);
        review.addProperty("content", content.trim());
        review.addProperty("time", java.time.LocalDate.now().toString());
        review.addProperty("spec", line.get("specName").getAsString());
        review.addProperty("nickName", anonymous ? "anonymous" : user.get("nickname").getAsString());
        review.addProperty("iconUrl", anonymous || !user.has("headimageUrl") ? "" : user.get("headimageUrl").getAsString());
        shop.reviews.add(review);
        boolean all = true;
        for (JsonElement g : order.getAsJsonArray("goods")) {
            all &= g.getAsJsonObject().get("isReview").getAsInt() == 1;
        }
        if (all) {
            order.addProperty("orderStatus", 6);
        }
        return null;
    }

    private void tellTheTime() {
        while (!clock.isClosed()) {
            try (Socket socket = clock.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    // the request's head is read and dropped
                }
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nDate: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } catch (IOException e) {
                // the next request is served all the same
            }
        }
    }

    private void follow(String follower, String followed, boolean on) {
        Set<String> set = posts.follows.computeIfAbsent(follower, u -> new HashSet<>());
        if (on) {
            set.add(followed);
            since.putIfAbsent(follower + ">" + followed, tick++);
        } else {
            set.remove(followed);
            since.remove(follower + ">" + followed);
        }
    }

    private boolean follows(String follower, String followed) {
        return posts.follows.getOrDefault(follower, new HashSet<>()).contains(followed);
    }

    /** type 1: whom the user follows; else who follows the user. Rows followed before the cursor. */
    private JsonObject relations(String user, int type, long before) {
        List<String> others = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : posts.follows.entrySet()) {
            if (type == 1 && e.getKey().equals(user)) {
                others.addAll(e.getValue());
            } else if (type != 1 && e.getValue().contains(user)) {
                others.add(e.getKey());
            }
        }
        Map<String, Long> time = new HashMap<>();
        for (String other : others) {
            time.put(other, since.getOrDefault(type == 1 ? user + ">" + other : other + ">" + user, 0L));
        }
        others.removeIf(other -> time.get(other) >= before);
        others.sort((a, b) -> Long.compare(time.get(b), time.get(a)));
        JsonArray rows = new JsonArray();
        for (String other : others.subList(0, Math.min(RELATION_PAGE, others.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("userid", other);
            row.addProperty("nickname", accounts.nickname(other));
            row.addProperty("imageUrl", accounts.field(other, "headimageUrl", server.baseUrl() + "/img/head_" + other + ".png"));
            row.addProperty("sex", accounts.field(other, "sex", "1"));
            row.addProperty("level", accounts.field(other, "level", "1"));
            // follows: "1" when followed back; fans: "1" when the user follows them too.
            row.addProperty("ifFollow", type == 1 ? (follows(other, user) ? "1" : "0") : (follows(user, other) ? "1" : "0"));
            row.addProperty("timestamp", String.valueOf(time.get(other)));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("followArray", rows);
        return data;
    }
}

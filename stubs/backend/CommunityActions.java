// Backend stand-in (see BackendServer): the community's circles and their post lists, seeded from
// seed-community.json. Circles carry a hit count (raised by circleHit) that orders the hot lists;
// hotCircleList hands out the hot circles a batch at a time, so each swap shows the next batch.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CommunityActions implements BackendServer.ActionSet {

    private BackendServer server;
    private final List<JsonObject> circles = new ArrayList<>();
    final List<JsonObject> posts = new ArrayList<>();
    private JsonArray banners;
    private JsonArray fixedCircles;
    private JsonObject qa;
    private int hotBatch;
    private int hotCursor;

    @Override
    public void register(BackendServer server) throws IOException {
        this.server = server;
        JsonObject seed = server.seed("seed-community.json");
        seed.getAsJsonArray("circles").forEach(c -> circles.add(c.getAsJsonObject()));
        seed.getAsJsonArray("posts").forEach(p -> posts.add(p.getAsJsonObject()));
        banners = seed.getAsJsonArray("banners");
        fixedCircles = seed.getAsJsonArray("fixedCircles");
        qa = seed.getAsJsonObject("qa");
        hotBatch = seed.get("hotCircleBatch").getAsInt();

        server.on("/bbs.php", "bbsHome", request -> {
            hotCursor = 0;
            JsonObject data = new JsonObject();
            JsonArray bannerList = new JsonArray();
            for (JsonElement b : banners) {
                JsonObject banner = b.getAsJsonObject().deepCopy();
                banner.addProperty("imageUrl", server.baseUrl() + banner.get("imageUrl").getAsString());
                bannerList.add(banner);
            }
            data.add("banners", bannerList);
            JsonArray fixed = new JsonArray();
            for (JsonElement id : fixedCircles) {
                fixed.add(circle(id.getAsInt()));
            }
            data.add("fixedCircles", fixed);
            data.add("hotCircles", nextHotCircles());
            data.add("qa", question());
            return data;
        });
        server.on("/bbs.php", "hotCircleList", request -> {
            JsonObject data = new JsonObject();
            data.add("hotCircles", nextHotCircles());
            return data;
        });
        server.on("/bbs.php", "allCircleList", request -> {
            JsonObject data = new JsonObject();
            JsonArray all = new JsonArray();
            circles.forEach(all::add);
            data.add("circles", all);
            return data;
        });
        server.on("/bbs.php", "circleInfo", request -> {
            JsonObject circle = circle(request.intParam("circleId", 0));
            if (circle == null) {
                throw new BackendServer.Failure(108, "circle not exist");
            }
            return circle;
        });
        server.on("/t.html", "circleHit", request -> {
            JsonObject circle = circle(request.intParam("circleId", 0));
            if (circle == null) {
                throw new BackendServer.Failure(108, "circle not exist");
            }
            circle.addProperty("hits", circle.get("hits").getAsInt() + 1);
            return null;
        });
        server.on("/bbs.php", "hotPostList", request -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : posts) {
                if (p.get("isTop").getAsInt() == 0) {
                    list.add(p);
                }
            }
            list.sort(Comparator.comparingInt((JsonObject p) -> -score(p)));
            return page(list, request);
        });
        // type 1 hot (pinned first, then by praise and replies), 2 essence, 3 newest first.
        server.on("/bbs.php", "circlePostList", request -> {
            int circleId = request.intParam("circleId", 0);
            if (circle(circleId) == null) {
                throw new BackendServer.Failure(108, "circle not exist");
            }
            int type = request.intParam("type", 1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : posts) {
                if (p.get("circleId").getAsInt() == circleId && (type != 2 || p.get("isEssence").getAsInt() == 1)) {
                    list.add(p);
                }
            }
            Comparator<JsonObject> order = type == 1
                    ? Comparator.comparingInt((JsonObject p) -> -score(p))
                    : Comparator.comparingInt((JsonObject p) -> -p.get("postId").getAsInt());
            list.sort(Comparator.comparingInt((JsonObject p) -> -p.get("isTop").getAsInt()).thenComparing(order));
            return page(list, request);
        });
    }

    JsonObject circle(int circleId) {
        for (JsonObject c : circles) {
            if (c.get("circleId").getAsInt() == circleId) {
                return c;
            }
        }
        return null;
    }

    /** The post of that id, or null. */
    JsonObject post(int postId) {
        for (JsonObject p : posts) {
            if (p.get("postId").getAsInt() == postId) {
                return p;
            }
        }
        return null;
    }

    private static int score(JsonObject post) {
        return post.get("praiseCount").getAsInt() + post.get("replyCount").getAsInt();
    }

    /** The next batch of circles by hits, wrapping round at the end of the list. */
    private JsonArray nextHotCircles() {
        List<JsonObject> sorted = new ArrayList<>(circles);
        sorted.sort(Comparator.comparingInt((JsonObject c) -> -c.get("hits").getAsInt()));
        JsonArray batch = new JsonArray();
        for (int i = 0; i < Math.min(hotBatch, sorted.size()); i++) {
            batch.add(sorted.get((hotCursor + i) % sorted.size()));
        }
        hotCursor = (hotCursor + hotBatch) % sorted.size();
        return batch;
    }

    /** The home page's question: the seeded post with its chosen answer. */
    private JsonObject question() {
        for (JsonObject p : posts) {
            if (p.get("postId").getAsInt() == qa.get("postId").getAsInt()) {
                JsonObject q = qa.deepCopy();
                q.addProperty("circleId", p.get("circleId").getAsInt());
                q.addProperty("question", p.get("postTitle").getAsString());
                return q;
            }
        }
        return null;
    }

    /**
     * One page of posts (page is 1-based), each with its author's name (AccountActions), its
     * circle's name and absolute image URLs.
     */
    JsonObject page(List<JsonObject> list, BackendServer.Request request) {
        int page = Math.max(1, request.intParam("page", 1));
        int size = Math.max(1, request.intParam("pageSize", 10));
        JsonArray out = new JsonArray();
        String endId = "0";
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            JsonObject p = list.get(i).deepCopy();
            p.addProperty("nickname", p.has("isAnony") && p.get("isAnony").getAsInt() == 1 ? "anonymous"
                    : server.area(AccountActions.class).nickname(p.get("userId").getAsString()));
            JsonObject circle = circle(p.get("circleId").getAsInt());
            p.addProperty("circleName", circle == null ? "" : circle.get("circleName").getAsString());
            // a listed post opens as a post (jump type 6)
            p.addProperty("jumpType", 6);
            for (JsonElement image : p.getAsJsonArray("images")) {
                JsonObject card = image.getAsJsonObject();
                card.addProperty("imageUrl", server.baseUrl() + card.get("imageUrl").getAsString());
            }
            out.add(p);
            endId = p.get("postId").getAsString();
        }
        JsonObject data = new JsonObject();
        data.add("posts", out);
        data.addProperty("endId", endId);
        return data;
    }
}

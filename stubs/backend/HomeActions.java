// Backend stand-in (see BackendServer): the home tab, articles, knowledge, article comments and
// collections. State seeded from seed-home.json: banners, the feed, articles (with tags), the
// knowledge groups (each article with its cover picture). Praises of home and knowledge articles
// and votes change the counts returned afterwards; sent comments are listed afterwards, with the
// sender's name (AccountActions); collections are kept per signed-in user and type (1 posts,
// 2 articles, 3 products) and list each item as its area has it (CommunityActions' posts, the
// articles and knowledge here, ShopActions' goods).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeActions implements BackendServer.ActionSet {

    private JsonObject home;
    private JsonArray feed;
    private JsonArray articles;
    private JsonArray knowledge;
    private AccountActions accounts;
    private CommunityActions community;
    private ShopActions shop;
    /** Per user: "type:id" of each collected item, newest last. */
    private final Map<String, List<String>> collections = new HashMap<>();
    /** Per user: the vote ids voted and the article ids praised. */
    private final Map<String, Set<String>> voted = new HashMap<>();
    /** Per knowledge article id: its praise count (none until praised). */
    private final Map<String, Integer> knowledgePraises = new HashMap<>();
    /** Per "sourceType:sourceId": the comments, oldest first. */
    private final Map<String, JsonArray> comments = new HashMap<>();
    private int nextCommentId = 1;

    @Override
    public void register(BackendServer server) throws IOException {
        JsonObject seed = server.seed("seed-home.json");
        home = seed.getAsJsonObject("homePage");
        feed = seed.getAsJsonArray("feed");
        articles = seed.getAsJsonArray("articles");
        knowledge = seed.getAsJsonArray("knowledge");
        for (JsonElement group : knowledge) {
            for (JsonElement entry : group.getAsJsonArray()) {
                entry.getAsJsonObject().addProperty("url", server.baseUrl() + entry.getAsJsonObject().get("url").getAsString());
            }
        }
        accounts = server.area(AccountActions.class);
        community = server.area(CommunityActions.class);
        shop = server.area(ShopActions.class);
        server.checksum("articleMd5", () -> knowledge);
        server.on("/home.php", "homePage", request -> home);
        server.on("/home.php", "feedList", request -> page(feed, "feed", request, null));
        server.on("/home.php", "articleList27", request -> page(articles, "articles", request,
                a -> a.get("type").getAsInt() == request.intParam("type", 0)));
        server.on("/home.php", "tagArticleList", request -> page(articles, "articles", request,
                a -> a.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(request.param("tagId")))));
        server.on("/home.php", "vote", this::vote);
        server.on("/home.php", "praise", request -> {
            JsonObject item = find(articles, "id", request.param("id"));
            JsonObject card = find(feed, "attrValue", request.param("id"));
            int delta = request.intParam("ornot", 0) == 1 ? 1 : -1;
            if (item != null) {
                item.addProperty("praiseCount", Math.max(0, item.get("praiseCount").getAsInt() + delta));
            }
            if (card != null) {
                card.addProperty("praiseCount", String.valueOf(Math.max(0, Integer.parseInt(card.get("praiseCount").getAsString()) + delta)));
            }
            if (item == null && knowledgeEntry(request.param("id")) != null) {
                knowledgePraises.merge(request.param("id"), delta, (count, d) -> Math.max(0, count + d));
            }
            return null;
        });
        server.on("/home.php", "knowledgeList", request -> knowledge);
        server.on("/home.php", "articleInfo", request -> {
            JsonObject article = article(request.param("id"));
            JsonObject data = article.deepCopy();
            String user = request.userId();
            data.addProperty("collect", user != null && collected(user).contains("2:" + request.param("id")));
            return data;
        });
        server.on("/home.php", "articleCommentList", request -> {
            JsonArray list = comments.getOrDefault("2:" + request.param("id"), new JsonArray());
            JsonObject data = new JsonObject();
            JsonArray newest = new JsonArray();
            for (int i = list.size() - 1; i >= 0 && newest.size() < 3; i--) {
                newest.add(list.get(i));
            }
            data.add("comments", newest);
            data.addProperty("total", list.size());
            return data;
        });
        server.on("/home.php", "articleRecommend", request -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : articles) {
                JsonObject a = e.getAsJsonObject();
                if (!a.get("id").getAsString().equals(request.param("id")) && out.size() < 3) {
                    JsonObject r = new JsonObject();
                    r.add("aid", a.get("id"));
                    r.add("type", a.get("type"));
                    r.add("title", a.get("title"));
                    out.add(r);
                }
            }
            return out;
        });
        server.on("/home.php", "articleComment", request -> {
            String user = request.requireUser();
            article(request.param("id")).addProperty("lastScore", request.param("score"));
            voted(user).add("test:" + request.param("id") + ":" + request.param("score"));
            return null;
        });
        server.on("/bbs.php", "commentList", request -> {
            JsonArray list = comments.getOrDefault(request.param("sourceType") + ":" + request.param("sourceId"), new JsonArray());
            int size = request.intParam("pageSize", 20);
            int page = Math.max(1, request.intParam("page", 1));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < list.size() && out.size() < size; i++) {
                out.add(list.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("comments", out);
            data.addProperty("endId", out.size() == 0 ? "0" : out.get(out.size() - 1).getAsJsonObject().get("commentId").getAsString());
            return data;
        });
        server.on("/bbs.php", "sendComment", request -> {
            String user = request.requireUser();
            String content = request.param("content");
            if (BackendServer.blank(content)) {
                throw new BackendServer.Failure(1, "empty comment");
            }
            String key = request.param("sourceType") + ":" + request.param("sourceId");
            JsonArray list = comments.computeIfAbsent(key, k -> new JsonArray());
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", nextCommentId++);
            comment.addProperty("userId", Integer.parseInt(user));
            comment.addProperty("postId", request.intParam("sourceId", 0));
            comment.addProperty("nickname", accounts.nickname(user));
            comment.addProperty("content", content);
            comment.addProperty("praiseCount", 0);
            comment.addProperty("replyCount", 0);
            list.add(comment);
            JsonObject result = new JsonObject();
            result.addProperty("dayReplyCount", list.size());
            return result;
        });
        server.on("/user.php", "collect", request -> {
            List<String> items = collected(request.requireUser());
            String key = request.param("type") + ":" + request.intParam("sourceId", 0);
            if (!items.contains(key)) {
                items.add(key);
            }
            return null;
        });
        server.on("/user.php", "cancelCollect", request -> {
            collected(request.requireUser()).remove(request.param("type") + ":" + request.intParam("sourceId", 0));
            return null;
        });
        server.on("/user.php", "deleteCollect", request -> {
            List<String> items = collected(request.requireUser());
            for (String id : request.param("ids").split(",")) {
                items.remove(request.param("type") + ":" + id);
            }
            return null;
        });
        server.on("/user.php", "collectList", request -> {
            String type = request.param("type");
            JsonArray all = new JsonArray();
            List<String> items = collected(request.requireUser());
            for (int i = items.size() - 1; i >= 0; i--) {
                String[] key = items.get(i).split(":");
                JsonObject item = key[0].equals(type) ? collectedItem(type, key[1]) : null;
                if (item != null) {
                    all.add(item);
                }
            }
            JsonObject paged = page(all, "articles", request, null);
            if ("1".equals(type)) {
                paged.add("posts", paged.remove("articles"));
            } else if ("3".equals(type)) {
                paged.add("products", paged.remove("articles"));
            }
            return paged;
        });
    }

    /** A collected post, product or article (home or knowledge, type 4) as the list shows it; null when gone. */
    private JsonObject collectedItem(String type, String id) {
        if ("1".equals(type)) {
            return community.post(Integer.parseInt(id));
        }
        if ("3".equals(type)) {
            JsonObject goods = shop.goods.get(Integer.parseInt(id));
            return goods == null ? null : shop.item(goods, "id");
        }
        JsonObject article = find(articles, "id", id);
        JsonObject entry = article == null ? knowledgeEntry(id) : null;
        if (entry != null) {
            article = new JsonObject();
            article.addProperty("id", id);
            article.add("title", entry.get("title"));
            article.addProperty("type", 4);
        }
        return article;
    }

    /** The knowledge article with this aid, from the knowledge groups; null when there is none. */
    private JsonObject knowledgeEntry(String id) {
        JsonObject entry = null;
        for (int i = 0; entry == null && i < knowledge.size(); i++) {
            entry = find(knowledge.get(i).getAsJsonArray(), "aid", id);
        }
        return entry;
    }

    private List<String> collected(String user) {
        return collections.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private Set<String> voted(String user) {
        return voted.computeIfAbsent(user, u -> new HashSet<>());
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A home article, or a knowledge article with its title, cover picture and praise count. */
    private JsonObject article(String id) throws BackendServer.Failure {
        JsonObject article = find(articles, "id", id);
        JsonObject entry = article == null ? knowledgeEntry(id) : null;
        if (entry != null) {
            article = new JsonObject();
            article.add("title", entry.get("title"));
            article.add("imageUrl", entry.get("url"));
            article.addProperty("praiseCount", knowledgePraises.getOrDefault(id, 0));
        }
        if (article == null) {
            throw new BackendServer.Failure(1, "no such article");
        }
        return article;
    }

    /** One page (page, pageSize) of the items that pass the filter, under the given name. */
    private static JsonObject page(JsonArray list, String name, BackendServer.Request request,
                                   java.util.function.Predicate<JsonObject> filter) {
        int size = request.intParam("pageSize", 10);
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray matching = new JsonArray();
        for (JsonElement e : list) {
            if (filter == null || filter.test(e.getAsJsonObject())) {
                matching.add(e);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < matching.size() && out.size() < size; i++) {
            out.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(name, out);
        data.addProperty("endId", String.valueOf(Math.min(page * size, matching.size())));
        return data;
    }

    /** One vote per user and vote id: the option's count and the voter's sex count go up. */
    private Object vote(BackendServer.Request request) throws BackendServer.Failure {
        String user = request.requireUser();
        JsonObject card = find(feed, "voteId", request.param("voteId"));
        if (card == null) {
            throw new BackendServer.Failure(1, "no such vote");
        }
        if (!voted(user).add("vote:" + request.param("voteId"))) {
            throw new BackendServer.Failure(1, "already voted");
        }
        JsonObject option = find(card.getAsJsonArray("options"), "optionId", request.param("optionId"));
        if (option == null) {
            throw new BackendServer.Failure(1, "no such option");
        }
        JsonObject profile = StartActions.PROFILES.get(user);
        String sexField = profile != null && "2".equals(profile.get("sex").getAsString()) ? "femaleVoteCount" : "maleVoteCount";
        for (JsonObject o : new JsonObject[]{option, card}) {
            o.addProperty("voteCount", o.get("voteCount").getAsInt() + 1);
            o.addProperty(sexField, o.get(sexField).getAsInt() + 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("votedOptionId", request.param("optionId"));
        for (String f : new String[]{"voteCount", "maleVoteCount", "femaleVoteCount"}) {
            data.add(f, card.get(f));
        }
        data.add("options", card.get("options"));
        return data;
    }
}

// Backend stand-in (see BackendServer): posts and what hangs on them, seeded from seed-posts.json
// over the community's posts (CommunityActions): a post's detail, its comments and replies (hot,
// all, host only, newest first), sending comments, praise, report reasons and reports, submitting
// a post with photos, user pages (info, posts, answers), my replies and my posts. Comments on
// other sources (articles) are handed on to the action registered before. Who follows whom is
// kept here (follows, shown on user pages) and changed by ProfileActions' urf. Names, sex, level
// and marriage are the accounts' (AccountActions). A comment or reply sent, and a praise, reach
// the author of what was commented on or praised (MessageActions' replies and likes). A comment
// sent earns rewardExp while the sender's comments today stay within maxRewardTimes; each levelExp
// points earned (the account's exp) raise the sender's level by one.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PostActions implements BackendServer.ActionSet {

    private static final String BBS = "/bbs.php";

    private BackendServer server;
    private CommunityActions community;
    private AccountActions accounts;
    /** Every comment on a post, oldest first. */
    private final List<JsonObject> comments = new ArrayList<>();
    private JsonObject reportConfig;
    private int maxRewardTimes;
    private int rewardExp;
    private int levelExp;
    private int nextCommentId = 1;
    private int nextReplyId = 1;
    /** Per user: praised post ids, collected post ids, followed user ids. */
    private final Map<String, Set<Integer>> praised = new HashMap<>();
    private final Map<String, Set<Integer>> collected = new HashMap<>();
    final Map<String, Set<String>> follows = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    @Override
    public void register(BackendServer server) throws IOException {
        this.server = server;
        community = server.area(CommunityActions.class);
        accounts = server.area(AccountActions.class);
        JsonObject seed = server.seed("seed-posts.json");
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            JsonObject spec = c.getAsJsonObject();
            JsonObject comment = addComment(spec.get("postId").getAsInt(), spec.get("userId").getAsString(),
                    spec.get("content").getAsString());
            comment.addProperty("praiseCount", spec.get("praiseCount").getAsInt());
            for (JsonElement r : spec.getAsJsonArray("replys")) {
                addReply(comment, r.getAsJsonObject().get("userId").getAsString(), r.getAsJsonObject().get("content").getAsString());
            }
        }
        JsonObject bulk = seed.getAsJsonObject("bulkComments");
        JsonArray bulkUsers = bulk.getAsJsonArray("users");
        for (int i = 1; i <= bulk.get("count").getAsInt(); i++) {
            addComment(bulk.get("postId").getAsInt(), bulkUsers.get(i % bulkUsers.size()).getAsString(), "Comment " + i);
        }
        reportConfig = new JsonObject();
        reportConfig.add("reportUser", seed.get("reportUser"));
        reportConfig.add("reportPost", seed.get("reportPost"));
        maxRewardTimes = seed.get("maxRewardTimes").getAsInt();
        rewardExp = seed.get("rewardExp").getAsInt();
        levelExp = seed.get("levelExp").getAsInt();
        server.checksum("reportMd5", () -> reportConfig);

        server.on(BBS, "postDetail", request -> postView(post(request.intParam("postId", 0)), request.userId()));
        // The most praised comments (at least 3 praises), three at most.
        server.on(BBS, "hotCommentList", request -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject c : commentsOf(post(request.intParam("postId", 0)))) {
                if (c.get("praiseCount").getAsInt() >= 3) {
                    hot.add(c);
                }
            }
            hot.sort(Comparator.comparingInt((JsonObject c) -> -c.get("praiseCount").getAsInt()));
            return commentPage(hot.subList(0, Math.min(3, hot.size())), 1, 3);
        });
        BackendServer.Action otherComments = server.action(BBS, "commentList");
        // sourceType 1 (posts): type 1 all oldest first, 2 the post's author only, 3 newest first.
        // endId is the cursor: the comments after it in that order (so a later call picks up new ones).
        server.on(BBS, "commentList", request -> {
            if (request.intParam("sourceType", 0) != 1) {
                return otherComments.handle(request);
            }
            JsonObject post = post(request.intParam("sourceId", 0));
            int type = request.intParam("type", 1);
            int endId = request.intParam("endId", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : commentsOf(post)) {
                int id = c.get("commentId").getAsInt();
                if ((type != 2 || c.get("userId").getAsInt() == post.get("userId").getAsInt())
                        && (endId == 0 || (type == 3 ? id < endId : id > endId))) {
                    list.add(c);
                }
            }
            if (type == 3) {
                list.sort(Comparator.comparingInt((JsonObject c) -> -c.get("commentId").getAsInt()));
            }
            return commentPage(list, 1, request.intParam("pageSize", 20));
        });
        // One comment (CommentPage) and its replies, oldest first after the endId cursor (a replyId).
        server.on(BBS, "commentDetail", request -> commentPage(List.of(comment(request.intParam("commentId", 0))), 1, 1)
                .getAsJsonArray("comments").get(0));
        server.on(BBS, "commentReplyList", request -> {
            int endId = request.intParam("endId", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement r : comment(request.intParam("commentId", 0)).getAsJsonArray("replys")) {
                if (r.getAsJsonObject().get("replyId").getAsInt() > endId) {
                    list.add(r.getAsJsonObject());
                }
            }
            JsonObject data = window(list, 1, request.intParam("pageSize", 20), "replys");
            JsonArray shown = data.getAsJsonArray("replys");
            data.addProperty("endId", shown.size() == 0 ? "0" : shown.get(shown.size() - 1).getAsJsonObject().get("replyId").getAsString());
            return data;
        });
        BackendServer.Action otherSend = server.action(BBS, "sendComment");
        // replyType 1 comments on the post, 2 replies to commentId.
        server.on(BBS, "sendComment", request -> {
            if (request.intParam("sourceType", 0) != 1) {
                return otherSend.handle(request);
            }
            JsonObject account = accounts.user(request);
            String user = account.get("userId").getAsString();
            JsonObject post = post(request.intParam("sourceId", 0));
            String content = request.param("content");
            if (BackendServer.blank(content)) {
                throw new BackendServer.Failure(1, "empty comment");
            }
            boolean qa = post.get("circleType").getAsInt() == 2;
            JsonObject sent;
            if (request.intParam("replyType", 1) == 2) {
                JsonObject comment = comment(request.intParam("commentId", 0));
                sent = addReply(comment, user, content);
                tell(false, comment.get("userId").getAsString(), user, qa ? "5" : "4", post, content,
                        comment.get("content").getAsString());
            } else {
                sent = addComment(post.get("postId").getAsInt(), user, content);
                tell(false, post.get("userId").getAsString(), user, qa ? "2" : "1", post, content, "");
            }
            String day = LocalDate.now().toString();
            sent.addProperty("day", day);
            post.addProperty("replyCount", post.get("replyCount").getAsInt() + 1);
            int today = 0;
            for (JsonObject c : comments) {
                today += sentOn(c, user, day);
                for (JsonElement r : c.getAsJsonArray("replys")) {
                    today += sentOn(r.getAsJsonObject(), user, day);
                }
            }
            int obtained = today <= maxRewardTimes ? rewardExp : 0;
            int exp = (account.has("exp") ? account.get("exp").getAsInt() : 0) + obtained;
            int level = Integer.parseInt(account.get("level").getAsString()) + exp / levelExp;
            JsonObject result = new JsonObject();
            result.addProperty("dayReplyCount", today);
            result.addProperty("maxRewardTimes", maxRewardTimes);
            result.addProperty("isLevelUp", exp >= levelExp ? 1 : 0);
            result.addProperty("obtainedExp", obtained);
            result.addProperty("currentLevel", level);
            account.addProperty("exp", exp % levelExp);
            account.addProperty("level", String.valueOf(level));
            return result;
        });
        server.on(BBS, "postPraise", request -> {
            String user = request.requireUser();
            Set<Integer> mine = of(praised, user);
            JsonObject post = post(request.intParam("postId", 0));
            int id = post.get("postId").getAsInt();
            boolean praise = request.intParam("ornot", 1) == 1;
            if (praise ? mine.add(id) : mine.remove(id)) {
                post.addProperty("praiseCount", post.get("praiseCount").getAsInt() + (praise ? 1 : -1));
                if (praise) {
                    tell(true, post.get("userId").getAsString(), user,
                            post.get("circleType").getAsInt() == 2 ? "2" : "1", post, "", "");
                }
            }
            return null;
        });
        BackendServer.Action collect = server.action("/user.php", "collect");
        BackendServer.Action cancelCollect = server.action("/user.php", "cancelCollect");
        server.on("/user.php", "collect", request -> {
            Object out = collect.handle(request);
            if (request.intParam("type", 0) == 1) {
                of(collected, request.requireUser()).add(request.intParam("sourceId", 0));
            }
            return out;
        });
        server.on("/user.php", "cancelCollect", request -> {
            Object out = cancelCollect.handle(request);
            if (request.intParam("type", 0) == 1) {
                of(collected, request.requireUser()).remove(request.intParam("sourceId", 0));
            }
            return out;
        });
        server.on(BBS, "reportConfig", request -> reportConfig);
        // type 1 post, 2 comment; the reason must be one of the configured values.
        server.on(BBS, "report", request -> {
            String user = request.requireUser();
            String list = request.intParam("type", 1) == 2 ? "reportUser" : "reportPost";
            boolean known = false;
            for (JsonElement r : reportConfig.getAsJsonArray(list)) {
                known |= r.getAsJsonObject().get("reportValue").getAsString().equals(request.param("reason"));
            }
            if (!known) {
                throw new BackendServer.Failure(1, "unknown reason");
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", user);
            request.params.forEach(report::addProperty);
            reports.add(report);
            return null;
        });
        server.on(BBS, "submitPost", request -> {
            String user = request.requireUser();
            int circleId = request.intParam("circleId", 0);
            JsonObject circle = community.circle(circleId);
            if (circle == null) {
                throw new BackendServer.Failure(108, "circle not exist");
            }
            String title = request.param("postTitle");
            if (BackendServer.blank(title)) {
                throw new BackendServer.Failure(1, "enter a title");
            }
            int postId = 0;
            for (JsonObject p : community.posts) {
                postId = Math.max(postId, p.get("postId").getAsInt());
            }
            postId++;
            JsonObject post = new JsonObject();
            post.addProperty("postId", postId);
            post.addProperty("userId", Integer.parseInt(user));
            post.addProperty("isAnony", request.intParam("isAnony", 0));
            post.addProperty("circleId", circleId);
            post.addProperty("postTitle", title);
            post.addProperty("content", String.valueOf(request.param("content")));
            post.addProperty("circleType", circle.get("circleType").getAsInt());
            JsonArray images = new JsonArray();
            for (int i = 0; request.files.containsKey("file" + i); i++) {
                JsonObject image = new JsonObject();
                image.addProperty("imageUrl", "/img/p" + postId + "_" + i + "_" + request.files.get("file" + i).bytes.length + ".png");
                images.add(image);
            }
            post.add("images", images);
            post.addProperty("praiseCount", 0);
            post.addProperty("replyCount", 0);
            post.addProperty("isTop", 0);
            post.addProperty("isEssence", 0);
            community.posts.add(post);
            return postView(post, user);
        });
        server.on(BBS, "postNotice", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("targetUrl", server.baseUrl() + "/h5.php?a=postNotice&circleId=" + request.intParam("circleId", 0));
            return data;
        });
        server.on(BBS, "userBbsInfo", request -> userInfo(request.param("userId"), request.userId()));
        // type 1 the user's posts, 2 the questions the user answered; newest first.
        server.on(BBS, "userPostList", request -> {
            String user = String.valueOf(request.param("userId"));
            List<JsonObject> list = request.intParam("type", 1) == 2 ? answered(user) : postsBy(user);
            return community.page(list, request);
        });
        // My comments and replies, newest first: type 1 a comment on a post, 2 a reply to a comment.
        server.on("/user.php", "myReplyList", request -> {
            String user = request.requireUser();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : comments) {
                if (c.get("userId").getAsString().equals(user)) {
                    mine.add(myReply(1, c.get("commentId").getAsInt(), c));
                }
                for (JsonElement r : c.getAsJsonArray("replys")) {
                    if (r.getAsJsonObject().get("userId").getAsString().equals(user)) {
                        mine.add(myReply(2, r.getAsJsonObject().get("replyId").getAsInt() + 1000000, c, r.getAsJsonObject()));
                    }
                }
            }
            mine.sort(Comparator.comparingInt((JsonObject m) -> -m.get("id").getAsInt()));
            JsonObject data = window(mine, request.intParam("page", 1), request.intParam("pageSize", 20), "msgArray");
            return data;
        });
        server.on(BBS, "myPostList", request -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : postsBy(request.requireUser())) {
                JsonObject row = new JsonObject();
                row.addProperty("postId", p.get("postId").getAsInt());
                row.addProperty("postTitle", p.get("postTitle").getAsString());
                mine.add(row);
            }
            return window(mine, request.intParam("page", 1), request.intParam("pageSize", 20), "posts");
        });
    }

    private JsonObject post(int postId) throws BackendServer.Failure {
        JsonObject post = community.post(postId);
        if (post == null) {
            throw new BackendServer.Failure(1, "post not exist");
        }
        return post;
    }

    private JsonObject comment(int commentId) throws BackendServer.Failure {
        for (JsonObject c : comments) {
            if (c.get("commentId").getAsInt() == commentId) {
                return c;
            }
        }
        throw new BackendServer.Failure(1, "comment not exist");
    }

    private List<JsonObject> commentsOf(JsonObject post) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("postId").getAsInt() == post.get("postId").getAsInt()) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject addComment(int postId, String user, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", nextCommentId++);
        comment.addProperty("userId", Integer.parseInt(user));
        comment.addProperty("postId", postId);
        comment.addProperty("nickname", accounts.nickname(user));
        comment.addProperty("headimageUrl", "/img/head_" + user + ".png");
        comment.addProperty("content", content);
        comment.addProperty("praiseCount", 0);
        comment.addProperty("replyCount", 0);
        comment.add("replys", new JsonArray());
        comments.add(comment);
        return comment;
    }

    private JsonObject addReply(JsonObject comment, String user, String content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("replyId", nextReplyId++);
        reply.addProperty("userId", Integer.parseInt(user));
        reply.addProperty("nickname", accounts.nickname(user));
        reply.addProperty("toNickname", comment.get("nickname").getAsString());
        reply.addProperty("content", content);
        comment.getAsJsonArray("replys").add(reply);
        comment.addProperty("replyCount", comment.getAsJsonArray("replys").size());
        return reply;
    }

    /** 1 when the user sent the comment or reply on that day. */
    private static int sentOn(JsonObject sent, String user, String day) {
        return sent.get("userId").getAsString().equals(user) && sent.has("day")
                && sent.get("day").getAsString().equals(day) ? 1 : 0;
    }

    /**
     * Stores a reply (or a like) of from, to what user to wrote, in to's replies (likes) at
     * MessageActions; no one is told of their own.
     */
    private void tell(boolean like, String to, String from, String type, JsonObject post, String content, String comment) {
        if (to.equals(from)) {
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("toPostId", post.get("postId").getAsString());
        row.addProperty("userId", from);
        row.addProperty("postTitle", post.get("postTitle").getAsString());
        row.addProperty("replyContent", content);
        row.addProperty("comment", comment);
        row.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        row.addProperty("isAnony", 0);
        server.area(MessageActions.class).tell(like, to, row);
    }

    /** A page of comments with absolute avatar URLs. */
    private JsonObject commentPage(List<JsonObject> list, int page, int size) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) {
            JsonObject copy = c.deepCopy();
            copy.addProperty("headimageUrl", server.baseUrl() + c.get("headimageUrl").getAsString());
            out.add(copy);
        }
        JsonObject data = window(out, page, size, "comments");
        JsonArray shown = data.getAsJsonArray("comments");
        data.addProperty("endId", shown.size() == 0 ? "0" : shown.get(shown.size() - 1).getAsJsonObject().get("commentId").getAsString());
        return data;
    }

    /** Items page (1-based) of the list under name, with the last item's id as endId. */
    private static JsonObject window(List<JsonObject> list, int page, int size, String name) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * size; i < Math.min(list.size(), Math.max(1, page) * size); i++) {
            out.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(name, out);
        data.addProperty("endId", String.valueOf(page * size));
        return data;
    }

    /** A post as its reader sees it: praise and collect flags for that user. */
    private JsonObject postView(JsonObject post, String user) {
        List<JsonObject> one = new ArrayList<>();
        one.add(post);
        BackendServer.Request all = server.new Request(BBS, null);
        JsonObject view = community.page(one, all).getAsJsonArray("posts").get(0).getAsJsonObject();
        int id = post.get("postId").getAsInt();
        view.addProperty("isPraise", user != null && of(praised, user).contains(id) ? 1 : 0);
        view.addProperty("isCollect", user != null && of(collected, user).contains(id) ? 1 : 0);
        return view;
    }

    private JsonObject userInfo(String userId, String viewer) throws BackendServer.Failure {
        if (userId == null || postsBy(userId).isEmpty() && !accounts.users.containsKey(userId) && !userId.equals(viewer)) {
            throw new BackendServer.Failure(1, "user not exist");
        }
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        info.addProperty("nickname", accounts.nickname(userId));
        info.addProperty("headimageUrl", server.baseUrl() + "/img/head_" + userId + ".png");
        info.addProperty("marriage", accounts.field(userId, "marriage", "1"));
        info.addProperty("ifFollow", viewer != null && follows.getOrDefault(viewer, new HashSet<>()).contains(userId) ? 1 : 0);
        Map<String, Integer> praise = new LinkedHashMap<>();
        for (JsonObject p : postsBy(userId)) {
            JsonObject circle = community.circle(p.get("circleId").getAsInt());
            praise.merge(circle == null ? "" : circle.get("circleName").getAsString(), p.get("praiseCount").getAsInt(), Integer::sum);
        }
        JsonArray praiseList = new JsonArray();
        praise.forEach((circle, count) -> {
            JsonObject row = new JsonObject();
            row.addProperty("circleName", circle);
            row.addProperty("praiseCount", count);
            praiseList.add(row);
        });
        info.add("praiseList", praiseList);
        info.add("voteList", new JsonArray());
        JsonArray qaList = new JsonArray();
        for (JsonObject p : answered(userId)) {
            JsonObject row = new JsonObject();
            row.addProperty("postId", p.get("postId").getAsString());
            row.addProperty("postTitle", p.get("postTitle").getAsString());
            qaList.add(row);
        }
        info.add("qaList", qaList);
        return info;
    }

    private List<JsonObject> postsBy(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : community.posts) {
            if (p.get("userId").getAsString().equals(userId)) {
                list.add(0, p);
            }
        }
        return list;
    }

    /** The Q&A posts the user commented on. */
    private List<JsonObject> answered(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : community.posts) {
            if (p.get("circleType").getAsInt() != 2) {
                continue;
            }
            for (JsonObject c : commentsOf(p)) {
                if (c.get("userId").getAsString().equals(userId) && !list.contains(p)) {
                    list.add(0, p);
                }
            }
        }
        return list;
    }

    private JsonObject myReply(int type, int id, JsonObject comment, JsonObject... reply) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("type", type);
        row.addProperty("toPostId", comment.get("postId").getAsInt());
        row.addProperty("content", (reply.length > 0 ? reply[0] : comment).get("content").getAsString());
        row.addProperty("toPostTitle", community.post(comment.get("postId").getAsInt()).get("postTitle").getAsString());
        return row;
    }

    private static <T> Set<T> of(Map<String, Set<T>> map, String user) {
        return map.computeIfAbsent(user, u -> new HashSet<>());
    }
}

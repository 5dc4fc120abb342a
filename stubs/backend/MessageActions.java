// Backend stand-in (see BackendServer): letters and messages (letter.php), seeded from
// seed-messages.json: letter dialogs between two users (a dialog's id is their two ids, the
// smaller first), each user's dialog list with its unread counts, deleting dialogs (for that user,
// until a newer letter), a dialog's letters page by page (reading marks them read), sending (refused
// with status 110 when either side has blocked the other), blocking and the blacklist, the
// official account's messages, the replies to me and the likes of mine (seeded, and those that
// PostActions tells), and the unread counts, with the count of the user's audited posts (every
// post passes the audit as it is sent). Users' names, sex and level are the accounts'
// (AccountActions).
// getDialog answers the dialog with a user (its block flag), or with the shop's secretary for
// toUserType 2.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MessageActions implements BackendServer.ActionSet {

    private static final String LETTER = "/letter.php";
    static final int REFUSED = 110;

    private BackendServer server;
    private String secretary;
    private AccountActions accounts;
    private CommunityActions community;
    /** Every letter, oldest first; id is its place + 1. */
    private final List<JsonObject> letters = new ArrayList<>();
    /** Per user and dialog: the last letter id the user deleted the dialog at. */
    private final Map<String, Map<String, Integer>> deleted = new HashMap<>();
    /** Per user: the users blocked, latest last. */
    private final Map<String, Set<String>> blocked = new HashMap<>();
    private final List<JsonObject> official = new ArrayList<>();
    private final Map<String, Integer> officialRead = new HashMap<>();
    private final Map<String, List<JsonObject>> replies = new HashMap<>();
    private final Map<String, List<JsonObject>> praises = new HashMap<>();
    /** Per user and list ("r" replies, "p" likes): how many were seen. */
    private final Map<String, Integer> seen = new HashMap<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(BackendServer server) throws IOException {
        this.server = server;
        JsonObject seed = server.seed("seed-messages.json");
        secretary = seed.get("secretary").getAsString();
        accounts = server.area(AccountActions.class);
        community = server.area(CommunityActions.class);
        long time;
        try {
            time = format.parse(seed.get("baseTime").getAsString()).getTime();
        } catch (java.text.ParseException e) {
            throw new IOException(e);
        }
        for (JsonElement l : seed.getAsJsonArray("letters")) {
            JsonObject spec = l.getAsJsonObject();
            addLetter(spec.get("from").getAsString(), spec.get("to").getAsString(), spec.get("content").getAsString(),
                    null, null, null, time += 60000);
        }
        JsonObject bulk = seed.getAsJsonObject("bulkLetters");
        JsonArray between = bulk.getAsJsonArray("between");
        for (int i = 1; i <= bulk.get("count").getAsInt(); i++) {
            addLetter(between.get(i % 2).getAsString(), between.get((i + 1) % 2).getAsString(), "Letter " + i,
                    null, null, null, time += 60000);
        }
        seed.getAsJsonObject("blacklists").entrySet().forEach(e -> {
            Set<String> set = blockedBy(e.getKey());
            e.getValue().getAsJsonArray().forEach(u -> set.add(u.getAsString()));
        });
        int msgId = 0;
        for (JsonElement o : seed.getAsJsonArray("official")) {
            JsonObject m = o.getAsJsonObject().deepCopy();
            m.addProperty("msgId", String.valueOf(++msgId));
            official.add(m);
        }
        seed.getAsJsonObject("replies").entrySet().forEach(e -> replies.put(e.getKey(), rows(e.getValue())));
        seed.getAsJsonObject("praises").entrySet().forEach(e -> praises.put(e.getKey(), rows(e.getValue())));

        server.on(LETTER, "unreadCount", request -> {
            String user = request.requireUser();
            JsonObject data = new JsonObject();
            int letterCount = 0;
            for (JsonObject l : letters) {
                if (unreadFor(l, user)) {
                    letterCount++;
                }
            }
            int officialCount = official.size() - officialRead.getOrDefault(user, 0);
            int replyCount = replies.getOrDefault(user, new ArrayList<>()).size() - seen.getOrDefault(user + "r", 0);
            int praiseCount = praises.getOrDefault(user, new ArrayList<>()).size() - seen.getOrDefault(user + "p", 0);
            data.addProperty("privletterCount", letterCount);
            data.addProperty("officialMsgCount", officialCount);
            data.addProperty("replyMeCount", replyCount);
            data.addProperty("praiseMeCount", praiseCount);
            data.addProperty("msgAllCount", letterCount + officialCount + replyCount + praiseCount);
            int audited = 0;
            for (JsonObject p : community.posts) {
                audited += p.get("userId").getAsString().equals(user) ? 1 : 0;
            }
            data.addProperty("auditedPostCount", audited);
            return data;
        });
        // The user's dialogs, the one with the latest letter first.
        server.on(LETTER, "dialogList", request -> {
            String user = request.requireUser();
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            for (int i = letters.size() - 1; i >= 0; i--) {
                JsonObject l = letters.get(i);
                if (visibleTo(l, user) && !latest.containsKey(l.get("dialogId").getAsString())) {
                    latest.put(l.get("dialogId").getAsString(), l);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : latest.values()) {
                String other = other(l, user);
                JsonObject row = userView(other);
                int unread = 0;
                for (JsonObject x : letters) {
                    if (x.get("dialogId").equals(l.get("dialogId")) && unreadFor(x, user)) {
                        unread++;
                    }
                }
                row.addProperty("dialogId", l.get("dialogId").getAsString());
                row.addProperty("userId", other);
                row.addProperty("letterContent", l.get("content").getAsString());
                row.addProperty("letterTime", l.get("sendTime").getAsString());
                row.addProperty("notreadCount", String.valueOf(unread));
                row.addProperty("pullBlackFlag", blockedBy(user).contains(other) ? "1" : "0");
                rows.add(row);
            }
            int offset = Math.max(0, request.intParam("offset", 0));
            int size = Math.max(1, request.intParam("pageSize", 20));
            JsonObject data = new JsonObject();
            data.add("dialogs", toArray(rows.subList(Math.min(offset, rows.size()), Math.min(rows.size(), offset + size))));
            return data;
        });
        server.on(LETTER, "deleteDialog", request -> {
            String user = request.requireUser();
            for (String dialogId : String.valueOf(request.param("dialogIds")).split(",")) {
                if (dialogId.isEmpty()) {
                    continue;
                }
                if (!party(dialogId, user)) {
                    throw new BackendServer.Failure(1, "not your dialog");
                }
                int last = 0;
                for (JsonObject l : letters) {
                    if (l.get("dialogId").getAsString().equals(dialogId)) {
                        last = l.get("id").getAsInt();
                        l.addProperty("read", true);
                    }
                }
                deleted.computeIfAbsent(user, u -> new HashMap<>()).put(dialogId, last);
            }
            return null;
        });
        server.on(LETTER, "letterList", request -> {
            String user = request.requireUser();
            String dialogId = String.valueOf(request.param("dialogId"));
            if (!party(dialogId, user)) {
                throw new BackendServer.Failure(1, "not your dialog");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : letters) {
                if (l.get("dialogId").getAsString().equals(dialogId) && visibleTo(l, user)) {
                    list.add(l);
                }
            }
            List<JsonObject> batch = window(list, request, "id");
            JsonArray out = new JsonArray();
            for (JsonObject l : batch) {
                if (l.get("to").getAsString().equals(user)) {
                    l.addProperty("read", true);
                }
                String from = l.get("from").getAsString();
                JsonObject view = userView(from);
                view.addProperty("userId", from);
                view.addProperty("senderFlag", from.equals(user) ? "1" : "2");
                view.addProperty("letterContent", l.get("content").getAsString());
                view.addProperty("sendTime", l.get("sendTime").getAsString());
                for (String k : new String[]{"linkType", "linkContent", "linkUrl"}) {
                    if (l.has(k)) {
                        view.add(k, l.get(k));
                    }
                }
                view.remove("nickname");
                out.add(view);
            }
            return details("letters", out, batch, "id");
        });
        server.on(LETTER, "officialLetterList", request -> {
            String user = request.requireUser();
            officialRead.put(user, official.size());
            List<JsonObject> batch = window(official, request, "msgId");
            JsonArray out = new JsonArray();
            batch.forEach(out::add);
            return details("msgArray", out, batch, "msgId");
        });
        server.on(LETTER, "sendLetter", request -> {
            String user = request.requireUser();
            String to = String.valueOf(request.param("toUserId"));
            String content = request.param("content");
            if (BackendServer.blank(content)) {
                throw new BackendServer.Failure(1, "empty letter");
            }
            if (to.equals(user) || !dialogId(user, to).equals(request.param("dialogId"))) {
                throw new BackendServer.Failure(1, "no such dialog");
            }
            if (blockedBy(user).contains(to) || blockedBy(to).contains(user)) {
                throw new BackendServer.Failure(REFUSED, "blocked");
            }
            addLetter(user, to, content, request.param("linkType"), request.param("linkContent"),
                    request.param("linkUrl"), System.currentTimeMillis());
            return null;
        });
        server.on(LETTER, "pullBlack", request -> {
            String user = request.requireUser();
            String other = String.valueOf(request.param("toUserId"));
            if (other.equals(user)) {
                throw new BackendServer.Failure(1, "cannot block yourself");
            }
            if ("1".equals(request.param("flag"))) {
                blockedBy(user).add(other);
            } else {
                blockedBy(user).remove(other);
            }
            return null;
        });
        // The users I blocked, the latest first.
        server.on(LETTER, "blackList", request -> {
            List<String> ids = new ArrayList<>(blockedBy(request.requireUser()));
            java.util.Collections.reverse(ids);
            List<JsonObject> rows = new ArrayList<>();
            for (String id : ids) {
                JsonObject row = userView(id);
                row.addProperty("userId", id);
                row.addProperty("userLevel", Integer.parseInt(row.get("userLevel").getAsString()));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("blacklists", toArray(page(rows, request)));
            return data;
        });
        server.on(LETTER, "replyMeList", request -> msgPage(replies, "r", request));
        server.on(LETTER, "praiseMeList", request -> msgPage(praises, "p", request));
        server.on(LETTER, "getDialog", request -> {
            String user = request.requireUser();
            String other = "2".equals(request.param("toUserType")) ? secretary : String.valueOf(request.param("toUserId"));
            JsonObject data = new JsonObject();
            data.addProperty("toUserId", other);
            data.addProperty("dialogId", dialogId(user, other));
            data.addProperty("pullBlackFlag", blockedBy(user).contains(other) ? "1" : "0");
            return data;
        });
    }

    /** Stores a reply to the user (a like when like is set), as PostActions tells it. */
    void tell(boolean like, String to, JsonObject row) {
        (like ? praises : replies).computeIfAbsent(to, u -> new ArrayList<>()).add(row);
    }

    private List<JsonObject> rows(JsonElement list) {
        List<JsonObject> out = new ArrayList<>();
        list.getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private void addLetter(String from, String to, String content, String linkType, String linkContent, String linkUrl,
            long time) {
        JsonObject l = new JsonObject();
        l.addProperty("id", letters.size() + 1);
        l.addProperty("dialogId", dialogId(from, to));
        l.addProperty("from", from);
        l.addProperty("to", to);
        l.addProperty("content", content);
        l.addProperty("sendTime", format.format(new Date(time)));
        l.addProperty("read", false);
        if (linkType != null) {
            l.addProperty("linkType", linkType);
            l.addProperty("linkContent", linkContent);
            l.addProperty("linkUrl", linkUrl);
        }
        letters.add(l);
    }

    static String dialogId(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    private static boolean party(String dialogId, String user) {
        String[] two = dialogId.split("_");
        return two.length == 2 && (two[0].equals(user) || two[1].equals(user));
    }

    private static String other(JsonObject letter, String user) {
        return letter.get("from").getAsString().equals(user) ? letter.get("to").getAsString() : letter.get("from").getAsString();
    }

    private boolean visibleTo(JsonObject letter, String user) {
        if (!letter.get("from").getAsString().equals(user) && !letter.get("to").getAsString().equals(user)) {
            return false;
        }
        Integer mark = deleted.getOrDefault(user, new HashMap<>()).get(letter.get("dialogId").getAsString());
        return mark == null || letter.get("id").getAsInt() > mark;
    }

    private boolean unreadFor(JsonObject letter, String user) {
        return letter.get("to").getAsString().equals(user) && !letter.get("read").getAsBoolean() && visibleTo(letter, user);
    }

    private Set<String> blockedBy(String user) {
        return blocked.computeIfAbsent(user, u -> new LinkedHashSet<>());
    }

    /** The public face of a user: nickname, avatar URL, sex, level and role. */
    private JsonObject userView(String id) {
        JsonObject view = new JsonObject();
        view.addProperty("nickname", accounts.nickname(id));
        view.addProperty("headimageUrl", server.baseUrl() + "/img/user" + id);
        view.addProperty("userSex", accounts.field(id, "sex", "1"));
        view.addProperty("userLevel", accounts.field(id, "level", "1"));
        view.addProperty("userRoleId", accounts.field(id, "userRoleId", "1"));
        return view;
    }

    /**
     * Of a list ordered oldest first: direction 2 the pageSize before endId; else those after
     * startId, or the latest pageSize when startId is 0.
     */
    private static List<JsonObject> window(List<JsonObject> list, BackendServer.Request request, String idKey) {
        int size = Math.max(1, request.intParam("pageSize", 20));
        int startId = request.intParam("startId", 0);
        int endId = request.intParam("endId", 0);
        List<JsonObject> out = new ArrayList<>();
        if (request.intParam("direction", 1) == 2) {
            for (JsonObject l : list) {
                if (l.get(idKey).getAsInt() < endId) {
                    out.add(l);
                }
            }
            return out.subList(Math.max(0, out.size() - size), out.size());
        }
        if (startId == 0) {
            return new ArrayList<>(list.subList(Math.max(0, list.size() - size), list.size()));
        }
        for (JsonObject l : list) {
            if (l.get(idKey).getAsInt() > startId) {
                out.add(l);
            }
        }
        return out;
    }

    /** MessageDialogDetails: the batch, startId its oldest id and endId its newest. */
    private static JsonObject details(String listName, JsonArray out, List<JsonObject> batch, String idKey) {
        JsonObject data = new JsonObject();
        data.add(listName, out);
        data.addProperty("startId", batch.isEmpty() ? 0 : batch.get(0).get(idKey).getAsInt());
        data.addProperty("endId", batch.isEmpty() ? "0" : batch.get(batch.size() - 1).get(idKey).getAsString());
        return data;
    }

    private static List<JsonObject> page(List<JsonObject> list, BackendServer.Request request) {
        int page = Math.max(1, request.intParam("page", 1));
        int size = Math.max(1, request.intParam("pageSize", 20));
        return list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
    }

    /** One page of my replies or likes, newest first, each with its sender's face; all are then seen. */
    private JsonObject msgPage(Map<String, List<JsonObject>> lists, String kind, BackendServer.Request request)
            throws BackendServer.Failure {
        String user = request.requireUser();
        List<JsonObject> mine = new ArrayList<>(lists.getOrDefault(user, new ArrayList<>()));
        seen.put(user + kind, mine.size());
        java.util.Collections.reverse(mine);
        JsonArray out = new JsonArray();
        for (JsonObject m : page(mine, request)) {
            JsonObject row = m.deepCopy();
            JsonObject face = userView(m.get("userId").getAsString());
            row.add("nickname", face.get("nickname"));
            row.add("headimageUrl", face.get("headimageUrl"));
            row.add("sex", face.get("userSex"));
            row.add("level", face.get("userLevel"));
            out.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("msgArray", out);
        return data;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }
}

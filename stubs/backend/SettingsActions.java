// Backend stand-in (see BackendServer): the settings and feedback of user.php. Per user (or, when
// nobody is signed in, per device uuid): whether the personal page is shown (pageVisibility,
// setPageVisibility), the reminders (remindSetting, setRemindSetting), and the feedback sent
// (submitFeedback with its photos file0..n, feedbackList, feedbackDetail, feedbackReply), each
// feedback a conversation whose service-side replies carry uuid "0". Seeded from
// seed-settings.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SettingsActions implements BackendServer.ActionSet {

    private static final int MAX_PHOTOS = 9;

    /** Per owner: settingValue (int), privateMsgReply and cardPush ("0"/"1"). */
    private final Map<String, JsonObject> settings = new HashMap<>();
    private JsonObject defaults;
    /** Every feedback received, oldest first, as the service desk reads it: owner, photos, replies. */
    static final List<JsonObject> DESK = new ArrayList<>();
    private int nextId = 1;

    @Override
    public void register(BackendServer server) throws IOException {
        JsonObject seed = server.seed("seed-settings.json");
        DESK.clear();
        defaults = seed.getAsJsonObject("defaults");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("settings").entrySet()) {
            settings.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (JsonElement f : seed.getAsJsonArray("feedback")) {
            JsonObject item = f.getAsJsonObject();
            item.addProperty("contentId", String.valueOf(nextId++));
            for (JsonElement r : item.getAsJsonArray("replies")) {
                r.getAsJsonObject().addProperty("replyId", String.valueOf(nextId++));
            }
            DESK.add(item);
        }

        server.on("/user.php", "pageVisibility", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("settingValue", settingsOf(request).get("settingValue").getAsInt());
            return data;
        });
        server.on("/user.php", "setPageVisibility", request -> {
            settingsOf(request).addProperty("settingValue", Integer.parseInt(flag(request, "settingValue")));
            return new JsonObject();
        });
        server.on("/user.php", "remindSetting", request -> {
            JsonObject own = settingsOf(request);
            JsonObject data = new JsonObject();
            data.add("privateMsgReply", own.get("privateMsgReply"));
            data.add("cardPush", own.get("cardPush"));
            return data;
        });
        server.on("/user.php", "setRemindSetting", request -> {
            String message = flag(request, "privateMsgReply");
            String card = flag(request, "cardPush");
            JsonObject own = settingsOf(request);
            own.addProperty("privateMsgReply", message);
            own.addProperty("cardPush", card);
            return new JsonObject();
        });
        server.on("/user.php", "submitFeedback", request -> {
            String content = request.param("content");
            if (BackendServer.blank(content)) {
                throw new BackendServer.Failure(1, "write your feedback");
            }
            JsonArray photos = new JsonArray();
            for (int i = 0; request.files.containsKey("file" + i); i++) {
                BackendServer.Upload file = request.files.get("file" + i);
                if (i >= MAX_PHOTOS || file.bytes.length == 0) {
                    throw new BackendServer.Failure(2, "up to 9 photos, none empty");
                }
                JsonObject photo = new JsonObject();
                photo.addProperty("name", file.fileName);
                photo.addProperty("size", file.bytes.length);
                photos.add(photo);
            }
            JsonObject item = new JsonObject();
            item.addProperty("contentId", String.valueOf(nextId++));
            item.addProperty("owner", owner(request));
            item.addProperty("content", content);
            item.addProperty("createTime", now());
            item.add("photos", photos);
            item.add("replies", new JsonArray());
            DESK.add(item);
            JsonObject data = new JsonObject();
            data.add("contentId", item.get("contentId"));
            return data;
        });
        server.on("/user.php", "feedbackList", request -> {
            String owner = owner(request);
            int endId = request.intParam("endId", 0);
            int pageSize = Math.max(1, request.intParam("pageSize", 20));
            JsonArray page = new JsonArray();
            for (int i = DESK.size() - 1; i >= 0 && page.size() < pageSize; i--) {
                JsonObject item = DESK.get(i);
                int id = item.get("contentId").getAsInt();
                if (owner.equals(item.get("owner").getAsString()) && (endId == 0 || id < endId)) {
                    JsonObject row = new JsonObject();
                    row.add("contentId", item.get("contentId"));
                    row.addProperty("userId", owner);
                    row.add("content", item.get("content"));
                    row.add("createTime", item.get("createTime"));
                    row.addProperty("dialogueCount", String.valueOf(item.getAsJsonArray("replies").size()));
                    row.addProperty("uuid", owner);
                    page.add(row);
                }
            }
            return messages(page, "contentId");
        });
        server.on("/user.php", "feedbackDetail", request -> {
            JsonArray replies = own(request).getAsJsonArray("replies");
            int endId = request.intParam("endId", 0);
            int pageSize = Math.max(1, request.intParam("pageSize", 20));
            JsonArray page = new JsonArray();
            for (int i = replies.size() - 1; i >= 0 && page.size() < pageSize; i--) {
                JsonObject reply = replies.get(i).getAsJsonObject();
                if (endId == 0 || reply.get("replyId").getAsInt() < endId) {
                    page.add(reply);
                }
            }
            JsonArray oldestFirst = new JsonArray();
            for (int i = page.size() - 1; i >= 0; i--) {
                oldestFirst.add(page.get(i));
            }
            return messages(oldestFirst, "replyId");
        });
        server.on("/user.php", "feedbackReply", request -> {
            JsonObject item = own(request);
            String content = request.param("content");
            if (BackendServer.blank(content)) {
                throw new BackendServer.Failure(1, "write your reply");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("replyId", String.valueOf(nextId++));
            reply.add("contentId", item.get("contentId"));
            reply.addProperty("userId", owner(request));
            reply.addProperty("uuid", owner(request));
            reply.addProperty("content", content);
            reply.addProperty("createTime", now());
            item.getAsJsonArray("replies").add(reply);
            JsonObject data = new JsonObject();
            data.add("replyId", reply.get("replyId"));
            return data;
        });
    }

    /** The signed-in user, or the device (its uuid) when nobody is signed in. */
    private static String owner(BackendServer.Request request) {
        String user = request.userId();
        return user != null ? user : "device:" + request.common("uuid");
    }

    private JsonObject settingsOf(BackendServer.Request request) {
        return settings.computeIfAbsent(owner(request), k -> defaults.deepCopy());
    }

    /** The asker's feedback named by contentId. */
    private JsonObject own(BackendServer.Request request) throws BackendServer.Failure {
        String owner = owner(request);
        for (JsonObject item : DESK) {
            if (item.get("contentId").getAsString().equals(request.param("contentId"))
                    && owner.equals(item.get("owner").getAsString())) {
                return item;
            }
        }
        throw new BackendServer.Failure(3, "no such feedback");
    }

    private static String flag(BackendServer.Request request, String name) throws BackendServer.Failure {
        String value = request.param(name);
        if (!"0".equals(value) && !"1".equals(value)) {
            throw new BackendServer.Failure(1, name + ": 0 or 1");
        }
        return value;
    }

    /** A page of rows; endId is the smallest id in it, the cursor for the page after. */
    private static JsonObject messages(JsonArray list, String idField) {
        int endId = 0;
        for (JsonElement row : list) {
            int id = row.getAsJsonObject().get(idField).getAsInt();
            endId = endId == 0 ? id : Math.min(endId, id);
        }
        JsonObject data = new JsonObject();
        data.add("messageArray", list);
        data.addProperty("endId", String.valueOf(endId));
        return data;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}

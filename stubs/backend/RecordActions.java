// Backend stand-in (see BackendServer): the calendar records of user.php. Each record is a day
// (yyyyMMdd) of one user with its kind (category 1 papa, 2 myself, 3 nothing, 4 period), the
// form's JSON as the app writes it, when it was sent, and (seeded only) a place 0..3 (home,
// hotel, car, outdoors). addRecord adds one; recordMonth marks a month's days, recordList lists
// the user's records, recordStat counts the user's "nothing" days; peepRule grants the filters of
// the highest level the user's record count reaches; peepData groups the seeded users of the
// chosen sex and marriage by their papa records in the chosen period (none, one, more) with the
// place shares of each group, and the user's own shares when showMe is 1. Seeded from
// seed-record.json, whose record dates are days before today.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RecordActions implements BackendServer.ActionSet {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final List<JsonObject> records = new ArrayList<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private JsonArray levels;
    private String holidayName;

    @Override
    public void register(BackendServer server) throws IOException {
        JsonObject seed = server.seed("seed-record.json");
        levels = seed.getAsJsonArray("levels");
        holidayName = seed.get("holidayName").getAsString();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("userId").getAsString(), u.getAsJsonObject());
        }
        for (JsonElement r : seed.getAsJsonArray("records")) {
            JsonObject record = r.getAsJsonObject();
            record.addProperty("time", LocalDate.now().minusDays(record.get("daysAgo").getAsInt()).format(DAY));
            record.addProperty("createtime", "");
            record.addProperty("papaTimeRange", "");
            records.add(record);
        }

        server.on("/user.php", "addRecord", request -> {
            String user = request.requireUser();
            String time = request.param("time");
            int category = request.intParam("category", 0);
            if (time == null || !time.matches("\\d{8}") || category < 1 || category > 4) {
                throw new BackendServer.Failure(1, "choose a day and a kind");
            }
            LocalDateTime now = LocalDateTime.now();
            JsonObject record = new JsonObject();
            record.addProperty("userId", user);
            record.addProperty("time", time);
            record.addProperty("category", String.valueOf(category));
            record.addProperty("record", request.param("record"));
            record.addProperty("createtime", now.format(DateTimeFormatter.ofPattern("HH:mm")));
            record.addProperty("papaTimeRange", now.getHour() < 12 ? "1" : now.getHour() < 18 ? "2" : "3");
            records.add(record);
            return new JsonObject();
        });
        server.on("/user.php", "recordMonth", request -> {
            String month = request.param("month");
            Map<String, String> days = new java.util.TreeMap<>();
            for (JsonObject r : own(request.requireUser())) {
                if (month != null && r.get("time").getAsString().startsWith(month)) {
                    days.put(r.get("time").getAsString(), r.get("category").getAsString());
                }
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, String> e : days.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("day", e.getKey());
                day.addProperty("category", e.getValue());
                data.add(day);
            }
            return data;
        });
        server.on("/user.php", "recordList", request -> {
            List<JsonObject> mine = own(request.requireUser());
            mine.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            JsonArray data = new JsonArray();
            for (JsonObject r : mine) {
                JsonObject day = new JsonObject();
                day.add("category", r.get("category"));
                day.add("createtime", r.get("createtime"));
                day.add("papaTimeRange", r.get("papaTimeRange"));
                data.add(day);
            }
            return data;
        });
        server.on("/user.php", "recordStat", request -> {
            LocalDate today = LocalDate.now();
            int all = 0;
            int thirty = 0;
            long last = -1;
            for (JsonObject r : own(request.requireUser())) {
                if ("3".equals(r.get("category").getAsString())) {
                    long ago = ChronoUnit.DAYS.between(LocalDate.parse(r.get("time").getAsString(), DAY), today);
                    all++;
                    if (ago < 30) {
                        thirty++;
                    }
                    last = last < 0 ? ago : Math.min(last, ago);
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("countAll", String.valueOf(all));
            count.addProperty("countThirty", String.valueOf(thirty));
            count.addProperty("lastTime", last < 0 ? "" : String.valueOf(last));
            JsonObject data = new JsonObject();
            data.add("myCount", count);
            return data;
        });
        server.on("/user.php", "peepRule", request -> {
            int count = own(request.requireUser()).size();
            int level = 0;
            for (int i = 0; i < levels.size(); i++) {
                if (count >= levels.get(i).getAsJsonObject().get("minRecords").getAsInt()) {
                    level = i;
                }
            }
            JsonObject rule = levels.get(level).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("userPeepLevel", String.valueOf(level + 1));
            data.add("userPeepSex", rule.get("sex"));
            data.add("userPeepMarriage", rule.get("marriage"));
            data.add("userPeepTime", rule.get("time"));
            data.add("userPeepShowMe", rule.get("showMe"));
            data.addProperty("holidayName", holidayName);
            return data;
        });
        server.on("/user.php", "peepData", request -> {
            String user = request.requireUser();
            int sex = request.intParam("sex", 3);
            int marriage = request.intParam("marriage", 7);
            int days = periodDays(request.intParam("timeType", 1));
            // Per seeded user of the filter: the places of their papa records in the period.
            JsonObject[] groups = {group(), group(), group()};
            for (JsonObject u : users.values()) {
                if ((sex == 1 || sex == 2) && u.get("sex").getAsInt() != sex
                        || marriage != 7 && u.get("marriage").getAsInt() != marriage) {
                    continue;
                }
                List<JsonObject> papa = papaIn(u.get("userId").getAsString(), days);
                JsonObject g = groups[Math.min(papa.size(), 2)];
                g.addProperty("userSampleCount", g.get("userSampleCount").getAsInt() + 1);
                count(g.getAsJsonArray("place"), papa);
            }
            JsonObject peep = new JsonObject();
            String[] names = {"noPapa", "onePapa", "morePapa"};
            for (int i = 0; i < 3; i++) {
                JsonObject g = groups[i];
                if (!toShares(g.getAsJsonArray("place"))) {
                    g.remove("place");
                }
                if (request.intParam("showMe", 0) == 1) {
                    JsonArray self = new JsonArray();
                    for (int p = 0; p < 4; p++) {
                        self.add(0);
                    }
                    count(self, papaIn(user, days));
                    toShares(self);
                    g.add("selfPlace", self);
                }
                peep.add(names[i], g);
            }
            JsonObject data = new JsonObject();
            data.add("peepData", peep);
            return data;
        });
    }

    private List<JsonObject> own(String user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : records) {
            if (user.equals(r.get("userId").getAsString())) {
                mine.add(r);
            }
        }
        return mine;
    }

    /** Time types 1 yesterday, 2 last week, 4 last month, 8 the holiday (its week). */
    private static int periodDays(int timeType) {
        return timeType == 1 ? 1 : timeType == 4 ? 30 : 7;
    }

    private List<JsonObject> papaIn(String user, int days) {
        LocalDate today = LocalDate.now();
        List<JsonObject> papa = new ArrayList<>();
        for (JsonObject r : own(user)) {
            long ago = ChronoUnit.DAYS.between(LocalDate.parse(r.get("time").getAsString(), DAY), today);
            if ("1".equals(r.get("category").getAsString()) && ago >= 1 && ago <= days) {
                papa.add(r);
            }
        }
        return papa;
    }

    private static JsonObject group() {
        JsonObject g = new JsonObject();
        g.addProperty("userSampleCount", 0);
        JsonArray place = new JsonArray();
        for (int p = 0; p < 4; p++) {
            place.add(0);
        }
        g.add("place", place);
        return g;
    }

    private static void count(JsonArray place, List<JsonObject> papa) {
        for (JsonObject r : papa) {
            if (r.has("place")) {
                int p = r.get("place").getAsInt();
                place.set(p, new com.google.gson.JsonPrimitive(place.get(p).getAsInt() + 1));
            }
        }
    }

    /** Counts become whole percentages; false when there is nothing to share out. */
    private static boolean toShares(JsonArray place) {
        int total = 0;
        for (JsonElement e : place) {
            total += e.getAsInt();
        }
        for (int p = 0; p < place.size(); p++) {
            place.set(p, new com.google.gson.JsonPrimitive(total == 0 ? 0 : place.get(p).getAsInt() * 100 / total));
        }
        return total > 0;
    }
}

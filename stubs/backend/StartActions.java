// Backend stand-in (see BackendServer): the start actions. splashScreenInfo answers the splash ad
// from seed-start.json (its image path made absolute on this server); uploadUserinfo keeps the
// new-user guide's answers per signed-in user (AccountActions shows them on that user, with the
// profile then complete) and answers that user's uuid.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class StartActions implements BackendServer.ActionSet {

    private JsonObject splash;
    /** Per user id: sex, marriage and experience (the first-night answer) as last uploaded. */
    static final Map<String, JsonObject> PROFILES = new HashMap<>();

    @Override
    public void register(BackendServer server) throws IOException {
        splash = server.seed("seed-start.json").getAsJsonObject("splash");
        PROFILES.clear();
        server.checksum("splashInfoMd5", () -> splash);
        server.on("/index.php", "splashScreenInfo", request -> {
            JsonObject data = splash.deepCopy();
            data.addProperty("imageUrl", server.baseUrl() + splash.get("imageUrl").getAsString());
            return data;
        });
        server.on("/home.php", "uploadUserinfo", request -> {
            String user = request.requireUser();
            JsonObject profile = new JsonObject();
            String[][] fields = {{"sex", "sex"}, {"marriage", "marriage"}, {"firstNight", "experience"}};
            for (String[] field : fields) {
                int value = request.intParam(field[0], 0);
                if (value <= 0) {
                    throw new BackendServer.Failure(1, "missing " + field[0]);
                }
                profile.addProperty(field[1], String.valueOf(value));
            }
            profile.addProperty("profileState", "1");
            PROFILES.put(user, profile);
            JsonObject data = new JsonObject();
            data.addProperty("uuid", UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString());
            return data;
        });
    }
}

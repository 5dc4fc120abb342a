// Backend stand-in (see BackendServer): the app-wide actions, the channel audit file and the
// content checksums asked for at start. State seeded from seed.json.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

final class AppActions implements BackendServer.ActionSet {

    /** Per market channel: the version under review there and whether it passed (1) or not (0). */
    private JsonObject audit;
    /** Plain settings reported beside the checksums. */
    private JsonObject settings;

    @Override
    public void register(BackendServer server) throws IOException {
        JsonObject seed = server.seed("seed.json");
        audit = seed.getAsJsonObject("audit");
        settings = seed.getAsJsonObject("settings");
        server.on("/android_audit_new.html", null, request -> audit);
        server.on("/index.php", "appMd5", request -> {
            JsonObject data = settings.deepCopy();
            for (Map.Entry<String, String> e : server.checksums().entrySet()) {
                data.addProperty(e.getKey(), e.getValue());
            }
            return data;
        });
    }
}

// Backend stand-in: replaces the app's backend (hosts *.example), which cannot be had. A small
// server on the JDK's com.sun.net.httpserver keeping its state in memory, seeded from the JSON
// files beside this one, answering {"status":0,"msg":"","data":...} computed from the request and
// that state. Routing: the request path (/bbs.php, /mall.php, /user.php, /letter.php, /home.php,
// /index.php, /t.html, /android_audit_new.html ...) plus the "a" parameter from the query or the
// form (urlencoded or multipart); the host is ignored. The app is pointed here by the system
// property ttclub.backend (read by the org.a HTTP stand-in), e.g. -Dttclub.backend=http://127.0.0.1:8123
//
// Run by itself: java -cp <classes>:<gson.jar> backend.BackendServer 8123
//
// Adding actions: an area writes stubs/backend/<Area>Actions.java implementing ActionSet, whose
// register(server) reads its seed (server.seed("seed-<area>.json")) into its own fields and calls
// server.on(path, a, handler) for each action; a handler returns the "data" to send, or throws
// Failure(status, msg). Request.userId()/requireUser() tell who asks (the token that
// signIn(userId) hands out, sent back in the common headers). A content kind whose checksum the
// app asks for at start is registered with server.checksum("articleMd5", () -> articles). Then
// add the class to AREAS below (one line).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** The action sets, one per area. */
    static final List<Supplier<ActionSet>> AREAS = Arrays.asList(
            AppActions::new,
            ShopActions::new,
            OrderActions::new,
            StartActions::new,
            CommunityActions::new,
            AccountActions::new,
            SettingsActions::new,
            HomeActions::new,
            PostActions::new,
            ProfileActions::new,
            MessageActions::new,
            RecordActions::new);

    public interface ActionSet {
        void register(BackendServer server) throws IOException;
    }

    public interface Action {
        /** Returns the reply's data (any object Gson can write, or null). */
        Object handle(Request request) throws Failure;
    }

    /** A reply with a non-zero status. */
    public static final class Failure extends Exception {
        final int status;

        public Failure(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** An answer sent as the whole body, without the envelope (an outside service's reply). */
    public static final class Raw {
        final JsonObject body;
        /** A body that is not JSON (such as WeChat Pay's XML), sent as is when set. */
        final String xml;

        public Raw(JsonObject body) {
            this.body = body;
            this.xml = null;
        }

        public Raw(String xml) {
            this.body = null;
            this.xml = xml;
        }
    }

    /** A file part of a multipart request. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public final Headers headers;
        public String body = "";

        Request(String path, Headers headers) {
            this.path = path;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** A common parameter (sent as a header). */
        public String common(String name) {
            return headers.getFirst(name);
        }

        /** The signed-in user: the one the token was given to, when userId (if sent) names the same user; else null. */
        public String userId() {
            String user = tokens.get(String.valueOf(common("token")));
            String claimed = common("userId");
            return user != null && (claimed == null || claimed.isEmpty() || claimed.equals(user)) ? user : null;
        }

        /** The signed-in user, or Failure 104 (bad token), on which the app signs out. */
        public String requireUser() throws Failure {
            String user = userId();
            if (user == null) {
                throw new Failure(104, "invalid token");
            }
            return user;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Action> actions = new HashMap<>();
    private final List<ActionSet> areas = new java.util.ArrayList<>();
    private final Map<String, Supplier<Object>> checksums = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private HttpServer http;

    /** Registers an action; a is null for a path that takes no "a" (such as a file). */
    public void on(String path, String a, Action action) {
        actions.put(path + "?" + (a == null ? "" : a), action);
    }

    /** The action an earlier area registered for path and a, or null (to hand other cases on to it). */
    public Action action(String path, String a) {
        return actions.get(path + "?" + (a == null ? "" : a));
    }

    /** The area of that class, once registered (areas register in AREAS order). */
    <T extends ActionSet> T area(Class<T> type) {
        for (ActionSet set : areas) {
            if (type.isInstance(set)) {
                return type.cast(set);
            }
        }
        return null;
    }

    /** Registers a content kind whose checksum the appMd5 action reports. */
    public void checksum(String name, Supplier<Object> content) {
        checksums.put(name, content);
    }

    /** The checksum of each registered content kind: MD5 of its JSON. */
    public Map<String, String> checksums() {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, Supplier<Object>> e : checksums.entrySet()) {
            out.put(e.getKey(), md5(gson.toJson(e.getValue().get())));
        }
        return out;
    }

    /** Signs a user in: the token the app then sends in its common headers. */
    public String signIn(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public void signOut(String token) {
        tokens.remove(token);
    }

    /** Reads a seed file from stubs/backend. */
    public JsonObject seed(String fileName) throws IOException {
        File file = new File("stubs/backend", fileName);
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** This server's base URL, for URLs it serves itself. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port of the network clock (ProfileActions), for the http.proxyHost/http.proxyPort settings. */
    public int clockPort() {
        return area(ProfileActions.class).clock.getLocalPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts a server on the port (0: a free one), with every area's actions. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        // Bound first, so the areas may ask for baseUrl() while they register.
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (Supplier<ActionSet> area : AREAS) {
            ActionSet set = area.get();
            server.areas.add(set);
            set.register(server);
        }
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("backend stand-in on " + server.baseUrl());
    }

    // One exchange at a time (the server's own thread), so the state needs no locks.
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/") || path.endsWith(".png")) {
            serveImage(exchange);
            return;
        }
        int httpStatus = 200;
        JsonObject reply = new JsonObject();
        String xml = null;
        try {
            Request request = parse(exchange);
            String a = request.param("a");
            Action action = actions.get(request.path + "?" + (a == null ? "" : a));
            if (action == null) {
                httpStatus = 404;
                reply.addProperty("status", 1);
                reply.addProperty("msg", "no action " + a + " at " + request.path);
            } else {
                Object data = action.handle(request);
                if (data instanceof Raw) {
                    reply = ((Raw) data).body;
                    xml = ((Raw) data).xml;
                } else {
                    reply.addProperty("status", 0);
                    reply.addProperty("msg", "");
                    JsonElement json = data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
                    reply.add("data", json);
                }
            }
        } catch (Failure f) {
            reply.addProperty("status", f.status);
            reply.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            httpStatus = 500;
            reply.addProperty("status", 1);
            reply.addProperty("msg", String.valueOf(e));
        }
        byte[] out = (xml != null ? xml : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (xml != null ? "text/xml" : "application/json") + "; charset=UTF-8");
        exchange.sendResponseHeaders(httpStatus, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // Every image URL the areas hand out (/img/<name>, /shop/<name>.png) is a plain placeholder:
    // one solid colour picked from the name, so different images tell apart.
    private static void serveImage(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream os = exchange.getResponseBody()) {
            png.writeTo(os);
        }
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath(), exchange.getRequestHeaders());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            request.body = new String(body, StandardCharsets.UTF_8);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // Parts are cut out of the body read as ISO-8859-1, which keeps every byte as one char.
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                String contentType = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        contentType = line.substring(13).trim();
                    }
                }
                request.files.put(name, new Upload(fileName, contentType, bytes));
            } else if (name != null) {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String head, String key) {
        int at = head.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }

    /** Null, empty or only blanks: a required text the request left out. */
    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

// Backend stand-in (see BackendServer): the accounts (user.php): SMS codes, register, login with
// phone and password, social login, user info, logout, reset password and bind phone. Users are
// seeded from seed-account.json: every user the other areas name, whose name, sex, level and
// marriage they look up here. A code is accepted only for the phone it was sent to, once; a
// wrong password is refused; a sign-in answers the user with a token from server.signIn, which
// the app then sends in its common headers.
// WeChat's OAuth endpoints (/sns/oauth2/access_token, /sns/userinfo) are stood in for here as
// well, so that the app's own WeChat sign-in steps run on to thirdLogin: WeChat's sign-in service
// is not rebuilt; an authorisation code gives a token for the approving user of that app id.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountActions implements BackendServer.ActionSet {

    /** The texts sent to phones: phone to the last code, as the phone's owner would read it. */
    static final Map<String, String> SMS_INBOX = new HashMap<>();

    /** The fields of a user the app reads (UserInfo2). */
    private static final String[] PUBLIC_FIELDS = {"uid", "userId", "nickname", "username", "phone", "headimageUrl",
            "sex", "age", "level", "marriage", "experience", "profileState", "sexIndex", "papaCount",
            "recordCount", "communityCount", "sortCount"};

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Codes sent and not yet used, by phone. */
    private final Map<String, String> codes = new HashMap<>();
    /** WeChat stand-in: token to openid. */
    private final Map<String, String> wechatTokens = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 10001;

    @Override
    public void register(BackendServer server) throws IOException {
        SMS_INBOX.clear();
        for (JsonElement u : server.seed("seed-account.json").getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            users.put(user.get("userId").getAsString(), user);
            nextUserId = Math.max(nextUserId, Integer.parseInt(user.get("userId").getAsString()) + 1);
        }
        server.on("/user.php", "smsCode", request -> {
            String phone = phone(request);
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(phone, code);
            SMS_INBOX.put(phone, code);
            return new JsonObject();
        });
        server.on("/user.php", "register", request -> {
            String phone = phone(request);
            String password = password(request, "password");
            String nickname = request.param("nickname");
            if (BackendServer.blank(nickname)) {
                throw new BackendServer.Failure(1, "请输入昵称");
            }
            if (byPhone(phone) != null) {
                throw new BackendServer.Failure(2, "该手机号已注册");
            }
            useCode(phone, request.param("code"));
            JsonObject user = newUser(nickname);
            user.addProperty("phone", phone);
            user.addProperty("password", password);
            return new JsonObject();
        });
        server.on("/user.php", "login", request -> {
            JsonObject user = byPhone(request.param("phone"));
            if (user == null) {
                throw new BackendServer.Failure(3, "账号不存在");
            }
            if (!user.get("password").getAsString().equals(request.param("password"))) {
                throw new BackendServer.Failure(4, "密码错误");
            }
            return signIn(server, user);
        });
        server.on("/user.php", "thirdLogin", request -> {
            String platform = request.param("platform");
            String openId = request.param("openId");
            if (!("qq".equals(platform) || "wechat".equals(platform) || "sina".equals(platform))
                    || BackendServer.blank(openId) || BackendServer.blank(request.param("accessToken"))) {
                throw new BackendServer.Failure(5, "第三方授权无效");
            }
            String key = platform + ":" + openId;
            JsonObject user = null;
            for (JsonObject u : users.values()) {
                if (u.has(platform) && openId.equals(u.get(platform).getAsString())) {
                    user = u;
                }
            }
            if (user == null) {
                user = newUser(BackendServer.blank(request.param("nickname")) ? key : request.param("nickname"));
                user.addProperty(platform, openId);
                user.addProperty("headimageUrl", String.valueOf(request.param("avatarUrl")));
                String sex = sex(request.param("gender"));
                user.addProperty("sex", sex);
                user.addProperty("profileState", sex.isEmpty() ? "0" : "1");
            }
            return signIn(server, user);
        });
        server.on("/user.php", "userInfo", request -> view(user(request)));
        server.on("/user.php", "logout", request -> {
            request.requireUser();
            server.signOut(request.common("token"));
            return new JsonObject();
        });
        server.on("/user.php", "resetPassword", request -> {
            String phone = phone(request);
            String password = password(request, "password");
            JsonObject user = byPhone(phone);
            if (user == null) {
                throw new BackendServer.Failure(3, "账号不存在");
            }
            useCode(phone, request.param("code"));
            user.addProperty("password", password);
            return new JsonObject();
        });
        server.on("/user.php", "bindPhone", request -> {
            JsonObject user = user(request);
            String phone = phone(request);
            JsonObject owner = byPhone(phone);
            if (owner != null && owner != user) {
                throw new BackendServer.Failure(2, "该手机号已绑定其他账号");
            }
            useCode(phone, request.param("code"));
            user.addProperty("phone", phone);
            JsonObject data = view(user);
            data.addProperty("token", request.common("token"));
            return data;
        });

        server.on("/sns/oauth2/access_token", null, request -> {
            JsonObject body = new JsonObject();
            if (BackendServer.blank(request.param("appid")) || BackendServer.blank(request.param("code"))
                    || !"authorization_code".equals(request.param("grant_type"))) {
                body.addProperty("errcode", 40029);
                body.addProperty("errmsg", "invalid code");
                return new BackendServer.Raw(body);
            }
            String openId = UUID.nameUUIDFromBytes(("wx:" + request.param("appid")).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
            String token = UUID.randomUUID().toString().replace("-", "");
            wechatTokens.put(token, openId);
            body.addProperty("access_token", token);
            body.addProperty("expires_in", 7200);
            body.addProperty("openid", openId);
            body.addProperty("scope", "snsapi_userinfo");
            return new BackendServer.Raw(body);
        });
        server.on("/sns/userinfo", null, request -> {
            JsonObject body = new JsonObject();
            String openId = wechatTokens.get(String.valueOf(request.param("access_token")));
            if (openId == null || !openId.equals(request.param("openid"))) {
                body.addProperty("errcode", 40001);
                body.addProperty("errmsg", "invalid credential");
                return new BackendServer.Raw(body);
            }
            body.addProperty("openid", openId);
            body.addProperty("nickname", "WeChat" + openId.substring(0, 4));
            body.addProperty("sex", 1);
            body.addProperty("headimgurl", "");
            return new BackendServer.Raw(body);
        });
    }

    private JsonObject newUser(String nickname) {
        JsonObject user = new JsonObject();
        String id = String.valueOf(nextUserId++);
        user.addProperty("userId", id);
        user.addProperty("nickname", nickname);
        user.addProperty("phone", "");
        user.addProperty("sex", "");
        user.addProperty("level", "1");
        user.addProperty("profileState", "0");
        users.put(id, user);
        return user;
    }

    /** The user as the app sees it, with the token of a new session. */
    private JsonObject signIn(BackendServer server, JsonObject user) {
        JsonObject data = view(user);
        data.addProperty("token", server.signIn(user.get("userId").getAsString()));
        return data;
    }

    /** The user as the app sees it, with the new-user guide's answers (StartActions) taken in. */
    private static JsonObject view(JsonObject user) {
        JsonObject profile = StartActions.PROFILES.get(user.get("userId").getAsString());
        if (profile != null) {
            for (Map.Entry<String, JsonElement> e : profile.entrySet()) {
                user.add(e.getKey(), e.getValue());
            }
        }
        JsonObject data = new JsonObject();
        for (String field : PUBLIC_FIELDS) {
            if (user.has(field)) {
                data.add(field, user.get(field));
            }
        }
        data.addProperty("uid", user.get("userId").getAsString());
        data.addProperty("username", user.get("nickname").getAsString());
        return data;
    }

    /** A field of a user's account, or the fallback when there is no such user or field. */
    String field(String userId, String name, String fallback) {
        JsonObject user = users.get(userId);
        return user != null && user.has(name) ? user.get(name).getAsString() : fallback;
    }

    /** A user's name: the one lookup of names for every area ("" for an id no account has). */
    String nickname(String userId) {
        return field(userId, "nickname", "");
    }

    /** The signed-in user's account (Failure 3 when there is none). */
    JsonObject user(BackendServer.Request request) throws BackendServer.Failure {
        JsonObject user = users.get(request.requireUser());
        if (user == null) {
            throw new BackendServer.Failure(3, "账号不存在");
        }
        return user;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (user.has("phone") && !BackendServer.blank(phone) && phone.equals(user.get("phone").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private void useCode(String phone, String code) throws BackendServer.Failure {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new BackendServer.Failure(6, "验证码错误");
        }
        codes.remove(phone);
    }

    private static String phone(BackendServer.Request request) throws BackendServer.Failure {
        String phone = request.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new BackendServer.Failure(1, "请输入11位手机号码");
        }
        return phone;
    }

    static String password(BackendServer.Request request, String name) throws BackendServer.Failure {
        String password = request.param(name);
        if (password == null || password.length() < 6 || password.length() > 18) {
            throw new BackendServer.Failure(1, "密码为6到18位");
        }
        return password;
    }

    /** "1" man, "2" woman, "" unknown, from QQ's 男/女, Weibo's m/f or WeChat's 1/2. */
    private static String sex(String gender) {
        if ("男".equals(gender) || "m".equals(gender) || "1".equals(gender)) {
            return "1";
        }
        if ("女".equals(gender) || "f".equals(gender) || "2".equals(gender)) {
            return "2";
        }
        return "";
    }
}

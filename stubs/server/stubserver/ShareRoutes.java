package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the outside servers of the share plug-ins (not the real services), under /share/:
 * WeChat's sign-in service (sns/oauth2/access_token, sns/auth, sns/oauth2/refresh_token,
 * sns/userinfo) and the count of WeChat red packets a game still gives for a share
 * (sns/wechat_redbag_count). WeChat's users, codes and tokens live in memory.
 */
public final class ShareRoutes {

    /** Red packets left to give, per consumer key; a game not listed has none. */
    public static final Map<String, Integer> redPackets = new ConcurrentHashMap<>();

    private static final Map<String, String> openIds = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Token> refreshTokens = new ConcurrentHashMap<>();

    private static final class Token {
        final String openId;
        final String accessToken = UUID.randomUUID().toString().replace("-", "");
        final String refreshToken = UUID.randomUUID().toString().replace("-", "");
        final long expiresAt = System.currentTimeMillis() + 7200 * 1000L;

        Token(String openId) {
            this.openId = openId;
        }
    }

    private ShareRoutes() {
    }

    static void register(StubServer server) {
        server.route("/share/sns/oauth2/access_token", ShareRoutes::accessToken);
        server.route("/share/sns/oauth2/refresh_token", ShareRoutes::refreshToken);
        server.route("/share/sns/auth", ShareRoutes::auth);
        server.route("/share/sns/userinfo", ShareRoutes::userInfo);
        server.route("/share/sns/wechat_redbag_count", request -> {
            Integer left = redPackets.get(String.valueOf(request.param("consumer_key")));
            return "{\"result\":{\"count\":" + (left == null ? 0 : left) + "}}";
        });
    }

    /**
     * What the WeChat app does when a user agrees to sign in to an app: a one-time code for that
     * user, which the app's server side exchanges for a token.
     */
    public static String authCode(String weChatUser) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        codes.put(code, openIds.computeIfAbsent(weChatUser, user -> "o" + UUID.randomUUID().toString().replace("-", "")));
        return code;
    }

    private static Object accessToken(StubServer.Request request) {
        // Any non-empty appid and secret pass in this stub, whereas WeChat checks the secret
        // against the app's appid and answers 40125 for a wrong one.
        if (empty(request.param("appid")) || empty(request.param("secret"))) {
            return error(40125, "invalid appsecret");
        }
        String openId = request.param("code") == null ? null : codes.remove(request.param("code"));
        return openId == null ? error(40029, "invalid code") : grant(new Token(openId));
    }

    private static Object refreshToken(StubServer.Request request) {
        Token old = request.param("refresh_token") == null ? null : refreshTokens.remove(request.param("refresh_token"));
        if (old == null) {
            return error(42002, "refresh_token expired");
        }
        tokens.remove(old.accessToken);
        return grant(new Token(old.openId));
    }

    private static Object auth(StubServer.Request request) {
        Token token = token(request);
        return token == null ? error(40001, "invalid credential")
                : expired(token) ? error(42001, "access_token expired") : error(0, "ok");
    }

    private static Object userInfo(StubServer.Request request) {
        Token token = token(request);
        if (token == null || expired(token)) {
            return error(token == null ? 40001 : 42001, token == null ? "invalid credential" : "access_token expired");
        }
        // The profile here is made up from the openid, with sex 0 and empty place and avatar
        // fields, unlike WeChat, which returns the signed-in user's own nickname, avatar and
        // region.
        JsonObject info = new JsonObject();
        info.addProperty("openid", token.openId);
        info.addProperty("nickname", "微信用户" + token.openId.substring(1, 5));
        info.addProperty("sex", 0);
        info.addProperty("province", "");
        info.addProperty("city", "");
        info.addProperty("country", "");
        info.addProperty("headimgurl", "");
        info.addProperty("unionid", "u" + token.openId);
        return info;
    }

    /** An access token lasts two hours; a refresh gives a new one. */
    private static boolean expired(Token token) {
        return System.currentTimeMillis() > token.expiresAt;
    }

    private static Token token(StubServer.Request request) {
        Token token = request.param("access_token") == null ? null : tokens.get(request.param("access_token"));
        return token != null && token.openId.equals(request.param("openid")) ? token : null;
    }

    private static Object grant(Token token) {
        tokens.put(token.accessToken, token);
        refreshTokens.put(token.refreshToken, token);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token.accessToken);
        answer.addProperty("expires_in", 7200);
        answer.addProperty("refresh_token", token.refreshToken);
        answer.addProperty("openid", token.openId);
        answer.addProperty("scope", "snsapi_userinfo");
        answer.addProperty("unionid", "u" + token.openId);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", code);
        answer.addProperty("errmsg", message);
        return answer;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}

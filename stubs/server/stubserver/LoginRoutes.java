/*
 * Handles the sign-in calls entirely in memory: each handler is synchronized, and users are found
 * by scanning one list, while tokens, secrets and SMS codes live in hash maps that are lost when
 * the process ends, unlike a real sign-in service, which keeps accounts across restarts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game SDK's sign-in service (not the real service). The unify login host
 * "/sdk/unol/" takes JSON bodies and answers {"code":0,"desc":..,"result":..}, or a code the login
 * dialogs handle: 1 (the device's guests have bound phones), 2001 (wrong account or password),
 * 2002 (token not valid), 2006 (phone bound to another account), 2007 (phone unknown), 2010 (not a
 * phone number), 2012 (wrong code), 2017 (name and id card do not match), 2018 (id card used),
 * 2021 (wrong old password). The no-UI plug-in's account and OAuth paths on the feed and secure
 * hosts answer with form-encoded token pairs or {"result":..}, and HTTP 401 with
 * {"err_code","err_detail"} on failure. Users, tokens and SMS codes live in memory: a guest per
 * device, a user per phone, name or third-party id. The open id and session each login gives are
 * what the app's stand-in takes at oauth/login-by-openid.
 */
public final class LoginRoutes {

    private static final String UNOL = "/sdk/unol/";
    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");
    private static volatile LoginRoutes current;

    /** A user of the service. */
    static final class User {
        final int number;
        final String uid;
        final String playerId;
        String nickname;
        String image = "";
        String gender = "0";
        String phone;
        String loginName;
        String password;
        String realName;
        String card;
        String deviceId;
        String thirdId;
        /** The login type the account was made by, and the last one. */
        String origin;
        String loginType;
        long lastLoginTime;
        int logins;

        User(int number) {
            this.number = number;
            this.uid = "u" + number;
            this.playerId = String.valueOf(10000 + number);
            this.nickname = "player" + number;
        }
    }

    /** A failure answer with its code, and the result some failures carry. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonElement result;

        Fail(int code, String desc) {
            this(code, desc, null);
        }

        Fail(int code, String desc, JsonElement result) {
            super(desc);
            this.code = code;
            this.result = result;
        }
    }

    private final List<User> users = new ArrayList<>();
    /** token → user; secret of each token */
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> secrets = new HashMap<>();
    /** "phone:type" → code */
    private final Map<String, String> codes = new HashMap<>();
    /** OAuth request token → [secret, verifier, uid] */
    private final Map<String, String[]> requestTokens = new HashMap<>();
    /** verify id (device) → code shown in the verify-code picture */
    private final Map<String, String> pictureCodes = new HashMap<>();
    private final Random random = new Random();
    private long clock;

    static void register(StubServer server) {
        LoginRoutes routes = new LoginRoutes();
        current = routes;
        server.route(UNOL, routes::unify);
        for (String host : new String[] { "/sdk/feed/", "/sdk/secure/" }) {
            server.route(host + "oauth/request_token", routes::requestToken);
            server.route(host + "oauth/authorize", routes::authorize);
            server.route(host + "oauth/access_token", routes::accessToken);
            server.route(host + "oauth/unauthenticate", routes::unauthenticate);
            server.route(host + "account/register", routes::register);
            server.route(host + "account/verify_credentials", routes::account);
            server.route(host + "account/basic_info", routes::account);
            server.route(host + "account/openid_sessionid", routes::openId);
            server.route(host + "account/getPlayerId", routes::playerId);
            server.route(host + "account/v2/getUdidByToken", routes::udidByToken);
            server.route(host + "sns/ios/ysdkLogin", routes::snsLogin);
            server.route(host + "accounts/getCode", r -> routes.sendCode(r.param("phone"), r.param("type")));
            server.route(host + "accounts/getPrivacy", routes::privacy);
            server.route(host + "get_player_payment_group", r -> routes.feedUser(r) == null ? routes.denied(r)
                    : "{\"result\":{\"type_id\":\"0\"}}");
            server.route(host + "game/v2/get_player_grade", r -> routes.feedUser(r) == null ? routes.denied(r)
                    : "{\"result\":{\"grade_id\":1,\"grade_name\":\"新手\"}}");
            server.route(host + "getpic", routes::picture);
            server.route(host + "card/check_card", routes::checkCard);
            server.route(host + "card/is_certification", routes::isCertified);
        }
    }

    /** Test hook: the SMS code last sent to the phone, or null. */
    public static String lastCode(String phone) {
        synchronized (current) {
            String code = null;
            for (Map.Entry<String, String> entry : current.codes.entrySet()) {
                if (entry.getKey().startsWith(phone + ":")) {
                    code = entry.getValue();
                }
            }
            return code;
        }
    }

    /** Test hook: every token issued so far is no longer valid, as after a long absence. */
    public static void expireTokens() {
        synchronized (current) {
            current.tokens.clear();
        }
    }

    // ---------------------------------------------------------------- unify login host

    private synchronized Object unify(StubServer.Request r) {
        JsonObject body = r.body.length == 0 ? new JsonObject() : new JsonParser().parse(r.bodyText()).getAsJsonObject();
        String path = r.path.substring(UNOL.length());
        try {
            JsonElement result;
            switch (path) {
                case "account/login":
                    result = login(body);
                    break;
                case "account/verify_credentials":
                    result = loginResult(tokenUser(r), tokenOf(r), body);
                    break;
                case "account/getcode":
                    result = getCode(r, body);
                    break;
                case "account/bind":
                    result = bind(tokenUser(r), body);
                    break;
                case "account/replace_phone":
                    result = replacePhone(tokenUser(r), body);
                    break;
                case "account/check_bind": {
                    User user = tokenUser(r);
                    if (!s(body, "mobile").equals(user.phone)) {
                        throw new Fail(2007, "不是该账号绑定的手机号");
                    }
                    useCode(s(body, "mobile"), "check_bind", s(body, "code"));
                    result = new JsonObject();
                    break;
                }
                case "account/checkcode":
                    checkCode(s(body, "mobile"), "resetpasswd", s(body, "code"));
                    result = new JsonObject();
                    break;
                case "account/realname":
                    result = realName(tokenUser(r), s(body, "name"), s(body, "card"));
                    break;
                case "account/update_password": {
                    User user = tokenUser(r);
                    if (body.has("old_password") && !s(body, "old_password").equals(user.password)) {
                        throw new Fail(2021, "原密码错误");
                    }
                    user.password = s(body, "password");
                    result = new JsonObject();
                    break;
                }
                case "account/reset_password": {
                    User user = byPhone(s(body, "mobile"));
                    if (user == null) {
                        throw new Fail(2007, "该手机号未绑定账号");
                    }
                    useCode(user.phone, "resetpasswd", s(body, "code"));
                    user.password = s(body, "password");
                    result = new JsonObject();
                    break;
                }
                case "account/update_profile": {
                    User user = tokenUser(r);
                    user.nickname = s(body, "nickname").isEmpty() ? user.nickname : s(body, "nickname");
                    user.image = s(body, "avatar_url");
                    user.gender = s(body, "gender").isEmpty() ? user.gender : s(body, "gender");
                    result = new JsonObject();
                    break;
                }
                case "account/agreement": {
                    JsonObject agreement = new JsonObject();
                    agreement.addProperty("version", "1");
                    agreement.addProperty("content", "用户协议：使用本游戏即表示你同意遵守游戏规则并保护好自己的账号。");
                    result = agreement;
                    break;
                }
                case "account/is_worth_user": {
                    User user = tokenUser(r);
                    if (user.phone != null || user.logins < 3) {
                        throw new Fail(2030, "无需提示");
                    }
                    result = new JsonObject();
                    break;
                }
                case "console/switch":
                    result = new JsonParser().parse("{\"channel_alias\":\"\",\"channel_num\":\"" + s(body, "channel_id")
                            + "\",\"user_task\":{\"bind_phone\":\"0.50\",\"set_password\":\"0.15\",\"wx_info\":\"0.15\","
                            + "\"realname_auth\":\"0.20\"},\"induce_bind\":1,\"induce_content\":{\"within_24_hour\":3,"
                            + "\"prompt_interval\":2},\"is_realname\":1,\"force_realname_popup\":0,\"close_realname_window\":0,"
                            + "\"third_party_login\":1,\"obtain_wx_info\":1,\"setpassword_switch\":1,\"change_account\":1,"
                            + "\"phone_return\":1,\"uid_return\":1,\"user_protocol\":1,\"landing_page\":0,\"game_id\":"
                            + number(s(body, "game_id")) + ",\"game_version\":\"1.0\"}");
                    break;
                default:
                    r.status = 404;
                    return answer(404, "no such call " + path, null);
            }
            return answer(0, "success", result);
        } catch (Fail fail) {
            return answer(fail.code, fail.getMessage(), fail.result);
        }
    }

    private JsonElement login(JsonObject body) {
        String type = s(body, "login_type");
        User user;
        switch (type) {
            case "Hdevice": {
                String device = s(body, "device_id");
                if (device.isEmpty()) {
                    throw new Fail(2010, "缺少设备号");
                }
                user = null;
                JsonArray phones = new JsonArray();
                for (User u : users) {
                    if (device.equals(u.deviceId)) {
                        if (u.phone == null && user == null) {
                            user = u;
                        } else if (u.phone != null) {
                            phones.add(u.phone);
                        }
                    }
                }
                if (user == null && phones.size() > 0 && !"1".equals(s(body, "newguest"))) {
                    throw new Fail(1, "该设备的账号已绑定手机号", phones);
                }
                if (user == null) {
                    user = newUser();
                    user.deviceId = device;
                }
                break;
            }
            case "Hcode":
                checkPhone(s(body, "mobile"));
                useCode(s(body, "mobile"), "login", s(body, "code"));
                user = byPhone(s(body, "mobile"));
                if (user == null) {
                    user = newUser();
                    user.phone = s(body, "mobile");
                }
                break;
            case "Hphone":
                user = byPhone(s(body, "mobile"));
                if (user == null || user.password == null || !user.password.equals(s(body, "password"))) {
                    throw new Fail(2001, "手机号或密码错误");
                }
                break;
            case "Huser":
                user = byName(s(body, "login_name"));
                if (user == null || user.password == null || !user.password.equals(s(body, "password"))) {
                    throw new Fail(2001, "账号或密码错误");
                }
                break;
            case "Hqq":
            case "Hwx":
                if (s(body, "openid").isEmpty() || s(body, "access_token").isEmpty()) {
                    throw new Fail(2003, "授权无效");
                }
                user = byThirdId(type + ":" + s(body, "openid"));
                if (user == null) {
                    user = newUser();
                    user.thirdId = type + ":" + s(body, "openid");
                }
                break;
            default:
                throw new Fail(2000, "不支持的登录方式");
        }
        user.origin = user.origin == null ? type : user.origin;
        user.loginType = type;
        user.logins++;
        user.lastLoginTime = tick();
        String token = issueToken(user);
        return loginResult(user, token, body);
    }

    private JsonObject loginResult(User user, String token, JsonObject body) {
        JsonObject result = new JsonObject();
        result.addProperty("token_key", token);
        result.addProperty("tokenSecret", secrets.get(token));
        result.addProperty("openid", "oid" + user.uid);
        result.addProperty("sessionid", UUID.randomUUID().toString().replace("-", ""));
        JsonObject account = new JsonObject();
        account.addProperty("uid", user.uid);
        account.addProperty("phone", user.phone == null ? "" : user.phone);
        account.addProperty("real_name", user.realName == null ? "" : user.realName);
        account.addProperty("gender", user.gender);
        account.addProperty("has_password", user.password != null);
        account.addProperty("last_login_time", user.lastLoginTime * 1000);
        account.addProperty("is_minor", user.card != null && minor(user.card));
        result.add("account", account);
        JsonObject game = new JsonObject();
        game.addProperty("id", s(body, "game_id"));
        game.addProperty("name", "game " + s(body, "game_id"));
        result.add("game", game);
        JsonObject player = new JsonObject();
        player.addProperty("player_id", user.playerId);
        player.addProperty("nickname", user.nickname);
        player.addProperty("image", user.image);
        player.addProperty("login_time", String.valueOf(user.lastLoginTime));
        player.addProperty("login_type", user.loginType == null ? "Hdevice" : user.loginType);
        player.addProperty("is_new_comer", user.logins <= 1 ? "1" : "0");
        player.addProperty("channel_id", s(body, "channel_id"));
        player.addProperty("phone", user.phone == null ? "" : user.phone);
        player.addProperty("unionid", "");
        JsonArray bind = new JsonArray();
        bind.add(user.origin == null ? "Huser" : user.origin);
        if (user.phone != null) {
            bind.add("Hphone");
        }
        player.add("bind_type", bind);
        result.add("player", player);
        result.addProperty("paymentGroup", "0");
        return result;
    }

    private JsonElement getCode(StubServer.Request r, JsonObject body) {
        String phone = s(body, "mobile");
        String type = s(body, "type");
        checkPhone(phone);
        User owner = byPhone(phone);
        User me = tokens.get(tokenOf(r));
        if (("bind".equals(type) || "replace".equals(type)) && owner != null && owner != me
                && !"1".equals(s(body, "bind_replace"))) {
            throw ownedBy(owner);
        }
        if (("resetpasswd".equals(type) && owner == null) || ("check_bind".equals(type) && (me == null || !phone.equals(me.phone)))) {
            throw new Fail(2007, "该手机号未绑定账号");
        }
        return new JsonParser().parse(sendCode(phone, type)).getAsJsonObject().get("result");
    }

    /**
     * The code is only stored under "phone:type", where lastCode can read it back; no SMS is sent,
     * unlike the real service, which texts the code to the phone.
     */
    private String sendCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + ":" + type, code);
        return "{\"result\":{\"mobile\":\"" + phone + "\"}}";
    }

    private JsonElement bind(User user, JsonObject body) {
        String phone = s(body, "mobile");
        checkPhone(phone);
        User owner = byPhone(phone);
        if (owner != null && owner != user) {
            if (!"1".equals(s(body, "bind_replace"))) {
                throw ownedBy(owner);
            }
            owner.phone = null;
        }
        useCode(phone, "bind", s(body, "code"));
        user.phone = phone;
        JsonObject result = new JsonObject();
        result.addProperty("uid", user.uid);
        return result;
    }

    private JsonElement replacePhone(User user, JsonObject body) {
        String phone = s(body, "mobile");
        User owner = byPhone(phone);
        if (owner != null && owner != user) {
            throw ownedBy(owner);
        }
        useCode(phone, "replace", s(body, "code"));
        user.phone = phone;
        return new JsonObject();
    }

    /**
     * This checks only the card's form, birth date and check digit, and only that the name is not
     * empty, so any name passes with a well-formed card, unlike a real-name service, which checks
     * the name and card against the holder's record.
     */
    private JsonElement realName(User user, String name, String card) {
        if (name.isEmpty() || !validCard(card)) {
            throw new Fail(2017, "姓名与身份证号码不匹配");
        }
        for (User u : users) {
            if (u != user && card.equalsIgnoreCase(u.card)) {
                throw new Fail(2018, "该身份证已被使用");
            }
        }
        user.realName = name;
        user.card = card;
        return new JsonObject();
    }

    /**
     * A resident id card: 18 characters, the 7th to 14th the holder's birth date (yyyyMMdd), whose
     * last is the ISO 7064 MOD 11-2 check of the first 17.
     */
    static boolean validCard(String card) {
        if (card == null || !card.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        try {
            LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return false;
        }
        int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    /** Whether the holder of a valid id card is under 18 today. */
    static boolean minor(String card) {
        return LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).plusYears(18).isAfter(LocalDate.now());
    }

    private Fail ownedBy(User owner) {
        JsonObject result = new JsonObject();
        result.addProperty("pid", owner.playerId);
        result.addProperty("last_login_time", owner.lastLoginTime);
        return new Fail(2006, "该手机号已绑定其他账号", result);
    }

    private void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(2010, "手机号格式错误");
        }
    }

    private void checkCode(String phone, String type, String code) {
        String sent = codes.get(phone + ":" + type);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(2012, "验证码错误");
        }
    }

    private void useCode(String phone, String type, String code) {
        checkCode(phone, type, code);
        codes.remove(phone + ":" + type);
    }

    private Object answer(int code, String desc, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("desc", desc);
        if (result != null) {
            answer.add("result", result);
        }
        return answer.toString();
    }

    // ---------------------------------------------------------------- no-UI: OAuth and accounts

    private synchronized Object requestToken(StubServer.Request r) {
        String token = "rt" + UUID.randomUUID().toString().replace("-", "");
        String secret = UUID.randomUUID().toString().replace("-", "");
        requestTokens.put(token, new String[] { secret, null, null });
        return "oauth_token=" + token + "&oauth_token_secret=" + secret;
    }

    private synchronized Object authorize(StubServer.Request r) {
        String[] pending = requestTokens.get(r.param("oauth_token"));
        if (pending == null) {
            return denied(r);
        }
        User user;
        switch (String.valueOf(r.param("login_type"))) {
            case "0":
                user = byName(r.param("login_name"));
                if (user == null || user.password == null || !user.password.equals(r.param("login_password"))) {
                    return fail(r, 2001, "用户名或密码错误");
                }
                if (r.param("verifycode") != null && !r.param("verifycode").equals(pictureCodes.get(r.param("verifyid")))
                        && !pictureCodes.containsValue(r.param("verifycode"))) {
                    return fail(r, 1000, "验证码错误");
                }
                break;
            case "15":
                user = tokens.get(r.param("access_token"));
                if (user == null) {
                    return fail(r, 2002, "账号已失效，请重新登录");
                }
                break;
            case "4":
            case "16":
                user = newUser();
                break;
            default:
                return fail(r, 2000, "不支持的登录方式");
        }
        user.logins++;
        user.lastLoginTime = tick();
        pending[1] = UUID.randomUUID().toString().replace("-", "");
        pending[2] = user.uid;
        return "oauth_token=" + r.param("oauth_token") + "&oauth_verifier=" + pending[1];
    }

    private synchronized Object accessToken(StubServer.Request r) {
        String[] pending = requestTokens.remove(r.param("oauth_token"));
        if (pending == null || pending[1] == null || !pending[1].equals(r.param("oauth_verifier"))) {
            return denied(r);
        }
        String token = issueToken(byUid(pending[2]));
        return "oauth_token=" + token + "&oauth_token_secret=" + secrets.get(token);
    }

    private synchronized Object unauthenticate(StubServer.Request r) {
        if (tokens.remove(tokenOf(r)) == null) {
            return denied(r);
        }
        return "{\"result\":\"ok\"}";
    }

    private synchronized Object register(StubServer.Request r) {
        String type = String.valueOf(r.param("type"));
        User user;
        if ("3".equals(type)) {
            String phone = String.valueOf(r.param("mobile"));
            if (!phone.matches("1\\d{10}")) {
                return fail(r, 2010, "手机号格式错误");
            }
            if (byPhone(phone) != null) {
                return fail(r, 2006, "该手机号已注册");
            }
            String sent = codes.remove(phone + ":" + "register");
            if (sent == null || !sent.equals(r.param("verify_code"))) {
                return fail(r, 2012, "验证码错误");
            }
            user = newUser();
            user.phone = phone;
        } else {
            String name = r.param("nickname");
            if (name == null || name.isEmpty() || byName(name) != null) {
                return fail(r, 2004, "用户名已存在");
            }
            user = newUser();
            user.loginName = name;
            user.nickname = name;
        }
        if (r.param("password") == null || r.param("password").length() < 6) {
            users.remove(user);
            return fail(r, 2005, "密码至少6位");
        }
        user.password = r.param("password");
        String token = issueToken(user);
        return "{\"result\":{\"token_key\":\"" + token + "\",\"token_secret\":\"" + secrets.get(token) + "\"}}";
    }

    private synchronized Object account(StubServer.Request r) {
        User user = feedUser(r);
        if (user == null) {
            return denied(r);
        }
        JsonObject player = new JsonObject();
        player.addProperty("id", user.playerId);
        player.addProperty("nickname", user.nickname);
        player.addProperty("nick_name", user.nickname);
        player.addProperty("phone", user.phone == null ? "" : user.phone);
        player.addProperty("avatar_url", user.image);
        player.addProperty("has_password", user.password != null);
        JsonObject game = new JsonObject();
        game.addProperty("id", "1");
        game.addProperty("name", "game 1");
        JsonObject account = new JsonObject();
        account.add("player", player);
        account.add("game", game);
        account.addProperty("paymentGroup", "0");
        JsonObject answer = new JsonObject();
        answer.add("result", account);
        return answer.toString();
    }

    private synchronized Object openId(StubServer.Request r) {
        User user = feedUser(r);
        if (user == null || !user.playerId.equals(r.param("player_id"))) {
            return denied(r);
        }
        return "{\"result\":{\"openid\":\"oid" + user.uid + "\",\"sessionid\":\""
                + UUID.randomUUID().toString().replace("-", "") + "\"}}";
    }

    private synchronized Object playerId(StubServer.Request r) {
        User user = byUid(r.param("uid"));
        if (user == null) {
            user = byPlayerId(r.param("uid"));
        }
        if (user == null) {
            return fail(r, 2007, "没有该玩家");
        }
        return "{\"result\":{\"player_id\":\"" + user.playerId + "\"}}";
    }

    /** A QQ or WeChat player's login by the open id its app gave (the social plug-ins' OAuth path). */
    private synchronized Object snsLogin(StubServer.Request r) {
        String openid = r.param("openid");
        if (openid == null || openid.isEmpty() || r.param("openkey") == null || r.param("openkey").isEmpty()) {
            return fail(r, 2003, "授权无效");
        }
        String thirdId = ("qq".equals(r.param("platform")) ? "Hqq:" : "Hwx:") + openid;
        User user = byThirdId(thirdId);
        if (user == null) {
            user = newUser();
            user.thirdId = thirdId;
        }
        String token = issueToken(user);
        return "{\"result\":{\"token_key\":\"" + token + "\",\"token_secret\":\"" + secrets.get(token) + "\"}}";
    }

    /** The device id of the token's player: its player id; the request is signed with MD5. */
    private synchronized Object udidByToken(StubServer.Request r) {
        User user = tokens.get(String.valueOf(r.param("oauth_token")));
        String signed = "oauth_token=" + r.param("oauth_token") + "&req_time=" + r.param("req_time");
        if (user == null || !PayRoutes.md5(signed).equalsIgnoreCase(r.param("sign"))) {
            return denied(r);
        }
        return "{\"result\":{\"player_id\":\"" + user.playerId + "\"}}";
    }

    private synchronized Object privacy(StubServer.Request r) {
        User user = feedUser(r);
        return user == null ? denied(r) : "{\"result\":{\"has_password\":" + (user.password != null) + "}}";
    }

    private synchronized Object picture(StubServer.Request r) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        pictureCodes.put(String.valueOf(r.param("verifyid")), code);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLACK);
        g.drawString(code, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        r.contentType = "image/png";
        return out.toByteArray();
    }

    private synchronized Object checkCard(StubServer.Request r) {
        User user = byUid(r.param("uid"));
        if (user == null) {
            user = byPlayerId(r.param("uid"));
        }
        String card = new String(Base64.getDecoder().decode(String.valueOf(r.param("card"))));
        try {
            realName(user, java.net.URLDecoder.decode(String.valueOf(r.param("name")), "UTF-8"), card);
            return "{\"code\":\"0\",\"msg\":\"认证成功\"}";
        } catch (Fail fail) {
            return "{\"code\":\"" + fail.code + "\",\"msg\":\"" + fail.getMessage() + "\"}";
        } catch (IOException e) {
            return "{\"code\":\"2017\",\"msg\":\"" + e + "\"}";
        }
    }

    private synchronized Object isCertified(StubServer.Request r) {
        User user = byUid(r.param("uid"));
        if (user == null) {
            user = byPlayerId(r.param("uid"));
        }
        if (user == null) {
            return "{\"code\":\"2007\",\"msg\":\"没有该玩家\"}";
        }
        return "{\"code\":\"" + (user.realName != null ? "101" : "100") + "\",\"msg\":\"\"}";
    }

    // ---------------------------------------------------------------- users and tokens

    private User newUser() {
        User user = new User(users.size() + 1);
        users.add(user);
        return user;
    }

    private String issueToken(User user) {
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        secrets.put(token, UUID.randomUUID().toString().replace("-", ""));
        return token;
    }

    private long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis() / 1000);
        return clock;
    }

    private static String tokenOf(StubServer.Request r) {
        String header = r.header("Authorization");
        Matcher m = TOKEN.matcher(header == null ? "" : header);
        return m.find() ? m.group(1) : "";
    }

    private User tokenUser(StubServer.Request r) {
        User user = tokens.get(tokenOf(r));
        if (user == null) {
            throw new Fail(2002, "登录已过期，请重新登录");
        }
        return user;
    }

    private User feedUser(StubServer.Request r) {
        return tokens.get(tokenOf(r));
    }

    private Object denied(StubServer.Request r) {
        return fail(r, 401, "invalid token");
    }

    private static Object fail(StubServer.Request r, int code, String detail) {
        r.status = 401;
        JsonObject error = new JsonObject();
        error.addProperty("err_code", code);
        error.addProperty("err_detail", detail);
        return error.toString();
    }

    private User byPhone(String phone) {
        for (User u : users) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User byName(String name) {
        for (User u : users) {
            if (name != null && (name.equals(u.loginName) || name.equals(u.phone) || name.equals(u.uid))) {
                return u;
            }
        }
        return null;
    }

    private User byThirdId(String id) {
        for (User u : users) {
            if (id.equals(u.thirdId)) {
                return u;
            }
        }
        return null;
    }

    private User byUid(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private User byPlayerId(String id) {
        for (User u : users) {
            if (u.playerId.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static String s(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

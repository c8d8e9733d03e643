/*
 * Serves both route trees from one instance: register builds it from the seed, keeps it for the
 * static test hooks and hands /app/ and /cos/ paths to app and cos, which are synchronized on the
 * instance, as the hooks are on current. app answers generated files and plain pages first, then
 * looks up a handler by the rest of the path. A handler's JsonElement is sent as data, null as an
 * empty array and anything else as its string. A thrown Fail becomes its code and message, with a
 * {message} object as data only for play/ paths and game/premium. Every reply has its {base}
 * placeholders replaced by the server's base address when serialized, so seeded and built URLs
 * point back at this server, and topic, comment, feedback and order ids all come from one counter
 * starting at 100000.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's API server (not the real service) and for its object storage: every path
 * ApiService declares is served under "/app/", answered from in-memory state seeded by
 * app-seed.json; praise, collect, comments, follows, sign-in, exchange, rewards, spending, profile
 * edits, feedback and uploads change that state. Replies are the envelope {code, msg, serverTime,
 * data}: code 0 on success, 103 when the access_token is missing or unknown where a user is
 * needed, 104 when it has expired. Objects are kept under "/cos/<bucket>/<key>" for holders of a
 * session token that cos/get-param issued. Pay orders are created and stay unpaid.
 */
public final class AppRoutes {

    static final int CODE_LOGIN_INVALID = 103;
    static final int CODE_LOGIN_EXPIRED = 104;
    static final int CODE_NOT_ENOUGH = 4;
    static final int CODE_NOT_FOUND = 1006;
    static final int CODE_ALREADY = 1001;
    private static final long TOKEN_LIFE = 7 * 24 * 3600;
    private static final long COS_TOKEN_LIFE = 1800;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private static volatile AppRoutes current;

    interface Handler {
        Object handle(StubServer.Request request) throws IOException;
    }

    /** A reply with a code other than 0. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final StubServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> games = new LinkedHashMap<>();
    private final List<JsonObject> topics = new ArrayList<>();
    private final Map<Long, JsonObject> quotes = new LinkedHashMap<>();
    private final JsonObject seed;
    /** token → [userId, expiry (s)] */
    private final Map<String, long[]> tokens = new HashMap<>();
    private final Map<String, Long> cosTokens = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    /** "user>followed" */
    private final Set<String> follows = new HashSet<>();
    /** "kind:user:id" for praise, collect, unlock, share, read marks */
    private final Set<String> marks = new HashSet<>();
    private final Map<Long, List<LocalDate>> signs = new HashMap<>();
    private final Map<Long, LinkedHashMap<Long, JsonObject>> history = new HashMap<>();
    private final Map<String, JsonObject> archives = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private long nextId = 100000;

    static void register(StubServer server) {
        AppRoutes routes = new AppRoutes(server);
        current = routes;
        server.route("/app/", routes::app);
        server.route("/cos/", routes::cos);
    }

    /** Test hook: every access token issued so far has expired (as if its week had passed). */
    public static void expireLogins() {
        synchronized (current) {
            for (long[] token : current.tokens.values()) {
                token[1] = now() - 1;
            }
        }
    }

    /** Test hook: the app version the server announces from now on (common/get-version). */
    public static void announceVersion(String version) {
        synchronized (current) {
            current.seed.getAsJsonObject("version").addProperty("version", version);
        }
    }

    private AppRoutes(StubServer server) {
        this.server = server;
        try (InputStreamReader in = new InputStreamReader(AppRoutes.class.getResourceAsStream("app-seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("userId").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows.add(e.getAsJsonArray().get(0).getAsLong() + ">" + e.getAsJsonArray().get(1).getAsLong());
        }
        for (JsonElement e : seed.getAsJsonArray("games")) {
            games.put(e.getAsJsonObject().get("gameId").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            topics.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("quotes")) {
            quotes.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        registerHandlers();
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized Object app(StubServer.Request r) throws IOException {
        String path = r.path.substring("/app/".length());
        if (path.startsWith("files/")) {
            return file(r, path.substring("files/".length()));
        }
        if (path.startsWith("page/")) {
            r.contentType = "text/html; charset=utf-8";
            return "<html><body><h1>" + path.substring(5) + "</h1></body></html>";
        }
        Handler handler = handlers.get(path);
        if (handler == null) {
            r.status = 404;
            return envelope(404, "no route " + path, null);
        }
        try {
            Object data = handler.handle(r);
            return envelope(0, "", data instanceof JsonElement ? (JsonElement) data : data == null ? new JsonArray() : new JsonPrimitive(String.valueOf(data)));
        } catch (Fail fail) {
            return envelope(fail.code, fail.getMessage(), passThrough(path) ? message(fail.getMessage()) : null);
        }
    }

    private String envelope(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("serverTime", now());
        reply.add("data", data);
        return new Gson().toJson(reply).replace("{base}", server.base());
    }

    private static boolean passThrough(String path) {
        return path.startsWith("play/") || path.equals("game/premium");
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    // ---------------------------------------------------------------- the API

    private void registerHandlers() {
        on("common/splash-screen", r -> seed.get("splash"));
        on("common/get-config", r -> {
            JsonObject config = new JsonObject();
            config.addProperty("channel", r.param("channel"));
            config.addProperty("type", r.param("type"));
            config.addProperty("key", r.param("type"));
            config.addProperty("version", "1.0.0");
            return config;
        });
        on("common/get-version", r -> {
            JsonObject version = seed.getAsJsonObject("version").deepCopy();
            version.addProperty("channel", r.param("channel"));
            return version;
        });
        on("oauth/login-by-openid", this::loginByOpenId);
        on("oauth/verify-token", r -> {
            long[] old = tokens.get(r.param("access_token"));
            if (old == null) {
                throw new Fail(CODE_LOGIN_INVALID, "登录已失效，请重新登录");
            }
            String token = issueToken(old[0]);
            JsonObject refreshed = new JsonObject();
            refreshed.addProperty("access_token", token);
            refreshed.addProperty("access_token_expire", tokens.get(token)[1]);
            refreshed.addProperty("serverTime", now());
            return refreshed;
        });

        on("home/index", r -> {
            Long uid = userOrNull(r);
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject game : games.values()) {
                cards.add(homeCard(game, uid));
                for (JsonElement ad : seed.getAsJsonArray("ads")) {
                    if (ad.getAsJsonObject().get("after").getAsLong() == game.get("gameId").getAsLong()) {
                        JsonObject card = ad.getAsJsonObject().deepCopy();
                        card.remove("after");
                        card.addProperty("isAdv", 1);
                        card.add("images", images("ad-" + card.get("id").getAsString()));
                        cards.add(card);
                    }
                }
            }
            return page(cards, r, "page", "pageSize");
        });
        on("home/search", r -> {
            Long uid = userOrNull(r);
            String word = String.valueOf(r.param("search"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject game : games.values()) {
                if (game.get("title").getAsString().contains(word) || game.get("desc").getAsString().contains(word)) {
                    JsonObject hit = gameSummary(game);
                    hit.addProperty("worksStatus", "1");
                    hit.add("category", hit.get("tags"));
                    hit.add("userData", gameUserData(game, uid));
                    hits.add(hit);
                }
            }
            return page(hits, r, "page", "pageSize");
        });
        on("home/hot-search", r -> {
            JsonArray words = new JsonArray();
            int rank = 1;
            for (JsonElement word : seed.getAsJsonArray("hotSearch")) {
                JsonObject w = new JsonObject();
                w.addProperty("id", rank);
                w.addProperty("rank", rank++);
                w.add("name", word);
                words.add(w);
            }
            return words;
        });

        on("user/sign-list", r -> signList(user(r)));
        on("user/sign", this::sign);

        on("game/detail", r -> gameDetail(game(r.param("gameId")), userOrNull(r)));
        on("game/chapters", r -> chapters(game(r.param("gameId")), userOrNull(r)));
        on("game/game-praise", r -> toggleGame("praise", r, "praise"));
        on("game/game-collect", r -> toggleGame("collect", r, null));
        on("game/role-praise", r -> {
            long uid = user(r);
            JsonObject role = role(r.param("roleId"));
            // the app sends the role's current state: "0" praises, anything else takes it back
            boolean praise = "0".equals(r.param("type"));
            setMark("role:" + uid + ":" + role.get("roleId").getAsLong(), praise, role, "praise");
            return new JsonArray();
        });
        on("game/reward-config", r -> seed.get("rewards"));
        on("game/reward", r -> {
            long uid = user(r);
            JsonObject game = game(r.param("gameId"));
            JsonObject reward = find(seed.getAsJsonArray("rewards"), "reward_id", r.param("reward_id"));
            if (reward == null) {
                throw new Fail(CODE_NOT_FOUND, "打赏项不存在");
            }
            // the app sends the total: the reward's price times the count chosen
            int amount = intParam(r, "VCDIA", 0);
            spend(uid, "VCDIA", amount);
            add(game, "reward", amount);
            played(uid, game).addProperty("reward", played(uid, game).get("reward").getAsInt() + amount);
            return new JsonArray();
        });
        on("game/dedult", r -> {
            long uid = user(r);
            game(r.param("gameId"));
            spend(uid, "VCKEY".equals(r.param("type")) ? "VCKEY" : "VCDIA", intParam(r, "number", 0));
            JsonObject done = new JsonObject();
            done.addProperty("timestamp", String.valueOf(now()));
            return done;
        });
        on("game/premium", r -> {
            long uid = user(r);
            JsonObject game = game(r.param("gameId"));
            boolean keys = "VCKEY".equals(r.param("currency")) || "VCKEY".equals(r.param("type"));
            spend(uid, keys ? "VCKEY" : "VCDIA", intParam(r, keys ? "cost1" : "cost", 0));
            marks.add("premium:" + uid + ":" + game.get("gameId").getAsLong() + ":" + r.param("optionId"));
            JsonObject done = new JsonObject();
            done.addProperty("optionId", r.param("optionId"));
            return done;
        });
        on("play/game-play", r -> play(r, false));
        on("play/chapter-restart", r -> play(r, true));

        on("game/comment-list", r -> {
            Long uid = userOrNull(r);
            long gameId = game(r.param("gameId")).get("gameId").getAsLong();
            boolean essence = "1".equals(r.param("type"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject topic : newestFirst(topics)) {
                if (topic.get("gameId").getAsLong() == gameId && (!essence || topic.get("essence").getAsBoolean())) {
                    list.add(topicView(topic, uid, "game"));
                }
            }
            return page(list, r, "page", null);
        });
        on("game/comment-game", r -> {
            long uid = user(r);
            JsonObject topic = newTopic(uid, r.param("content"));
            topic.addProperty("gameId", game(r.param("gameId")).get("gameId").getAsLong());
            topic.addProperty("essence", false);
            topics.add(topic);
            return new JsonArray();
        });
        on("game/topic-detail", r -> topicView(topic(r.param("topicId")), userOrNull(r), "game"));
        on("game/comment-detail", r -> page(commentViews(topic(r.param("topicId"))), r, "page", null));
        on("game/comment-topic", r -> reply(user(r), topic(r.param("topicId")), r));
        on("game/praise-topic", r -> praiseTopic("game", user(r), topic(r.param("topicId")), r.param("type")));
        on("game/report-comment", r -> report(user(r), r));

        on("user/report-tips", r -> {
            long uid = user(r);
            JsonObject tip = new JsonParser().parse(r.bodyText()).getAsJsonObject();
            // what was seen: a reply message, a fan, a friend, or the system messages up to a date
            if (tip.has("reportId")) {
                marks.add("read:" + uid + ":" + tip.get("reportId").getAsString());
            } else if (tip.has("fansUserId")) {
                marks.add("read-fans:" + uid + ":" + tip.get("fansUserId").getAsString());
            } else if (tip.has("friendUserId")) {
                marks.add("read-friend:" + uid + ":" + tip.get("friendUserId").getAsString());
            } else {
                marks.add("read-system:" + uid + ":" + tip);
            }
            return tip;
        });
        on("share/game", r -> {
            long uid = user(r);
            JsonObject game = game(r.param("gameId"));
            String mark = "share:" + uid + ":" + game.get("gameId").getAsLong() + ":" + LocalDate.now(ZONE);
            if (!marks.add(mark)) {
                throw new Fail(CODE_ALREADY, "今日已领取分享奖励");
            }
            int keys = seed.getAsJsonObject("share").get("rewardVCKEY").getAsInt();
            add(users.get(uid), "VCKEY", keys);
            JsonObject gained = new JsonObject();
            gained.addProperty("VCDIA", "0");
            gained.addProperty("VCKEY", String.valueOf(keys));
            return gained;
        });
        on("share/get-share-info", r -> {
            JsonObject game = game(r.param("gameId"));
            JsonObject info = new JsonObject();
            info.add("title", game.get("title"));
            info.add("desc", game.get("desc"));
            info.addProperty("shareUrl", seed.getAsJsonObject("share").get("shareUrl").getAsString() + "?gameId=" + game.get("gameId").getAsLong());
            info.addProperty("img", image(game.get("gameId").getAsLong(), "large"));
            return info;
        });

        on("pay/exchange-config", r -> seed.get("exchange"));
        on("pay/gift", r -> seed.get("gifts"));
        on("pay/exchange", r -> {
            long uid = user(r);
            JsonObject offer = find(seed.getAsJsonArray("exchange"), "id", r.param("id"));
            if (offer == null) {
                throw new Fail(CODE_NOT_FOUND, "兑换项不存在");
            }
            spend(uid, "VCDIA", offer.get("costNumber").getAsInt());
            add(users.get(uid), offer.get("key").getAsString(), offer.get("number").getAsInt());
            return wallet(uid);
        });
        on("pay/add-order", r -> {
            long uid = user(r);
            String productId = r.param("productId");
            JsonObject gift = null;
            for (JsonElement e : seed.getAsJsonArray("gifts")) {
                if (e.getAsJsonObject().getAsJsonObject("goods").get("productId").getAsString().equals(productId)) {
                    gift = e.getAsJsonObject();
                }
            }
            if (gift == null) {
                throw new Fail(CODE_NOT_FOUND, "商品不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", "avg" + (nextId++));
            order.addProperty("userId", uid);
            order.addProperty("productId", productId);
            order.addProperty("status", "unpaid");
            orders.add(order);
            JsonObject reply = new JsonObject();
            reply.add("order_id", order.get("order_id"));
            return reply;
        });

        // a book's archive: each saved file's name with its info (where it was stored), as one JSON text
        on("book/get-data", r -> {
            JsonObject archive = archives.get(user(r) + ":" + r.param("bookId"));
            return archive == null ? "" : archive.toString();
        });
        on("book/save-data", r -> {
            archives.computeIfAbsent(user(r) + ":" + r.param("bookId"), k -> new JsonObject()).addProperty(r.param("file"), r.param("fileInfo"));
            return "";
        });

        on("user/history", r -> {
            long uid = r.param("userId") == null || r.param("userId").isEmpty() ? user(r) : userId(r.param("userId"));
            List<JsonObject> list = new ArrayList<>();
            List<JsonObject> played = new ArrayList<>(history.getOrDefault(uid, new LinkedHashMap<>()).values());
            Collections.reverse(played);
            for (JsonObject userData : played) {
                list.add(gameWithUserData(games.get(userData.get("gameId").getAsLong()), userData));
            }
            return page(list, r, "page", null);
        });
        on("user/collect", r -> {
            long uid = r.param("userId") == null || r.param("userId").isEmpty() ? user(r) : userId(r.param("userId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject game : games.values()) {
                if (marks.contains("collect:" + uid + ":" + game.get("gameId").getAsLong())) {
                    list.add(gameWithUserData(game, gameUserData(game, uid)));
                }
            }
            return page(list, r, "page", null);
        });
        on("user/get-wallet", r -> wallet(user(r)));
        on("user/info", r -> {
            long self = user(r);
            String other = r.param("userId");
            return profile(other == null || other.isEmpty() ? self : userId(other), self);
        });
        on("user/info-edit", r -> {
            JsonObject me = users.get(user(r));
            JsonObject edit = new JsonParser().parse(r.bodyText()).getAsJsonObject();
            for (String field : new String[]{"avatar", "nickName", "desc", "gender", "birthday", "location", "bgImg"}) {
                if (edit.has(field) && !edit.get(field).isJsonNull()) {
                    me.add(field, edit.get(field));
                }
            }
            return new JsonArray();
        });
        on("cos/get-param", r -> {
            user(r);
            String token = UUID.randomUUID().toString();
            long expired = now() + COS_TOKEN_LIFE;
            cosTokens.put(token, expired);
            JsonObject param = new JsonObject();
            param.addProperty("sessionToken", token);
            param.addProperty("tmpSecretId", "tmp-" + token.substring(0, 8));
            param.addProperty("tmpSecretKey", UUID.randomUUID().toString());
            param.addProperty("expiredTime", String.valueOf(expired));
            return param;
        });

        on("friend/follow", r -> {
            long uid = user(r);
            long other = userId(r.param("followUserId"));
            if (other == uid) {
                throw new Fail(CODE_NOT_FOUND, "不能关注自己");
            }
            // "1" follows, "2" unfollows
            if ("2".equals(r.param("type"))) {
                follows.remove(uid + ">" + other);
            } else {
                follows.add(uid + ">" + other);
            }
            return new JsonArray();
        });
        on("friend/friend-list", r -> {
            long uid = user(r);
            List<JsonObject> list = new ArrayList<>();
            for (long other : users.keySet()) {
                if (follows.contains(uid + ">" + other) && follows.contains(other + ">" + uid)) {
                    JsonObject friend = person(other);
                    friend.addProperty("readStatus", marks.contains("read-friend:" + uid + ":" + other) ? "1" : "0");
                    list.add(friend);
                }
            }
            return page(list, r, "page", null);
        });
        on("friend/fans-list", r -> {
            long uid = user(r);
            List<JsonObject> list = new ArrayList<>();
            for (long other : users.keySet()) {
                if (follows.contains(other + ">" + uid)) {
                    JsonObject fan = person(other);
                    fan.addProperty("status", follows.contains(uid + ">" + other) ? 1 : 0);
                    list.add(fan);
                }
            }
            return page(list, r, "page", null);
        });
        on("friend/following-list", r -> {
            long uid = user(r);
            List<JsonObject> list = new ArrayList<>();
            for (long other : users.keySet()) {
                if (follows.contains(uid + ">" + other)) {
                    JsonObject followed = person(other);
                    followed.addProperty("follow", follows.contains(other + ">" + uid) ? 1 : 0);
                    list.add(followed);
                }
            }
            return page(list, r, "page", null);
        });

        on("msg/reply", r -> page(replies(user(r)), r, "page", null));
        on("msg/system", r -> {
            user(r);
            JsonObject page = new JsonObject();
            page.add("data", page(jsonList(seed.getAsJsonArray("system")), r, "page", null));
            page.addProperty("date", now());
            page.addProperty("offset", intParam(r, "page", 1));
            return page;
        });

        on("customer/question", r -> {
            long uid = user(r);
            if (r.param("description") == null || r.param("description").trim().isEmpty()) {
                throw new Fail(1, "请填写问题描述");
            }
            JsonObject bug = new JsonObject();
            bug.addProperty("bug_id", String.valueOf(nextId++));
            bug.addProperty("userId", uid);
            bug.addProperty("project_id", 1);
            bug.addProperty("description", r.param("description"));
            bug.addProperty("image", r.param("image"));
            bug.addProperty("imagetel", r.param("imagetel"));
            bug.addProperty("status", "1");
            bug.addProperty("read_status", 0);
            bug.addProperty("eval_status", 0);
            bug.addProperty("eval_time", LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            bug.addProperty("reply", "");
            bug.addProperty("created", String.valueOf(now()));
            feedback.add(bug);
            JsonObject reply = new JsonObject();
            reply.add("bug_id", bug.get("bug_id"));
            return reply;
        });
        on("customer/question-list", r -> {
            long uid = user(r);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject bug : feedback) {
                if (bug.get("userId").getAsLong() == uid) {
                    mine.add(0, bug);
                }
            }
            return page(mine, r, "page", "pageSize");
        });
        on("customer/question-detail", r -> {
            long uid = user(r);
            for (JsonObject bug : feedback) {
                if (bug.get("bug_id").getAsString().equals(r.param("bug_id")) && bug.get("userId").getAsLong() == uid) {
                    bug.addProperty("read_status", 1);
                    return bug;
                }
            }
            throw new Fail(CODE_NOT_FOUND, "反馈不存在");
        });

        on("golden-sentences/list", r -> {
            Long uid = userOrNull(r);
            JsonArray list = new JsonArray();
            for (JsonObject quote : quotes.values()) {
                list.add(quoteView(quote, uid));
            }
            return list;
        });
        on("golden-sentences/praise-gs", r -> toggleQuote("praise", r));
        on("golden-sentences/collect-gs", r -> toggleQuote("collect", r));
        on("golden-sentences/get-collect-count", r -> {
            long uid = user(r);
            int count = 0;
            for (long id : quotes.keySet()) {
                count += marks.contains("qcollect:" + uid + ":" + id) ? 1 : 0;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("collect_count", String.valueOf(count));
            return reply;
        });
        on("golden-sentences/get-collect-list", r -> {
            long uid = user(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject quote : quotes.values()) {
                if (marks.contains("qcollect:" + uid + ":" + quote.get("id").getAsLong())) {
                    list.add(quoteView(quote, uid));
                }
            }
            return page(list, r, "page", "pageSize");
        });
        on("golden-sentences/comment-list", r -> {
            Long uid = userOrNull(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject topic : newestFirst(jsonList(quote(r.param("gsId")).getAsJsonArray("topics")))) {
                list.add(topicView(topic, uid, "quote"));
            }
            return page(list, r, "page", null);
        });
        on("golden-sentences/comment-gs", r -> {
            long uid = user(r);
            quote(r.param("gsId")).getAsJsonArray("topics").add(newTopic(uid, r.param("content")));
            return new JsonArray();
        });
        on("golden-sentences/comment-detail", r -> page(commentViews(quoteTopic(r)), r, "page", null));
        on("golden-sentences/comment-topic", r -> reply(user(r), quoteTopic(r), r));
        on("golden-sentences/praise-topic", r -> praiseTopic("quote", user(r), quoteTopic(r), r.param("type")));
        on("golden-sentences/report-comment", r -> report(user(r), r));
    }

    // ---------------------------------------------------------------- login

    private Object loginByOpenId(StubServer.Request r) {
        String openid = r.param("openid");
        String session = r.param("sessionid");
        String userid = r.param("userid");
        if (openid == null || openid.isEmpty() || session == null || session.isEmpty()
                || userid == null || !userid.matches("\\d{1,18}")) {
            throw new Fail(CODE_LOGIN_INVALID, "登录信息不完整");
        }
        // the app's user is the SDK's player of that id, made on its first login
        JsonObject user = users.get(Long.parseLong(userid));
        if (user == null) {
            long uid = Long.parseLong(userid);
            user = new JsonObject();
            user.addProperty("userId", uid);
            user.addProperty("openid", openid);
            user.addProperty("nickName", "读者" + uid);
            user.addProperty("avatar", "");
            user.addProperty("bgImg", "");
            user.addProperty("birthday", "");
            user.addProperty("location", "");
            user.addProperty("desc", "");
            user.addProperty("gender", "0");
            user.addProperty("VCDIA", 0);
            user.addProperty("VCKEY", 0);
            users.put(uid, user);
        }
        long uid = user.get("userId").getAsLong();
        String token = issueToken(uid);
        JsonObject login = new JsonObject();
        login.addProperty("access_token", token);
        login.addProperty("access_token_expire", tokens.get(token)[1]);
        login.addProperty("im_sig", "sig-" + UUID.randomUUID());
        login.addProperty("im_sig_expireAt", tokens.get(token)[1]);
        login.addProperty("user_id", String.valueOf(uid));
        return login;
    }

    private String issueToken(long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new long[]{uid, now() + TOKEN_LIFE});
        return token;
    }

    /** The signed-in user; 103 without a known token, 104 once it has expired. */
    private long user(StubServer.Request r) {
        Long uid = userOrNull(r);
        if (uid == null) {
            throw new Fail(CODE_LOGIN_INVALID, "请先登录");
        }
        return uid;
    }

    private Long userOrNull(StubServer.Request r) {
        String token = r.param("access_token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        long[] known = tokens.get(token);
        if (known == null) {
            throw new Fail(CODE_LOGIN_INVALID, "登录已失效，请重新登录");
        }
        if (known[1] < now()) {
            throw new Fail(CODE_LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        return known[0];
    }

    // ---------------------------------------------------------------- wallet, sign

    private JsonObject wallet(long uid) {
        JsonObject user = users.get(uid);
        JsonObject wallet = new JsonObject();
        wallet.add("VCDIA", user.get("VCDIA"));
        wallet.add("VCKEY", user.get("VCKEY"));
        wallet.addProperty("user_id", String.valueOf(uid));
        wallet.addProperty("id", String.valueOf(uid));
        wallet.addProperty("updateTime", String.valueOf(now()));
        return wallet;
    }

    private void spend(long uid, String type, int amount) {
        JsonObject user = users.get(uid);
        if (amount < 0) {
            throw new Fail(1, "数量有误");
        }
        if (user.get(type).getAsInt() < amount) {
            throw new Fail(CODE_NOT_ENOUGH, "VCKEY".equals(type) ? "星尘不足" : "星钻不足");
        }
        add(user, type, -amount);
    }

    private JsonObject signList(long uid) {
        LocalDate today = LocalDate.now(ZONE);
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        List<LocalDate> signed = signs.getOrDefault(uid, new ArrayList<>());
        JsonObject config = new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("signs")) {
            JsonObject day = e.getAsJsonObject().deepCopy();
            day.addProperty("status", signed.contains(monday.plusDays(day.get("day").getAsInt() - 1)) ? 1 : 0);
            config.add("sign_" + day.get("day").getAsInt(), day);
        }
        JsonObject list = new JsonObject();
        list.addProperty("total_sign", signed.size());
        list.add("config", config);
        return list;
    }

    private Object sign(StubServer.Request r) {
        long uid = user(r);
        LocalDate today = LocalDate.now(ZONE);
        DayOfWeek weekday = today.getDayOfWeek();
        if (!("sign_" + weekday.getValue()).equals(r.param("id"))) {
            throw new Fail(1, "只能签到今天");
        }
        List<LocalDate> signed = signs.computeIfAbsent(uid, k -> new ArrayList<>());
        if (signed.contains(today)) {
            throw new Fail(CODE_ALREADY, "今天已经签到过了");
        }
        signed.add(today);
        JsonObject day = seed.getAsJsonArray("signs").get(weekday.getValue() - 1).getAsJsonObject();
        String type = day.get("type").getAsString();
        add(users.get(uid), type, day.get("number").getAsInt());
        JsonObject gained = new JsonObject();
        gained.addProperty("VCDIA", "VCDIA".equals(type) ? day.get("number").getAsInt() : 0);
        gained.addProperty("VCKEY", "VCKEY".equals(type) ? day.get("number").getAsInt() : 0);
        return gained;
    }

    // ---------------------------------------------------------------- games

    private JsonObject game(String id) {
        JsonObject game = id == null ? null : games.get(parse(id));
        if (game == null) {
            throw new Fail(CODE_NOT_FOUND, "游戏不存在");
        }
        return game;
    }

    private JsonObject role(String id) {
        for (JsonObject game : games.values()) {
            JsonObject role = find(game.getAsJsonArray("roles"), "roleId", id);
            if (role != null) {
                return role;
            }
        }
        throw new Fail(CODE_NOT_FOUND, "角色不存在");
    }

    private String image(long gameId, String size) {
        return "{base}/app/files/img/game-" + gameId + "-" + size + ".png";
    }

    private JsonArray images(String name) {
        JsonObject image = new JsonObject();
        for (String size : new String[]{"Small", "Middle", "Large"}) {
            image.addProperty("img" + size + "Url", "{base}/app/files/img/" + name + "-" + size.toLowerCase() + ".png");
        }
        JsonArray images = new JsonArray();
        images.add(image);
        return images;
    }

    private JsonArray tags(JsonObject game) {
        JsonArray tags = new JsonArray();
        int id = 1;
        for (JsonElement name : game.getAsJsonArray("tags")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("id", id++);
            tag.add("name", name);
            tags.add(tag);
        }
        return tags;
    }

    private JsonObject gameSummary(JsonObject game) {
        JsonObject summary = new JsonObject();
        for (String field : new String[]{"gameId", "title", "desc", "gameType", "androidVer", "popularity", "praise"}) {
            summary.add(field, game.get(field));
        }
        summary.add("images", images("game-" + game.get("gameId").getAsLong()));
        summary.add("tags", tags(game));
        summary.add("createTime", game.get("createdAt"));
        summary.add("updateTime", game.get("createdAt"));
        return summary;
    }

    private JsonObject homeCard(JsonObject game, Long uid) {
        JsonObject card = gameSummary(game);
        long gameId = game.get("gameId").getAsLong();
        card.addProperty("id", gameId);
        card.addProperty("isAdv", 0);
        int comments = 0;
        JsonArray cardTopics = new JsonArray();
        for (JsonObject topic : newestFirst(topics)) {
            if (topic.get("gameId").getAsLong() == gameId) {
                comments++;
                if (cardTopics.size() == 0) {
                    JsonObject t = new JsonObject();
                    t.add("avatar", users.get(topic.get("userId").getAsLong()).get("avatar"));
                    t.add("nick", users.get(topic.get("userId").getAsLong()).get("nickName"));
                    t.add("content", topic.get("content"));
                    cardTopics.add(t);
                }
            }
        }
        card.addProperty("comment", comments);
        card.add("topics", cardTopics);
        JsonObject user = new JsonObject();
        user.addProperty("praise", uid != null && marks.contains("praise:" + uid + ":" + gameId) ? 1 : 0);
        JsonObject played = uid == null ? null : history.getOrDefault(uid, new LinkedHashMap<>()).get(gameId);
        if (played != null) {
            user.add("playing", played.get("chapterId"));
        }
        card.add("user", user);
        return card;
    }

    private JsonObject gameUserData(JsonObject game, Long uid) {
        long gameId = game.get("gameId").getAsLong();
        JsonObject played = uid == null ? null : history.getOrDefault(uid, new LinkedHashMap<>()).get(gameId);
        JsonObject data = new JsonObject();
        data.addProperty("userId", uid == null ? "" : String.valueOf(uid));
        data.addProperty("praise", uid != null && marks.contains("praise:" + uid + ":" + gameId) ? 1 : 0);
        data.addProperty("collectionStatus", uid != null && marks.contains("collect:" + uid + ":" + gameId) ? 1 : 0);
        data.addProperty("playTotalTime", played == null ? 0 : played.get("playTotalTime").getAsInt());
        data.addProperty("reward", played == null ? 0 : played.get("reward").getAsInt());
        // "0": no chapter read yet
        data.add("playing", played == null ? new JsonPrimitive("0") : played.get("chapterId"));
        return data;
    }

    private JsonObject gameDetail(JsonObject game, Long uid) {
        long gameId = game.get("gameId").getAsLong();
        add(game, "popularity", 1);
        JsonObject data = new JsonObject();
        for (String field : new String[]{"androidVer", "author", "createdAt", "desc", "gameType", "popularity", "reward", "title", "wordCount"}) {
            data.add(field, game.get(field));
        }
        data.add("images", images("game-" + gameId));
        JsonObject preview = new JsonObject();
        for (String size : new String[]{"Small", "Middle", "Large"}) {
            JsonObject url = new JsonObject();
            url.addProperty("url", image(gameId, "preview-" + size.toLowerCase()));
            url.addProperty("width", 320);
            url.addProperty("height", 180);
            preview.add("img" + size + "Url", url);
        }
        JsonArray previews = new JsonArray();
        previews.add(preview);
        data.add("previewImages", previews);
        JsonArray roles = new JsonArray();
        for (JsonElement e : game.getAsJsonArray("roles")) {
            JsonObject role = e.getAsJsonObject().deepCopy();
            long roleId = role.get("roleId").getAsLong();
            role.addProperty("imgUrl", "{base}/app/files/img/role-" + roleId + ".png");
            role.addProperty("sound", "{base}/app/files/role-" + roleId + ".mp3");
            role.addProperty("praiseStatus", uid != null && marks.contains("role:" + uid + ":" + roleId) ? 1 : 0);
            roles.add(role);
        }
        data.add("mainRoles", roles);
        JsonArray tagNames = new JsonArray();
        for (JsonElement tag : tags(game)) {
            tagNames.add(tag);
        }
        data.add("tags", tagNames);
        JsonObject detail = new JsonObject();
        detail.add("gameData", data);
        detail.add("userData", gameUserData(game, uid));
        return detail;
    }

    private JsonArray chapters(JsonObject game, Long uid) {
        long gameId = game.get("gameId").getAsLong();
        JsonObject played = uid == null ? null : history.getOrDefault(uid, new LinkedHashMap<>()).get(gameId);
        JsonArray list = new JsonArray();
        for (JsonElement e : game.getAsJsonArray("chapters")) {
            JsonObject chapter = e.getAsJsonObject().deepCopy();
            long id = chapter.get("id").getAsLong();
            boolean free = chapter.get("keyPrice").getAsInt() == 0 && chapter.get("diaPrice").getAsInt() == 0;
            chapter.addProperty("gameId", gameId);
            chapter.add("gameType", game.get("gameType"));
            chapter.addProperty("desc", game.get("title").getAsString() + " · " + chapter.get("title").getAsString());
            chapter.addProperty("images", image(gameId, "chapter-" + id));
            chapter.addProperty("currency", "VCDIA,VCKEY");
            chapter.addProperty("downloadUrl", "{base}/app/files/chapters/" + gameId + "/list.json");
            JsonObject states = new JsonObject();
            states.addProperty("lock", !free && (uid == null || !marks.contains("unlock:" + uid + ":" + id)));
            states.addProperty("currentState", played != null && played.get("chapterId").getAsString().equals(String.valueOf(id)) ? 1 : 0);
            chapter.add("chapterStates", states);
            list.add(chapter);
        }
        return list;
    }

    /** game-praise and game-collect: the app sends the current state, "0" sets it, anything else clears it. */
    private Object toggleGame(String kind, StubServer.Request r, String counter) {
        long uid = user(r);
        JsonObject game = game(r.param("gameId"));
        setMark(kind + ":" + uid + ":" + game.get("gameId").getAsLong(), "0".equals(r.param("type")), game, counter);
        return new JsonArray();
    }

    private void setMark(String mark, boolean on, JsonObject counted, String counter) {
        boolean changed = on ? marks.add(mark) : marks.remove(mark);
        if (changed && counter != null) {
            add(counted, counter, on ? 1 : -1);
        }
    }

    private JsonObject played(long uid, JsonObject game) {
        long gameId = game.get("gameId").getAsLong();
        return history.computeIfAbsent(uid, k -> new LinkedHashMap<>()).computeIfAbsent(gameId, k -> {
            JsonObject data = new JsonObject();
            data.addProperty("gameId", gameId);
            data.addProperty("chapterId", game.getAsJsonArray("chapters").get(0).getAsJsonObject().get("id").getAsString());
            data.addProperty("playTotalTime", 0);
            data.addProperty("lastPlayTime", now());
            data.addProperty("updateTime", now());
            data.addProperty("reward", 0);
            data.addProperty("process", "0");
            return data;
        });
    }

    private JsonObject gameWithUserData(JsonObject game, JsonObject userData) {
        long gameId = game.get("gameId").getAsLong();
        JsonObject data = new JsonObject();
        data.addProperty("gameId", gameId);
        data.add("title", game.get("title"));
        data.add("desc", game.get("desc"));
        data.add("createdAt", game.get("createdAt"));
        for (String size : new String[]{"Small", "Middle", "Large"}) {
            data.addProperty("img" + size + "Url", image(gameId, size.toLowerCase()));
        }
        JsonObject item = new JsonObject();
        item.add("gameData", data);
        item.add("userData", userData);
        return item;
    }

    /** play/game-play opens a chapter (unlocking a paid one with its price), play/chapter-restart starts it over. */
    private Object play(StubServer.Request r, boolean restart) {
        long uid = user(r);
        JsonObject game = game(r.param("gameId"));
        String chapterId = r.param("chapterId") == null ? "" : r.param("chapterId");
        JsonObject chapter = find(game.getAsJsonArray("chapters"), "id", chapterId);
        if (chapter == null) {
            throw new Fail(CODE_NOT_FOUND, "章节不存在");
        }
        String unlock = "unlock:" + uid + ":" + chapterId;
        boolean free = chapter.get("keyPrice").getAsInt() == 0 && chapter.get("diaPrice").getAsInt() == 0;
        if (!free && !marks.contains(unlock)) {
            boolean keys = "VCKEY".equals(r.param("type"));
            spend(uid, keys ? "VCKEY" : "VCDIA", chapter.get(keys ? "keyPrice" : "diaPrice").getAsInt());
            marks.add(unlock);
        }
        JsonObject played = played(uid, game);
        history.get(uid).remove(game.get("gameId").getAsLong());
        history.get(uid).put(game.get("gameId").getAsLong(), played);
        played.addProperty("chapterId", chapterId);
        played.addProperty("lastPlayTime", now());
        played.addProperty("updateTime", now());
        played.addProperty("playTotalTime", played.get("playTotalTime").getAsInt() + intParam(r, "playTime", 0));
        if (restart) {
            played.addProperty("process", "0");
        }
        JsonObject data = new JsonObject();
        data.addProperty("gameId", game.get("gameId").getAsLong());
        data.addProperty("chapterId", chapterId);
        data.add("process", played.get("process"));
        data.addProperty("downloadUrl", "{base}/app/files/chapters/" + game.get("gameId").getAsLong() + "/list.json");
        return data;
    }

    // ---------------------------------------------------------------- comments (games and quotes)

    private JsonObject newTopic(long uid, String content) {
        if (content == null || content.trim().isEmpty()) {
            throw new Fail(1, "评论内容不能为空");
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", nextId++);
        topic.addProperty("userId", uid);
        topic.addProperty("content", content);
        topic.addProperty("created", now());
        topic.addProperty("praise", 0);
        topic.add("comments", new JsonArray());
        return topic;
    }

    private JsonObject topic(String id) {
        for (JsonObject topic : topics) {
            if (String.valueOf(topic.get("topicId").getAsLong()).equals(id)) {
                return topic;
            }
        }
        throw new Fail(CODE_NOT_FOUND, "评论不存在");
    }

    private JsonObject quote(String id) {
        JsonObject quote = id == null ? null : quotes.get(parse(id));
        if (quote == null) {
            throw new Fail(CODE_NOT_FOUND, "金句不存在");
        }
        return quote;
    }

    private JsonObject quoteTopic(StubServer.Request r) {
        JsonObject topic = find(quote(r.param("gsId")).getAsJsonArray("topics"), "topicId", r.param("topicId"));
        if (topic == null) {
            throw new Fail(CODE_NOT_FOUND, "评论不存在");
        }
        return topic;
    }

    private JsonObject topicView(JsonObject topic, Long uid, String kind) {
        long author = topic.get("userId").getAsLong();
        long topicId = topic.get("topicId").getAsLong();
        JsonObject view = person(author);
        view.remove("desc");
        view.addProperty("topicId", topicId);
        view.add("commentContent", topic.get("content"));
        view.add("created", topic.get("created"));
        view.add("praise", topic.get("praise"));
        view.addProperty("praiseStatus", uid != null && marks.contains(kind + "-topic:" + uid + ":" + topicId));
        boolean following = uid != null && follows.contains(uid + ">" + author);
        view.addProperty("followStatus", following);
        view.addProperty("commentCount", topic.getAsJsonArray("comments").size());
        JsonArray replies = new JsonArray();
        for (JsonObject comment : commentViews(topic)) {
            JsonObject reply = new JsonObject();
            for (String field : new String[]{"userId", "nickName", "commentId", "commentContent"}) {
                reply.add(field, comment.get(field));
            }
            replies.add(reply);
        }
        view.add("reply", replies);
        return view;
    }

    private List<JsonObject> commentViews(JsonObject topic) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonElement e : topic.getAsJsonArray("comments")) {
            JsonObject comment = e.getAsJsonObject();
            JsonObject view = person(comment.get("userId").getAsLong());
            view.remove("desc");
            view.add("imgUrl", view.get("avatar"));
            view.add("commentId", comment.get("commentId"));
            view.add("commentContent", comment.get("content"));
            view.add("replyTo", comment.get("replyTo"));
            view.add("replyto", comment.get("replyTo"));
            view.add("created", comment.get("created"));
            views.add(view);
        }
        return views;
    }

    private Object reply(long uid, JsonObject topic, StubServer.Request r) {
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Fail(1, "回复内容不能为空");
        }
        String replyTo = r.param("replyToCommentUserId");
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", nextId++);
        comment.addProperty("userId", uid);
        comment.addProperty("content", content);
        comment.addProperty("replyTo", replyTo == null || replyTo.isEmpty() ? "" : users.get(userId(replyTo)).get("nickName").getAsString());
        comment.addProperty("replyToUserId", replyTo == null || replyTo.isEmpty() ? topic.get("userId").getAsString() : replyTo);
        comment.addProperty("created", now());
        topic.getAsJsonArray("comments").add(comment);
        return new JsonArray();
    }

    /** praise-topic: "1" praises, "2" takes it back. */
    private Object praiseTopic(String kind, long uid, JsonObject topic, String type) {
        setMark(kind + "-topic:" + uid + ":" + topic.get("topicId").getAsLong(), !"2".equals(type), topic, "praise");
        return new JsonArray();
    }

    private Object report(long uid, StubServer.Request r) {
        JsonObject report = new JsonObject();
        report.addProperty("userId", uid);
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            if (!param.getKey().equals("access_token")) {
                report.addProperty(param.getKey(), param.getValue());
            }
        }
        reports.add(report);
        return new JsonArray();
    }

    /** Replies to the user's topics and comments, newest first. */
    private List<JsonObject> replies(long uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject topic : topics) {
            for (JsonElement e : topic.getAsJsonArray("comments")) {
                JsonObject comment = e.getAsJsonObject();
                long from = comment.get("userId").getAsLong();
                String to = comment.has("replyToUserId") ? comment.get("replyToUserId").getAsString() : topic.get("userId").getAsString();
                if (from != uid && to.equals(String.valueOf(uid))) {
                    JsonObject message = new JsonObject();
                    message.addProperty("sourceUserId", String.valueOf(from));
                    message.add("sourceNickName", users.get(from).get("nickName"));
                    message.add("sourceAvatar", users.get(from).get("avatar"));
                    message.addProperty("type", 1);
                    message.add("content", comment.get("content"));
                    message.add("contentId", comment.get("commentId"));
                    message.add("gameId", topic.get("gameId"));
                    message.add("topicId", topic.get("topicId"));
                    String reportId = "reply-" + comment.get("commentId").getAsLong();
                    message.addProperty("reportId", reportId);
                    message.addProperty("status", marks.contains("read:" + uid + ":" + reportId) ? 1 : 0);
                    message.add("created", comment.get("created"));
                    list.add(0, message);
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- quotes

    private JsonObject quoteView(JsonObject quote, Long uid) {
        long id = quote.get("id").getAsLong();
        JsonObject view = new JsonObject();
        view.addProperty("id", String.valueOf(id));
        view.add("img_url", quote.get("img_url"));
        view.add("publish_at", quote.get("publish_at"));
        view.addProperty("praise_count", quote.get("praise_count").getAsString());
        view.addProperty("collect_count", quote.get("collect_count").getAsString());
        view.addProperty("comment_count", String.valueOf(quote.getAsJsonArray("topics").size()));
        view.addProperty("praise_status", uid != null && marks.contains("qpraise:" + uid + ":" + id) ? "1" : "0");
        view.addProperty("collect_status", uid != null && marks.contains("qcollect:" + uid + ":" + id) ? "1" : "0");
        return view;
    }

    /** praise-gs and collect-gs: "1" sets, "2" clears. */
    private Object toggleQuote(String kind, StubServer.Request r) {
        long uid = user(r);
        JsonObject quote = quote(r.param("gsId"));
        setMark("q" + kind + ":" + uid + ":" + quote.get("id").getAsLong(), !"2".equals(r.param("type")), quote, kind + "_count");
        return new JsonArray();
    }

    // ---------------------------------------------------------------- people

    private long userId(String id) {
        long uid = id == null ? -1 : parse(id);
        if (!users.containsKey(uid)) {
            throw new Fail(CODE_NOT_FOUND, "用户不存在");
        }
        return uid;
    }

    private JsonObject person(long uid) {
        JsonObject user = users.get(uid);
        JsonObject person = new JsonObject();
        person.addProperty("userId", uid);
        person.add("nickName", user.get("nickName"));
        person.add("avatar", user.get("avatar"));
        person.add("desc", user.get("desc"));
        return person;
    }

    private JsonObject profile(long uid, long viewer) {
        JsonObject user = users.get(uid);
        JsonObject profile = person(uid);
        for (String field : new String[]{"bgImg", "birthday", "location", "gender"}) {
            profile.add(field, user.get(field));
        }
        int fans = 0, following = 0, friends = 0, unreadFans = 0, unreadFriends = 0;
        for (long other : users.keySet()) {
            boolean out = follows.contains(uid + ">" + other);
            boolean in = follows.contains(other + ">" + uid);
            following += out ? 1 : 0;
            fans += in ? 1 : 0;
            friends += in && out ? 1 : 0;
            unreadFans += in && !marks.contains("read-fans:" + uid + ":" + other) ? 1 : 0;
            unreadFriends += in && out && !marks.contains("read-friend:" + uid + ":" + other) ? 1 : 0;
        }
        profile.addProperty("fansCount", String.valueOf(fans));
        profile.addProperty("followingCount", String.valueOf(following));
        profile.addProperty("friendCount", String.valueOf(friends));
        profile.addProperty("followStatus", follows.contains(viewer + ">" + uid));
        int unreadReplies = 0;
        for (JsonObject message : replies(uid)) {
            unreadReplies += message.get("status").getAsInt() == 0 ? 1 : 0;
        }
        JsonObject tips = new JsonObject();
        tips.addProperty("fansTips", String.valueOf(unreadFans > 0));
        tips.addProperty("friendTips", String.valueOf(unreadFriends > 0));
        tips.addProperty("myMsgTips", String.valueOf(unreadReplies > 0));
        profile.add("msgTips", tips);
        return profile;
    }

    // ---------------------------------------------------------------- files and object storage

    /**
     * Generated files: images (a small PNG), a game's chapter packages (list.json names its main
     * package main.zip and one file per chapter), the app package.
     */
    private Object file(StubServer.Request r, String name) throws IOException {
        if (name.startsWith("chapters/") && name.endsWith("/list.json")) {
            String dir = server.base() + "/app/files/" + name.substring(0, name.lastIndexOf('/') + 1);
            JsonArray list = new JsonArray();
            list.add(packageFile("main.zip", "main.zip", dir));
            for (JsonElement chapter : game(name.split("/")[1]).getAsJsonArray("chapters")) {
                String file = chapter.getAsJsonObject().get("id").getAsString() + ".bundle";
                list.add(packageFile(file, "chapters/" + file, dir));
            }
            r.contentType = "application/json";
            return new Gson().toJson(list);
        }
        if (name.endsWith(".png")) {
            r.contentType = "image/png";
            return PNG;
        }
        if (name.startsWith("chapters/") && name.endsWith(".zip")) {
            r.contentType = "application/zip";
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("main/story.json"));
                zip.write(("{\"chapters\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("main/scene.txt"));
                zip.write("雾气从港口漫上来。".getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        }
        r.contentType = "application/octet-stream";
        return ("file " + name).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject packageFile(String name, String path, String dir) {
        JsonObject file = new JsonObject();
        file.addProperty("filename", name);
        file.addProperty("path", path);
        file.addProperty("url", dir + name);
        file.addProperty("complete", false);
        return file;
    }

    private synchronized Object cos(StubServer.Request r) {
        String key = r.path.substring("/cos/".length());
        String method = r.exchange.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            // Only the x-cos-security-token header is checked here, against the tokens
            // cos/get-param issued and their half-hour expiry. The request's signature is not
            // verified, and the temporary secret key handed out is never used. Tencent Cloud COS,
            // by contrast, checks a signature made with that key.
            Long expires = cosTokens.get(r.header("x-cos-security-token"));
            if (expires == null || expires < now()) {
                r.status = 403;
                return "AccessDenied";
            }
            objects.put(key, r.body);
            return "";
        }
        byte[] object = objects.get(key);
        if (object == null) {
            r.status = 404;
            return "NoSuchKey";
        }
        r.contentType = key.endsWith(".png") ? "image/png" : "application/octet-stream";
        return object;
    }

    // ---------------------------------------------------------------- helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int intParam(StubServer.Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static void add(JsonObject o, String field, int amount) {
        o.addProperty(field, o.get(field).getAsInt() + amount);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(field).getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> jsonList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        return sorted;
    }

    /** One page (1-based) of the list; pageSize 10 unless asked. */
    private static JsonArray page(List<JsonObject> list, StubServer.Request r, String pageParam, String sizeParam) {
        int page = Math.max(1, intParam(r, pageParam, 1));
        int size = sizeParam == null ? 10 : Math.max(1, intParam(r, sizeParam, 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** A 2x2 grey PNG for every generated image. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAKCAYAAAC9vt6cAAAAF0lEQVR42mM4suHDf0oww6gBowZQwwAAzNsd/2FCHiQAAAAASUVORK5CYII=");
}

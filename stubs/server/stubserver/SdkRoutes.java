package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game SDK's own server (not the real service), under /sdk/: app/init (build
 * check), version/checkupdate, game_config, payments/multi_charge_point, the game's questionnaire
 * (questionnaire/is_show, its page and the page's answers), order creation on the payment host,
 * the ad-tracking reports and the activation check, which always refuses. The feed, secure and
 * partner hosts of the SDK all answer the same paths.
 */
public final class SdkRoutes {

    /** The newest version of the game; a game at this version or later is up to date. */
    public static volatile String latestVersion = "1.0.0";
    /** Whether the newest version must be installed. */
    public static volatile boolean forceUpdate = false;
    /** The ad-tracking reports received, e.g. "open" or "regist". */
    public static final List<String> adTrackEvents = Collections.synchronizedList(new ArrayList<String>());

    private static final AtomicInteger orderIds = new AtomicInteger(1000);
    /** The questionnaires answered, as "id/player". */
    private static final Set<String> answered = ConcurrentHashMap.newKeySet();

    private SdkRoutes() {
    }

    static void register(StubServer server) {
        for (String host : new String[] { "/sdk/feed/", "/sdk/secure/", "/sdk/partner/feed/", "/sdk/partner/secure/" }) {
            server.route(host + "version/checkupdate", SdkRoutes::checkUpdate);
            server.route(host + "game_config", SdkRoutes::gameConfig);
            server.route(host + "payments/multi_charge_point", SdkRoutes::multiChargePoint);
            server.route(host + "questionnaire/is_show", SdkRoutes::questionnaireOpen);
            server.route(host + "questionnaire/page", SdkRoutes::questionnairePage);
            server.route(host + "questionnaire/answer", SdkRoutes::questionnaireAnswer);
        }
        server.route("/sdk/init/app/init", request -> "{\"result\":{\"fake\":false,\"down_url\":\"\"}}");
        server.route("/sdk/partner/init/app/init", request -> "{\"result\":{\"fake\":false,\"down_url\":\"\"}}");
        server.route("/sdk/payment/payments/create_order", SdkRoutes::createOrder);
        server.route("/sdk/download/", request -> {
            request.contentType = "application/vnd.android.package-archive";
            return new byte[] { 'P', 'K', 3, 4, 0, 0, 0, 0 };
        });
        server.route("/sdk/adtrack/", request -> {
            adTrackEvents.add(request.path.substring("/sdk/adtrack/".length()));
            return "{\"code\":0}";
        });
        // The activation check never confirms a player, and no code is accepted.
        server.route("/sdk/activation/check", request -> "{\"result\":{\"status\":0}}");
        server.route("/sdk/activation/code", request -> {
            request.status = 403;
            return "{\"err_code\":403,\"err_detail\":\"activation code not accepted\"}";
        });
    }

    private static Object checkUpdate(StubServer.Request request) {
        String current = request.param("internal_version");
        boolean latest = current != null && compare(current, latestVersion) >= 0;
        String base = "http://" + request.header("Host");
        return "{\"result\":{\"version\":\"" + latestVersion + "\",\"msg\":\"\",\"url\":\"" + base
                + "/sdk/download/game-" + latestVersion + ".apk\",\"is_force\":" + forceUpdate
                + ",\"is_latest\":" + latest + ",\"is_force_download\":false,\"is_install\":true"
                + ",\"limit_day_tip_update_times\":false,\"day_tip_times\":0"
                + ",\"update_tip_wifi\":true,\"update_tip_2g\":true,\"update_tip_3g\":true}}";
    }

    private static Object gameConfig(StubServer.Request request) {
        if (request.param("consumer_key") == null || request.param("consumer_key").isEmpty()) {
            request.status = 401;
            return "{\"err_code\":401,\"err_detail\":\"consumer_key missing\"}";
        }
        return "{\"code\":0,\"result\":{\"source_type\":\"" + request.param("source_type") + "\",\"channel_id\":\""
                + request.param("channel_id") + "\",\"share_open\":true,\"charge_open\":true,\"notice\":\"\"}}";
    }

    private static Object multiChargePoint(StubServer.Request request) {
        return "{\"code\":0,\"result\":[{\"point_id\":1,\"name\":\"60钻石\",\"price\":\"6.00\"},"
                + "{\"point_id\":2,\"name\":\"300钻石\",\"price\":\"30.00\"}]}";
    }

    private static Object createOrder(StubServer.Request request) {
        String game = request.param("game_id") == null ? "" : request.param("game_id");
        return "{\"result\":{\"id\":\"" + orderIds.incrementAndGet() + "\",\"game_id\":\"" + game + "\"}}";
    }

    /** A questionnaire per game ("q" and the game id), open to a logged-in player who has not answered it. */
    private static Object questionnaireOpen(StubServer.Request request) {
        String game = request.param("game_id") == null ? "" : request.param("game_id");
        String player = request.param("player_id") == null ? "" : request.param("player_id");
        String id = "q" + game;
        boolean open = game.matches("\\w+") && player.matches("\\w+") && !answered.contains(id + "/" + player);
        return "{\"result\":{\"is_show\":" + open + ",\"id\":\"" + (open ? id : "") + "\"}}";
    }

    /** A questionnaire's page: its game's questions, in a form that sends the player's answers. */
    private static Object questionnairePage(StubServer.Request request) {
        String id = String.valueOf(request.param("id"));
        String player = String.valueOf(request.param("player_id"));
        request.contentType = "text/html; charset=utf-8";
        if (!id.matches("q\\w+") || !player.matches("\\w+")) {
            request.status = 404;
            return "<html><body>没有这份问卷</body></html>";
        }
        return "<html><body><h1>游戏 " + id.substring(1) + " 玩家问卷</h1><form method=\"post\" action=\"answer\">"
                + "<input type=\"hidden\" name=\"id\" value=\"" + id + "\"><input type=\"hidden\" name=\"player_id\" value=\""
                + player + "\"><p>你喜欢这个游戏的故事吗？<input name=\"story\"></p><p>你还想读到什么？<input name=\"wish\"></p>"
                + "<button type=\"submit\">提交</button></form></body></html>";
    }

    private static Object questionnaireAnswer(StubServer.Request request) {
        answered.add(request.param("id") + "/" + request.param("player_id"));
        request.contentType = "text/html; charset=utf-8";
        return "<html><body>感谢你填写问卷</body></html>";
    }

    /** Compares dotted version numbers: "1.2" is before "1.10". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].replaceAll("\\D", "")) : 0;
            long q = i < y.length ? Long.parseLong(y[i].replaceAll("\\D", "")) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}

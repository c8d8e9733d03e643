package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game SDK's own server (not the real service), under /sdk/: app/init (build
 * check), version/checkupdate, game_config, payments/multi_charge_point, the share templates of
 * the WeChat and QQ plug-ins (sns/wechat_share_config, Weixin/wechat_share_config_multi,
 * SnsShare/tpl_config, get_weixin_template) with the pages and icons they name (/sdk/share/), the
 * game's questionnaire (questionnaire/is_show, its page and the page's answers), order creation on
 * the payment host, the ad-tracking reports and the activation check, which always refuses. The
 * feed, secure and partner hosts of the SDK all answer the same paths.
 */
public final class SdkRoutes {

    /** The newest version of the game; a game at this version or later is up to date. */
    public static volatile String latestVersion = "1.0.0";
    /** Whether the newest version must be installed. */
    public static volatile boolean forceUpdate = false;
    /** The ad-tracking reports received, e.g. "open" or "regist". */
    public static final List<String> adTrackEvents = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The share templates kept, by template type: title and text; each has its page and icon under
     * /sdk/share/. In a text, #playerId# is left for the sharing game to fill and #count# is the
     * red packets a share gives. "share" is a game's own share, "red_bag" its red-packet share.
     */
    private static final Map<String, String[]> shareTemplates = new LinkedHashMap<>();

    static {
        shareTemplates.put("share", new String[] { "一起来读故事", "我在读一个好故事，快来和我一起读吧！" });
        shareTemplates.put("invite", new String[] { "邀你一起读故事", "我的玩家号是#playerId#，来和我一起读故事吧！" });
        shareTemplates.put("red_bag", new String[] { "分享领红包", "分享就能领#count#个红包，快来一起读故事！" });
    }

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
            server.route(host + "sns/wechat_share_config", SdkRoutes::weChatShareConfig);
            server.route(host + "Weixin/wechat_share_config_multi", SdkRoutes::weChatTemplates);
            server.route(host + "SnsShare/tpl_config", SdkRoutes::qqTemplates);
            server.route(host + "get_weixin_template", SdkRoutes::weChatMessage);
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
        server.route("/sdk/share/", SdkRoutes::sharePage);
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

    /**
     * The game's share (or, with is_red_bag, its red-packet share for red_bag_num packets) as the
     * WeChat plug-in's TemplateManager reads it: the same message for moments and for a chat.
     */
    private static Object weChatShareConfig(StubServer.Request request) {
        String type = "true".equals(request.param("is_red_bag")) ? "red_bag" : "share";
        JsonObject share = new JsonObject();
        share.addProperty("title", shareTemplates.get(type)[0]);
        share.addProperty("text", shareText(request, type));
        share.addProperty("link", shareLink(request, type, ""));
        share.addProperty("img_url", shareLink(request, type, ".png"));
        share.addProperty("share_type", 3);
        JsonObject result = new JsonObject();
        result.add("wt_friends", share);
        result.add("wt_session", share);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /**
     * Every template by its type (code), as WeixinLoginInfo reads it: authDetail for moments,
     * userDetail for a chat.
     */
    private static Object weChatTemplates(StubServer.Request request) {
        JsonArray list = new JsonArray();
        for (String type : shareTemplates.keySet()) {
            if (type.equals("red_bag")) {
                continue; // asked for with sns/wechat_share_config's is_red_bag alone
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("nickName", shareTemplates.get(type)[0]);
            detail.addProperty("unionId", shareText(request, type));
            detail.addProperty("headImgUrl", shareLink(request, type, ""));
            JsonObject template = new JsonObject();
            template.addProperty("code", type);
            template.add("authDetail", detail);
            template.add("userDetail", detail);
            list.add(template);
        }
        JsonObject answer = new JsonObject();
        answer.add("result", list);
        return answer;
    }

    /** Every template by its type (key), as the QQ plug-in's ItemList reads it. */
    private static Object qqTemplates(StubServer.Request request) {
        JsonArray items = new JsonArray();
        for (String type : shareTemplates.keySet()) {
            if (type.equals("red_bag")) {
                continue; // asked for with sns/wechat_share_config's is_red_bag alone
            }
            JsonObject item = new JsonObject();
            item.addProperty("key", type);
            item.addProperty("label", shareTemplates.get(type)[0]);
            item.addProperty("detail", shareText(request, type));
            item.addProperty("value", shareLink(request, type, ".png"));
            item.addProperty("extra", shareLink(request, type, ""));
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /** The game's share for the WeChat plug-in's share dialog: type 5 to a chat, 6 to moments. */
    private static Object weChatMessage(StubServer.Request request) {
        if (!"5".equals(request.param("type")) && !"6".equals(request.param("type"))) {
            request.status = 404;
            return "{\"err_code\":404,\"err_detail\":\"no template of type " + request.param("type") + "\"}";
        }
        JsonObject data = new JsonObject();
        data.addProperty("weixin_title", shareTemplates.get("share")[0]);
        data.addProperty("weixin_msg", shareText(request, "share"));
        data.addProperty("weixin_msg_url", shareLink(request, "share", ""));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static String shareText(StubServer.Request request, String type) {
        return shareTemplates.get(type)[1].replace("#count#", String.valueOf(request.param("red_bag_num")));
    }

    /** A template's page (or, with ".png", its icon) for the game the request names by id or consumer key. */
    private static String shareLink(StubServer.Request request, String type, String suffix) {
        String game = request.param("gid") != null ? request.param("gid") : String.valueOf(request.param("consumer_key"));
        return "http://" + request.header("Host") + "/sdk/share/" + type + suffix + "?game="
                + URLEncoder.encode(game, StandardCharsets.UTF_8);
    }

    /** A shared page, /sdk/share/<type>?game=..., or its icon, /sdk/share/<type>.png. */
    private static Object sharePage(StubServer.Request request) throws IOException {
        String name = request.path.substring("/sdk/share/".length());
        String[] template = shareTemplates.get(name.replaceFirst("\\.png$", ""));
        if (template == null) {
            request.status = 404;
            return "{\"err_code\":404,\"err_detail\":\"no share page " + name + "\"}";
        }
        if (name.endsWith(".png")) {
            BufferedImage icon = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = icon.createGraphics();
            g.setColor(new Color(name.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", out);
            request.contentType = "image/png";
            return out.toByteArray();
        }
        request.contentType = "text/html; charset=utf-8";
        return "<html><body><h1>" + template[0] + "</h1><p>游戏 " + String.valueOf(request.param("game")).replace("<", "&lt;")
                + "</p></body></html>";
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

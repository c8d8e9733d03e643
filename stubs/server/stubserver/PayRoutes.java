package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the pay framework's server (not the real billing service), under /pay/. Requests
 * and answers carry "data" (Base64 of a JSON object) signed with MD5(data + appKey), the key the
 * app ships in ixlavik_plugins_config.xml. Orders are created (app/createOrder, the e-wallet's
 * recharge) and stay unpaid: no pay app completes them here, the order query answers unpaid, no
 * password-free Alipay agreement gets signed (so no such pay) and the e-wallet's balance is 0.
 * Only test code sets {@link #paid}, which makes every pay complete. The e-wallet's activities,
 * its pages and the charge statistics (user/behavior, kept in {@link #events}) are served too.
 */
public final class PayRoutes {

    static final String APP_KEY = "avg_pay_app_key";
    static final String QQ_APP_ID = "1106000001";
    static final String WX_APP_ID = "wxa0000000avgpay";
    static final int ERR_NOT_SIGNED = 4000706;

    /** Set by tests alone: orders are paid, the agreement is signed, the wallet holds enough. */
    public static volatile boolean paid = false;
    /** The orders made, oldest first. */
    public static final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());
    /** The steps of password-free agreement signs, "signGame <uid>", "signGameVerify <status>". */
    public static final List<String> agreementSteps = Collections.synchronizedList(new ArrayList<String>());
    /** The statistics received, "action|productId|payMethod". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static final Set<String> signedUsers = Collections.synchronizedSet(new HashSet<String>());
    private static final Map<String, String> applies = Collections.synchronizedMap(new HashMap<String, String>());
    private static final AtomicInteger numbers = new AtomicInteger(5000);

    /** An order of the pay server. */
    public static final class Order {
        public String orderNo, uid, outOrderNo, extraInfo, productId, productName, payMethod;
        public float price;
        public boolean paid;
    }

    private PayRoutes() {
    }

    /** Forgets the orders, statistics and agreements, and makes billing unpaid again. */
    public static void reset() {
        paid = false;
        orders.clear();
        events.clear();
        agreementSteps.clear();
        signedUsers.clear();
        applies.clear();
    }

    static void register(StubServer server) {
        server.route("/pay/app/createOrder", r -> createOrder(data(r), r));
        server.route("/pay/user/eWalletRecharge", r -> {
            JsonObject in = data(r);
            Order order = order(in, in.get("productId").getAsString(), in.get("payMethod").getAsString());
            order.price = Float.parseFloat(order.productId);
            return answer(orderData(order, deepLink(order)));
        });
        server.route("/pay/app/orderQuery", r -> {
            Order order = find(data(r).get("orderNo").getAsString());
            if (order != null && paid) {
                order.paid = true;
            }
            JsonObject out = new JsonObject();
            out.addProperty("status", order != null && order.paid ? 1 : 2);
            return answer(out);
        });
        server.route("/pay/admin/getUserInfo", r -> {
            data(r);
            JsonObject out = new JsonObject();
            out.addProperty("balance", paid ? "10000.00" : "0.00");
            return answer(out);
        });
        server.route("/pay/alipay/signQuery", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("status", signed(data(r).get("uid").getAsString()) ? "NORMAL" : "UNSIGNED");
            return answer(out);
        });
        server.route("/pay/alipay/signGame", r -> {
            JsonObject in = data(r);
            String applyId = "apply" + numbers.incrementAndGet();
            applies.put(applyId, in.get("uid").getAsString());
            agreementSteps.add("signGame " + in.get("uid").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("alipay_user_id", "2088" + Math.abs(in.get("alipay_logon_id").getAsString().hashCode()));
            out.addProperty("apply_id", applyId);
            return answer(out);
        });
        server.route("/pay/alipay/signGameVerify", r -> {
            String uid = applies.get(data(r).get("apply_id").getAsString());
            if (uid != null && paid) {
                signedUsers.add(uid);
            }
            JsonObject out = new JsonObject();
            out.addProperty("sign_status", uid != null && signed(uid) ? "S" : "F");
            agreementSteps.add("signGameVerify " + out.get("sign_status").getAsString());
            return answer(out);
        });
        server.route("/pay/alipay/unsign", r -> {
            signedUsers.remove(data(r).get("uid").getAsString());
            return answer(new JsonObject());
        });
        server.route("/pay/ewallet/activities", r -> {
            data(r);
            JsonObject out = new JsonObject();
            out.add("activityList", new com.google.gson.JsonArray());
            // no activity now: an empty notice
            out.add("noticeRecordData", new JsonObject());
            return answer(out);
        });
        server.route("/pay/user/behavior", r -> {
            // the client encodes each value before the query is encoded
            events.add(text(r, "action") + "|" + text(r, "productId") + "|" + text(r, "payMethod"));
            return "{\"code\":0}";
        });
        server.route("/pay/ewallet/", r -> {
            r.contentType = "text/html; charset=utf-8";
            return "<html><body><script>var p = JSON.parse(H5ToApp.getPageInfo());"
                    + "document.write(p.product_name + ' ' + p.product_price + '<br>' + p.balance);</script>"
                    + "<button onclick='H5ToApp.payWithBalance()'>pay</button>"
                    + "<button onclick='H5ToApp.rechargeWechat(10)'>recharge</button>"
                    + "<button onclick='H5ToApp.goBack()'>back</button></body></html>";
        });
    }

    private static Object createOrder(JsonObject in, StubServer.Request r) {
        String payMethod = in.get("payMethod").getAsString();
        String uid = in.get("uid").getAsString();
        if ("1008".equals(payMethod) && !signed(uid)) {
            return fail(r, ERR_NOT_SIGNED, "password-free pay not signed");
        }
        float price = in.get("price").getAsFloat();
        if ("1009".equals(payMethod) && !paid) {
            return fail(r, 1009, "balance not enough");
        }
        Order order = order(in, in.get("productId").getAsString(), payMethod);
        order.price = price;
        order.productName = in.has("productName") && !in.get("productName").isJsonNull() ? in.get("productName").getAsString() : "";
        // password-free Alipay and the wallet's balance pay at once
        order.paid = "1008".equals(payMethod) || "1009".equals(payMethod);
        JsonObject payInfo = new JsonObject();
        String nonce = Long.toHexString(System.nanoTime());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        if ("1006".equals(payMethod)) {
            payInfo.addProperty("appid", WX_APP_ID);
            payInfo.addProperty("partnerid", "1900000109");
            // The prepay id here is only "wx" plus the stub's own order number, while real WeChat
            // Pay issues a prepay id from its unified-order call.
            payInfo.addProperty("prepayid", "wx" + order.orderNo);
            payInfo.addProperty("noncestr", nonce);
            payInfo.addProperty("timestamp", time);
            payInfo.addProperty("packagevalue", "Sign=WXPay");
            // The sign here is MD5 of the order number, nonce, timestamp and app key. WeChat Pay's
            // real app-pay sign is instead an MD5 over the sorted key=value parameters, ending
            // with the merchant key.
            payInfo.addProperty("sign", md5(order.orderNo + nonce + time + APP_KEY));
        } else if ("1002".equals(payMethod)) {
            payInfo.addProperty("appId", QQ_APP_ID);
            payInfo.addProperty("tokenId", "qq" + order.orderNo);
            payInfo.addProperty("nonce", nonce);
            payInfo.addProperty("timeStamp", time);
            payInfo.addProperty("bargainorId", "1900000109");
            payInfo.addProperty("sig", md5(order.orderNo + nonce + time + APP_KEY));
            payInfo.addProperty("sigType", "HMAC-SHA1");
        } else {
            payInfo = deepLink(order);
        }
        return answer(orderData(order, payInfo));
    }

    private static Order order(JsonObject in, String productId, String payMethod) {
        Order order = new Order();
        order.orderNo = String.valueOf(numbers.incrementAndGet());
        order.uid = in.get("uid").getAsString();
        order.outOrderNo = in.has("outOrderNo") && !in.get("outOrderNo").isJsonNull() ? in.get("outOrderNo").getAsString() : null;
        order.extraInfo = in.has("extraInfo") && !in.get("extraInfo").isJsonNull() ? in.get("extraInfo").getAsString() : null;
        order.productId = productId;
        order.payMethod = payMethod;
        orders.add(order);
        return order;
    }

    /** The page that pays an order in WeChat (WeChat H5, the e-wallet's recharge). */
    private static JsonObject deepLink(Order order) {
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("deepLink", "weixin%3A%2F%2Fwap%2Fpay%3Fprepayid%3Dwx" + order.orderNo);
        return payInfo;
    }

    private static JsonObject orderData(Order order, JsonObject payInfo) {
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", order.orderNo);
        out.addProperty("productId", order.productId);
        out.addProperty("productName", order.productName);
        out.addProperty("totalPrice", String.format("%.2f", order.price));
        out.add("payInfo", payInfo);
        return out;
    }

    private static Order find(String orderNo) {
        synchronized (orders) {
            for (Order order : orders) {
                if (order.orderNo.equals(orderNo)) {
                    return order;
                }
            }
        }
        return null;
    }

    private static boolean signed(String uid) {
        return paid || signedUsers.contains(uid);
    }

    /** The request's data, after its sign is checked. */
    private static JsonObject data(StubServer.Request r) {
        String data = URLDecoder.decode(r.param("data"), StandardCharsets.UTF_8);
        String sign = URLDecoder.decode(r.param("sign"), StandardCharsets.UTF_8);
        if (!md5(data + APP_KEY).equals(sign)) {
            throw new IllegalArgumentException("bad sign");
        }
        return new JsonParser().parse(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static String text(StubServer.Request r, String name) {
        return r.param(name) == null ? "" : URLDecoder.decode(r.param(name), StandardCharsets.UTF_8);
    }

    private static String answer(JsonObject data) {
        String encoded = Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject result = new JsonObject();
        result.addProperty("sign", md5(encoded + APP_KEY));
        result.addProperty("data", encoded);
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out.toString();
    }

    private static String fail(StubServer.Request r, int code, String detail) {
        r.status = 400;
        return "{\"err_code\":" + code + ",\"err_detail\":\"" + detail + "\"}";
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.miriren.android.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.DebugConfig;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.plugin.PluginLoader;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.AddressCodec;
import com.zalrivio.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.CommonUtil;
import com.zalrivio.lib.utils.DeviceInfo;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.ResourceUtil;
import com.zalrivio.lib.utils.UdidUtil;
import com.miriren.android.DskyDlogPlugin;
import com.miriren.android.MiriRenBean;
import com.miriren.android.MiriRenImpl;
import com.miriren.android.frame.ActivitiesRequester;
import com.miriren.android.frame.OrderCreator;
import com.miriren.android.frame.OrderIdDisturber;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.SecuritySoftwareDetector;
import com.miriren.android.frame.SelectMeThod;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.ChargeWrapper;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.bean.NoticeRecordData;
import com.miriren.android.frame.methodcontrol.MethodControl;
import com.miriren.android.notice.NoticeDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeCenterFragment extends Fragment {
    /**
     * Handed to plug-ins as the "tel" entry of the parameter maps built in startPayment,
     * startPaymentForPrice and the map-based payDskyOrderBeforegotcode.
     */
    public static final String SERVICE_PHONE = "4000000000";
    /**
     * Sentinel method id. startPayment and startPaymentForPrice report CANCEL at once for it, and
     * notifyTransaction always builds and sends the result Bundle when methodId equals it.
     */
    public static final int METHOD_CANCEL = -2;
    /**
     * Static so the static dismissPaymentDialog can reach it. Each list display replaces it and
     * destroyPlugin dismisses and clears it, so only the latest list dialog is tracked.
     */
    public static Dialog paymentListDialog = null;
    private static final String LOG_TAG = "IxlavikActivity";
    private static final String NOTICE_CONTENT_KEY = "payment.notice.content";
    private static final String NOTICE_FLAG_KEY = "payment.notice.flag";
    /**
     * Default for the sms_code extra in handleActivityResult. Only a code that differs from it is
     * copied into the OK result as sms_statue, so a plug-in that never sets the extra adds
     * nothing.
     */
    private static final int SMS_CODE_DEFAULT = 991;
    /**
     * notifyTransaction sends the result Bundle whenever methodCount is at most this value, even
     * for ERROR or CANCEL results that it would otherwise hold back.
     */
    private static final int FLAG_ONE = 1;
    /**
     * Read once when the class is initialised, so PaymentPlugin.getInstance() must already return
     * a usable instance the first time this class is touched.
     */
    public static final String GAME_COMPANY = PaymentPlugin
            .getInstance().getString("payment_game_company");
    /**
     * Timing record for the latest server order request, created just before each createDskyOrder
     * or background POST with startTime and MiriRenImpl.methodId. Being static, a second request
     * replaces the first record.
     */
    static JsonObject createOrderEventParams = null;
    /**
     * Rebuilt on every notifyTransaction call with the status, duration and end time of the pay
     * attempt, then sent as a custom event.
     */
    static JsonObject eventParams = null;
    /**
     * Public and static so other classes can set it; this fragment only dismisses and clears it,
     * in destroyPlugin and in dismissExtraDialog.
     */
    public static Dialog extraDialog = null;
    /**
     * Set by handleActivityResult when a successful result belongs to an online product (type 3)
     * or comes from showType 2.
     */
    boolean chargeSucceeded;
    private boolean subscription;
    /**
     * From the isDirect extra. When true, an unsuccessful activity result is reported as ERROR
     * instead of reopening the method list after a fast pay.
     */
    boolean isDirect;
    /**
     * FragmentHandler bound to this fragment. sendNoticeDelayed sends it what=1 messages and
     * notifyTransaction posts ShowSelectCenterRunnable through it, so both run on the handler's
     * thread.
     */
    Handler handler;
    /**
     * True only while paying straight away with a remembered method (showDskyLastPaymentDialog,
     * gotoGiftcard). It is copied into payParams as isFastPay and makes a failed activity result
     * fall back to showPaymentList.
     */
    boolean isFastPay;
    /**
     * Display mode from the show_type extra, default 1: 2 shows the last-method charge center, 3
     * the method selector, and 5 tries first_methodid and then method. Any other value pays with
     * method straight away, and notifyTransaction also handles 4 separately.
     */
    int showType;
    /**
     * Discount factor from the customDiscount extra, default 1.0. It is sent to plug-ins and to
     * server order creation in its string form, so 0.8 becomes "0.8".
     */
    double customDiscount;
    String extraInfo;
    String serverId;
    String roleId;
    String descOnline;
    /**
     * Forwarded to plug-ins under the "activities" key by startPayment and startPaymentForPrice;
     * none of this class's methods assign it.
     */
    String activities;
    PaymentPlugin paymentPlugin;
    /**
     * Plug-in loaded through pluginManager for the current method. Resume, pause, focus,
     * new-intent, destroy and activity-result events are forwarded to it, and those forwarders
     * skip it while it is null.
     */
    AbstractPaymentPlugin currentPlugin;
    PluginLoader pluginManager;
    ResourceManager resourceManager;
    /**
     * Catalogue entry found from the identifier extra. onCreate finishes the Activity when it is
     * missing, which is why later methods dereference it without checks.
     */
    Item item;
    /**
     * Config entry for methodId, fetched in startPayment or startPaymentForPrice. Its
     * order-creation flags are rewritten there from the plug-in's create-order point and decide
     * whether order creation or pay runs next.
     */
    PaymentMethod paymentMethod;
    NoticeDialog noticeDialog;
    AlertDialog paidNotifyDialog;
    /**
     * Logged by closeLoadingDialog; showing and closing it are delegated to runnables posted
     * through paymentPlugin that receive this fragment.
     */
    ProgressDialog loadingDialog;
    AlertDialog relatedApkDialog;
    /**
     * Parameter map handed to the plug-in. startPayment and startPaymentForPrice replace it with a
     * new map, so keys such as pay_from or usewallet must be added after those calls, never
     * before.
     */
    HashMap<String, Object> payParams;
    /**
     * Purchase details read from the pay_bean extra. Its order fields feed commonParams and order
     * creation, and its callback URL is reused for e-wallet payments.
     */
    MiriRenBean payBean;
    /**
     * Returned to PaymentPlugin in the result Bundle so the answer can be matched to the request;
     * a fixed negative default is used when the extra is absent.
     */
    private int transactionId;
    /**
     * Set only on the first onCreate. buildOrderId embeds it in the order id, and
     * notifyTransaction reports it and the time elapsed since it in whole seconds.
     */
    private long createTimeMillis;
    /**
     * Id of the method being paid; -1 means none has been chosen. It indexes paymentPlugin's
     * method config and is copied into payParams, commonParams and the result Bundle.
     */
    int methodId;
    /**
     * Used only for showType 5: it holds the id from the method extra while methodId tries
     * first_methodid, so notifyTransaction can retry once with it.
     */
    private int firstMethodId;
    /**
     * Remembered method read from BasicConfig key last_method_id. The values -1, 41 and 45 make
     * showChargeCenter show the full list instead of paying with it.
     */
    int lastMethodId;
    /**
     * Entry of the cached supported list that matched methodId in showDskyLastPayment; it is left
     * unchanged when no entry matches.
     */
    ChargeMethod lastChargeMethod;
    /**
     * From methods_count, default -1. Zero or less makes startPayment and startPaymentForPrice
     * reject the call, and one or less makes notifyTransaction always send the result.
     */
    private int methodCount;
    /**
     * Set when notifyTransaction commits to a result or onCreate aborts. destroyPlugin reports
     * CANCEL while it is still false, so the caller hears back even if the host is destroyed
     * mid-payment.
     */
    boolean finishing;
    /**
     * Listens for the related app being installed. registerPackageReceiver creates it once, and
     * destroyPlugin or unregisterPackageReceiver unregister it and set it back to null.
     */
    private BroadcastReceiver packageReceiver;
    /**
     * Device, account and order fields that startPayment merges into payParams. The map lives as
     * long as the fragment, and each fill overwrites its keys.
     */
    private HashMap<String, Object> commonParams = new HashMap<String, Object>();
    /**
     * From the from_maturity extra. When it is true, startPayment and startPaymentForPrice add
     * from_maturity=true to payParams; otherwise the key is left out.
     */
    private boolean fromMaturity = false;
    private String wxPlanId = null;
    /**
     * Method list from the methods extra, given to the selector dialog that showSelectCenter
     * builds.
     */
    private ArrayList<SelectMeThod> methodList = null;
    private Dialog selectCenterDialog = null;
    /**
     * Callback that startPaymentPlugin and startDskyPaymentPlugin hand to their order-creation
     * requests and error paths.
     */
    private PayCallback payCallback = new OrderCallbackImpl(this);
    /**
     * True when a price extra is present (anything but -1). It is set by showChargeCenter and
     * passed to plug-ins and the list dialog as isFix.
     */
    boolean fixedPrice;
    /**
     * Price passed to showPaymentList when a failed fast pay falls back to the full list in
     * handleActivityResult.
     */
    float lastPrice;
    /**
     * When true, notifyTransaction finishes the Activity for non-OK, non-ERROR results in showType
     * 3 and 4 instead of keeping the selector; showSelectCenter resets it.
     */
    boolean userCancelled;
    Dialog exitDialog = null;
    /**
     * Passed to createPaymentListDialog in showNormalCharge together with ChargeWrapper's balance
     * string.
     */
    boolean useBalance;
    /**
     * Epoch millis when the current pay attempt started. notifyTransaction reports now minus this
     * value as the duration, so it has to be stamped before a result can arrive.
     */
    long payStartTime;

    /**
     * Starts with no plug-in loaded, no remembered method and all flags false. The handler is
     * created here so it exists before any method sends to it.
     */
    public ChargeCenterFragment() {
        handler = new FragmentHandler(this);
        currentPlugin = null;
        pluginManager = null;
        userCancelled = false;
        isDirect = false;
        useBalance = false;
        lastMethodId = -1;
        lastChargeMethod = null;
    }

    /**
     * 2 is Configuration.ORIENTATION_LANDSCAPE, read from the current resources configuration.
     */
    private boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == 2;
    }

    /**
     * Sends a what=1 message whose obj is a map of title and content from
     * ChargeWrapper.chargeWrapper, delivered to the handler after time milliseconds. chargeWrapper
     * must already be loaded, or this throws NullPointerException.
     */
    final void sendNoticeDelayed(long time) {
        Message message = handler.obtainMessage();
        message.what = 1;
        HashMap<String, Object> notice = new HashMap<String, Object>();
        notice.put("title", ChargeWrapper.chargeWrapper.noticeTitle);
        notice.put("content", ChargeWrapper.chargeWrapper.noticeContent);
        message.obj = notice;
        handler.sendMessageDelayed(message, time);
    }

    /**
     * Maps methodId to a create-order statistic: 1000, 1001, 1003, 1004 and 1005 each have their
     * own Count constant. Any other id is reported with an empty identifier but still carries the
     * id as its value.
     */
    private void countCreateOrder(MiriRenBean params) {
        LogUtil.d("IxlavikActivity", "countCreateOrder mMethodId:" + methodId);
        String tempIdentifier = "";
        switch (methodId) {
            case 1000:
                tempIdentifier = Count.DSKY_SDK_ALIPAY_CREATE_ORDER;
                break;
            case 1001:
                tempIdentifier = Count.DSKY_SDK_WECHAT_H5_PAY_CREATE_ORDER;
                break;
            case 1003:
                tempIdentifier = Count.DSKY_SDK_YLPAY_CREATE_ORDER;
                break;
            case 1004:
                tempIdentifier = Count.DSKY_SDK_WXSHARE_TIMELINE_PAY_CREATE_ORDER;
                break;
            case 1005:
                tempIdentifier = Count.DSKY_SDK_WXSHARE_FRIENDS_PAY_CREATE_ORDER;
                break;
            default:
                break;
        }

        Count.onActionReportEventOne(params.productId, tempIdentifier, String.valueOf(methodId));
    }

    /**
     * Builds the signed request body for the activities query. appId and uid from IxlavikCache
     * become JSON, which is encoded with AddressCodec and then signed. Returns null when encoding
     * fails, the encoded data is empty or appKey is missing, so callers must be ready for null.
     */
    private HashMap<String, Object> buildActivitiesParams() {
        String channelId;
        LogUtil.d("IxlavikActivity", "IxlavikFragment initActivitiesParams");
        channelId = (String) IxlavikCache.get().get("appId");
        String userId = (String) IxlavikCache.get().get("uid");
        JsonObject paramsJsonObject = new JsonObject();
        paramsJsonObject.addProperty("appId", channelId);
        paramsJsonObject.addProperty("uid", userId);
        String dataEncrypt = null;
        try {
            dataEncrypt = AddressCodec.encode(paramsJsonObject.toString()
                    .getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        if (dataEncrypt == null || TextUtils.isEmpty(dataEncrypt)) {
            return null;
        }
        String appkey = IxlavikCache.get().getConfig("appKey");
        if (appkey == null || TextUtils.isEmpty(appkey)) {
            return null;
        }

        // The sign is the uppercase MD5 of the encoded data with appKey appended: data "abc" and
        // key "k" hash the string "abck". The sign is then URL-encoded on its own.
        String dataSignString = dataEncrypt + appkey;
        String dataSign = null;
        String enCodeDataSign = null;
        try {
            dataSign = CommonUtil.md5(dataSignString.toString()
                    .getBytes("UTF-8")).toUpperCase();
            enCodeDataSign = java.net.URLEncoder.encode(dataSign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (enCodeDataSign == null || TextUtils.isEmpty(enCodeDataSign)) {
            return null;
        }
        LogUtil.d("IxlavikActivity", "===> createOrder data:" + dataEncrypt
                + "\n sign:" + enCodeDataSign);

        // Body keys are data, sign and signType. data is URL-encoded only here, after signing, so
        // the sign covers the unescaped encoded text.
        HashMap<String, Object> localHashMap2 = new HashMap<String, Object>();

        try {
            localHashMap2.put("data",
                    java.net.URLEncoder.encode(dataEncrypt, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        localHashMap2.put("sign", enCodeDataSign);
        localHashMap2.put("signType", "MD5");

        return localHashMap2;
    }

    /**
     * Returns the same appId and uid JSON that buildActivitiesParams starts from, without encoding
     * or signing.
     */
    private static JsonObject buildBaseJsonParams() {
        LogUtil.d("IxlavikActivity", "IxlavikFragment initActivitiesParams");
        String channelId = (String) IxlavikCache.get().get(
                "appId");
        String userId = (String) IxlavikCache.get().get(
                "uid");
        JsonObject paramsJsonObject = new JsonObject();
        paramsJsonObject.addProperty("appId", channelId);
        paramsJsonObject.addProperty("uid", userId);
        return paramsJsonObject;
    }


    /**
     * Requests activities only when the cached supported list holds a method with identifier 1009.
     * A missing or empty list, or no such entry, returns without a request and without calling
     * activitiesCallback.
     */
    private void queryActivities(final ActivitiesCallback activitiesCallback) {
        LogUtil.d("IxlavikActivity", "<---IxlavikFragment getActivities");
        ArrayList localList = (ArrayList) IxlavikCache.get().get(
                "show_supported_dsky_p_list");
        if ((localList == null) || (localList.size() == 0))
            return;
        Iterator localIterator = localList.iterator();
        boolean hasEwallet = false;
        while (localIterator.hasNext()) {
            ChargeMethod localChargMethod = (ChargeMethod) localIterator
                    .next();
            LogUtil.d(
                    "IxlavikActivity",
                    "showDskyLastPayment supportPayment:"
                            + localChargMethod.identifier + "|"
                            + localChargMethod.name + "|lastPayMethodId:"
                            + methodId);
            // The first match is enough; the scan stops there.
            if (localChargMethod.identifier == 1009) {
                hasEwallet = true;
                break;
            }
        }
        if (hasEwallet) {
            HashMap<String, Object> activitiesParams = buildActivitiesParams();
            ActivitiesRequester.getInstance();
            ActivitiesRequester.requestActivities(activitiesParams,
                    new ActivitiesRequestCallback(this, activitiesCallback));
        }
    }

    /**
     * Shows data in a modal dialog only when title and body are both set and the time gate allows
     * it. It records the show time first, reports a statistic, and wires the two buttons to
     * listeners that receive the dialog.
     */
    final void openNoticeDialog(NoticeRecordData data) {
        if ((data.title == null) || (data.body == null)) {
            return;
        }
        SharedPreferences props = IxlavikCache.get()
                .getApplicationContext()
                .getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        // The last show time is kept as a formatted string in the private ixlavik_p preferences,
        // so it survives restarts of the app.
        String showTimeStr = props.getString("show_activity_t", null);
        String needShow = "";
        // The same format writes and reads the stored time, and the current time is parsed back
        // from its own string, so both sides have whole-second precision.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        String currentTimeStr = format.format(new Date());
        // The dialog is shown at most once every six hours
        if ((showTimeStr == null) || TextUtils.isEmpty(showTimeStr)) {
            needShow = "true";
        } else {
            try {
                double outOutTime = 6.0D;
                Date showTime = format.parse(showTimeStr);

                Date currentTime = format.parse(currentTimeStr);
                long time = currentTime.getTime() - showTime.getTime();
                // Gap in hours; a negative gap, as after the clock moves back, also suppresses the
                // dialog. Stored 10:00:00 and now 15:30:00 give 5.5 < 6, so nothing shows; at
                // 16:00:00 the gap is 6.0 and the dialog shows.
                if ((time < 0L) || (time * 1.0D / 3600000.0D < outOutTime))
                    needShow = "false";
                else
                    needShow = "true";
            } catch (ParseException e) {
                // After a parse failure needShow stays empty, which is not "false", so the dialog
                // is shown and the stored time is replaced.
                e.printStackTrace();
            }

        }

        if (needShow.equalsIgnoreCase("false")) {
            return;
        }
        // commit writes synchronously, so the new time is stored before the dialog is built.
        props.edit().putString("show_activity_t", currentTimeStr).commit();
        Count.onActionReportEventOne(payBean.productId, Count.DSKY_SDK_ACTIVITIES_SHOW,
                String.valueOf(methodId));

        final Activity context = getActivity();
        final Dialog dialog = new Dialog(context);
        View localView = View.inflate(
                context,
                ResourceUtil
                        .getIdentifier(getActivity().getPackageName(),
                                "layout", "dsky_activities_dialog"),
                null);
        // Back and outside touches do not close it; closing is left to the button listeners.
        dialog.setCancelable(false);
        // A transparent window background means only the inflated layout itself is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // requestWindowFeature has to run before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(localView);
        TextView activity_title = (TextView) localView.findViewById(ResourceUtil.getIdentifier(
                context.getPackageName(), "id", "tv_activity_title"));
        TextView activity_body = (TextView) localView.findViewById(ResourceUtil.getIdentifier(
                context.getPackageName(), "id", "tv_activity_body"));
        ImageView imageView = (ImageView) localView.findViewById(ResourceUtil.getIdentifier(
                context.getPackageName(), "id", "iv_ewallet_icon"));
        TextView tv_Confirm = (TextView) localView.findViewById(ResourceUtil.getIdentifier(
                context.getPackageName(), "id", "tv_activity_ok"));
        TextView tv_Cancel = (TextView) localView.findViewById(ResourceUtil.getIdentifier(
                context.getPackageName(), "id",
                "tv_activity_cancel"));
        int resId = ResourceUtil.getIdentifier(context.getPackageName(),
                "drawable", "dsky_charge_center_ewallet_icon");
        imageView.setImageResource(resId);
        activity_title.setText(data.title);
        // The body is rendered as HTML, so markup in data.body becomes styled text.
        activity_body.setText(Html.fromHtml(data.body));
        tv_Confirm.setOnClickListener(new ActivityConfirmListener(this, dialog));
        tv_Cancel.setOnClickListener(new ActivityCancelListener(this, dialog));

        dialog.show();
    }

    /**
     * True only when game_id, user_id, access_token and token_secret are all non-null in
     * IxlavikCache; empty values still count as present.
     */
    private static boolean isLoggedIn() {
        Object gameId = IxlavikCache.get().get("game_id");
        Object userId = IxlavikCache.get().get("user_id");

        Object accessToken = IxlavikCache.get().get(
                "access_token");
        Object tokenSecret = IxlavikCache.get().get(
                "token_secret");
        if ((gameId == null) || (userId == null) || (accessToken == null)
                || (tokenSecret == null)) {
            LogUtil.e("IxlavikActivity",
                    "gameId|userId|token|Secret is empty!");
            return false;
        }
        return true;
    }

    /**
     * Builds the signed body for server order creation. Device fields, the bean's order fields and
     * any extra fields from the current plug-in go into one JSON object, which is encoded with
     * AddressCodec and signed like buildActivitiesParams. Returns null if outOrderNo or productId
     * is empty or any encoding step fails.
     */
    private HashMap<String, Object> buildSignedOrderParams(MiriRenBean miriRenBean, PayCallback callback, final Activity context) {
        LogUtil.d("IxlavikActivity", "initCreateOrderParams");
        String appId = (String) IxlavikCache.get().get(
                "appId");
        String uid = (String) IxlavikCache.get().get(
                "uid");
        String channelId = (String) IxlavikCache.get().get(
                "channel_id");
        String deviceName = (String) IxlavikCache.get().get(
                "deviceName");
        String appVersion = DeviceInfo.getAppVersion(context);
        String sdkVersion = IxlavikCache.get().getSdkVersion();
        String imei = DeviceInfo.getImei(context);
        String imsi = DeviceInfo.getImsi(context);
        String udid = UdidUtil.getUdid(context);
        String netType = DeviceInfo
                .getNetType(context);
        String osVersion = Build.VERSION.RELEASE;
        String simType = DeviceInfo.getSimOperator(context);

        LogUtil.d("IxlavikActivity",
                "createDskyOrderBeforePaid params:" + "\n" + "appid:" + appId
                        + "\n" + "uid:" + uid + "\n" + "appVersion:"
                        + appVersion + "\n" + "sdkVersion:" + sdkVersion
                        + "\n" + "imei:" + imei + "\n" + "imsi:" + imsi + "\n"
                        + "udid:" + udid + "\n" + "channelId:" + channelId
                        + "\n" + "osVersion:" + osVersion + "\n"
                        + "deviceName:" + deviceName + "\n" + "simType:"
                        + simType + "\n" + "netType:" + netType);
        LogUtil.d("IxlavikActivity",
                "createDskyOrderBeforePaid MiriRenBean:"
                        + miriRenBean.toString());
        String outOrderNo = miriRenBean.outOrderNo;
        String productId = miriRenBean.productId;
        int quantity = miriRenBean.quantity;
        float price = miriRenBean.price;
        String extraInfo = miriRenBean.extraInfo;
        String callbackUrl = miriRenBean.callbackUrl;
        // String.valueOf of an int is never empty, so only outOrderNo and productId can make the
        // check below fail; -1 is sent as "-1".
        String payMethod = String.valueOf(methodId);

        if (((outOrderNo == null) || (TextUtils.isEmpty(outOrderNo)))
                || ((productId == null) || (TextUtils.isEmpty(productId)))
                || ((payMethod == null) || (TextUtils.isEmpty(payMethod)))) {
            return null;
        }

        // The plug-in fills this map. Its values are cast to String when copied, so a non-String
        // value throws ClassCastException.
        HashMap<String, Object> plugin = new HashMap<String, Object>();
        if (currentPlugin != null) {
            currentPlugin.orderCreateBeforePaid(plugin);
        }

        // A zero or negative quantity is sent as 1, so 0 becomes 1 and 3 stays 3.
        int count = quantity > 0 ? quantity : 1;

        JsonObject paramsJsonObject = new JsonObject();
        paramsJsonObject.addProperty("appId", appId);
        paramsJsonObject.addProperty("uid", uid);
        paramsJsonObject.addProperty("appVersion", appVersion);
        paramsJsonObject.addProperty("sdkVersion", sdkVersion);
        paramsJsonObject.addProperty("imei", imei);
        paramsJsonObject.addProperty("imsi", imsi);
        paramsJsonObject.addProperty("udid", udid);
        paramsJsonObject.addProperty("channelId", channelId);
        paramsJsonObject.addProperty("osVersion", osVersion);
        paramsJsonObject.addProperty("deviceName", deviceName);
        paramsJsonObject.addProperty("telOper", simType);
        paramsJsonObject.addProperty("netType", netType);
        paramsJsonObject.addProperty("outOrderNo", outOrderNo);
        paramsJsonObject.addProperty("productId", productId);
        paramsJsonObject.addProperty("quantity", count);
        paramsJsonObject.addProperty("price", price);
        paramsJsonObject.addProperty("payMethod", payMethod);
        paramsJsonObject.addProperty("extraInfo", extraInfo);
        paramsJsonObject.addProperty("callbackUrl", callbackUrl);
        paramsJsonObject.addProperty("productName", miriRenBean.desc);
        // Plug-in fields are added after the standard ones, so a plug-in key such as price
        // replaces the bean's value; the outer loop only repeats the same overwrites.
        for (int i = 0; i < plugin.size(); i++) {
            Set<String> sets = plugin.keySet();
            for (String mKey : sets) {
                paramsJsonObject.addProperty(mKey, (String) plugin.get(mKey));
            }
        }

        String dataEncrypt = null;
        try {
            dataEncrypt = AddressCodec.encode(paramsJsonObject.toString()
                    .getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        if (dataEncrypt == null || TextUtils.isEmpty(dataEncrypt)) {
            return null;
        }
        String appkey = IxlavikCache.get().getConfig("appKey");
        if (appkey == null || TextUtils.isEmpty(appkey)) {
            return null;
        }

        // The sign input is the encoded data followed by appKey. Changing this order or the
        // uppercase step changes every signature.
        String dataSignString = dataEncrypt + appkey;
        String dataSign = null;
        String enCodeDataSign = null;
        try {
            dataSign = CommonUtil.md5(dataSignString.toString()
                    .getBytes("UTF-8")).toUpperCase();
            enCodeDataSign = URLEncoder.encode(dataSign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (enCodeDataSign == null || TextUtils.isEmpty(enCodeDataSign)) {
            return null;
        }
        LogUtil.d("IxlavikActivity", "===> createOrder data:" + dataEncrypt
                + "\n sign:" + enCodeDataSign);

        // Returns data (URL-encoded), sign (a URL-encoded uppercase MD5) and signType MD5.
        HashMap<String, Object> localHashMap2 = new HashMap<String, Object>();

        try {
            localHashMap2.put("data",
                    java.net.URLEncoder.encode(dataEncrypt, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        localHashMap2.put("sign", enCodeDataSign);
        localHashMap2.put("signType", "MD5");
        return localHashMap2;
    }

    /**
     * Reads the purchase from the host Activity's intent and starts the flow chosen by show_type.
     * It finishes the Activity without a result when identifier is empty or names no catalogue
     * item. It reports pay_params_error when pay_bean is missing for showType 2 or for the direct
     * path.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugConfig.DEBUG)
            Log.i("IxlavikActivity", "onCreate");

        // Only the first onCreate of this instance sets the time, so a repeated onCreate keeps the
        // order id's time part unchanged.
        if (0 == createTimeMillis)
            createTimeMillis = System.currentTimeMillis();

        isFastPay = false;

        paymentPlugin = PaymentPlugin.getInstance();
        Intent startIntent = getActivity().getIntent();
        // The pay_bean_bundle extra must be present. Setting the class loader lets the Bundle
        // rebuild MiriRenBean when the bean is read.
        Bundle bundle = startIntent.getBundleExtra("pay_bean_bundle");
        bundle.setClassLoader(MiriRenBean.class.getClassLoader());
        payBean = (MiriRenBean) bundle.getSerializable("pay_bean");
        methodId = startIntent.getIntExtra("method", -1);
        transactionId = startIntent.getIntExtra("transaction_id", -211901085);
        methodCount = startIntent.getIntExtra("methods_count", -1);
        showType = startIntent.getIntExtra("show_type", 1);
        customDiscount = startIntent.getDoubleExtra("customDiscount", 1.0D);
        isDirect = startIntent.getBooleanExtra("isDirect", false);
        subscription = startIntent.getBooleanExtra("subscription", false);
        wxPlanId = startIntent.getStringExtra("wxplanid");
        methodList = startIntent.getParcelableArrayListExtra("methods");
        String itemIdentifier = startIntent.getStringExtra("identifier");
        // Without an identifier there is nothing to buy. finishing is set first so that
        // destroyPlugin does not report CANCEL.
        if (TextUtils.isEmpty(itemIdentifier)) {
            finishing = true;
            getActivity().finish();
            return;
        } else {
            extraInfo = startIntent.getStringExtra("extral_info");
            serverId = startIntent.getStringExtra("server_id");
            roleId = startIntent.getStringExtra("role_id");
            descOnline = startIntent.getStringExtra("desc_online");
            fromMaturity = startIntent.getBooleanExtra("from_maturity", false);
            if (paymentPlugin != null) {
                item = paymentPlugin.findItemByIdentifier(itemIdentifier);
            }
            // The same abort path runs when the identifier is not in paymentPlugin's catalogue, or
            // when paymentPlugin is null.
            if (item == null) {
                finishing = true;
                getActivity().finish();
                return;
            } else {
                LogUtil.i("IxlavikActivity", "mItem.product.price = " + item.product.price);
                // Registers the string and drawable assets that resourceManager.getString and the
                // drawables rely on; commit comes after both add calls.
                resourceManager = new ResourceManager(IxlavikCache.get()
                        .getApplicationContext());
                resourceManager.addStringPath("miriren/resouce", "string",
                        "values.xml");
                resourceManager.addDrawablePath("miriren/resouce", "drawable");

                resourceManager.commit();

                // showType 2 shows the last-method charge center for payBean, then queries
                // activities with no callback.
                if (showType == 2) {
                    if (payBean == null) {
                        notifyTransaction(new PluginResult(
                                PluginResult.Status.ERROR,
                                paymentPlugin.getString("pay_params_error")));
                        getActivity().finish();
                        return;
                    }
                    showLastChargeCenter(payBean);
                    queryActivities(null);
                } else if (showType == 3) {
                    // showType 3 lets the player pick from methodList.
                    showSelectCenter();
                } else if (showType == 5) {
                    // showType 5 swaps the ids: the method extra is kept in firstMethodId and
                    // methodId becomes first_methodid, so notifyTransaction can retry with
                    // firstMethodId if this attempt fails. With method 31 and first_methodid 157,
                    // it tries 157 first and then 31.
                    firstMethodId = methodId;
                    methodId = startIntent.getIntExtra("first_methodid", -1);
                    LogUtil.i("IxlavikActivity", "first_methodid =  " + methodId);
                    startPaymentForPrice(methodId, item.product.price);
                    // Relies on startPaymentForPrice having loaded a plug-in. The plug-in's
                    // onCreate receives the saved state before any pay call.
                    currentPlugin.onCreate(getActivity(), savedInstanceState);

                    // These keys go in after startPaymentForPrice because that call replaces
                    // payParams with a fresh map.
                    payParams.put("pay_from", Count.VALUE_CASUAL);
                    payParams.put("usewallet", "true");
                    startPaymentPlugin();
                } else {
                    // Default path: pay at once with the method extra.
                    LogUtil.d("IxlavikActivity",
                            "onCreate showType:SHOW_TYPE_PAY_METHOD");
                    // A positive price extra replaces the catalogue price; -1 (missing) and 0 keep
                    // it.
                    float price = getActivity().getIntent().getFloatExtra("price", -1);
                    if (price > 0) {
                        item.product.price = price;
                    }
                    if (payBean == null) {
                        notifyTransaction(new PluginResult(
                                PluginResult.Status.ERROR,
                                paymentPlugin.getString("pay_params_error")));
                        getActivity().finish();
                        return;
                    }
                    // Order matters here: startPayment loads the plug-in and payParams, then the
                    // plug-in is created, then startDskyPaymentPlugin either creates a server
                    // order or pays.
                    startPayment(methodId, payBean);
                    currentPlugin.onCreate(getActivity(), savedInstanceState);
                    payParams.put("pay_from", Count.VALUE_CASUAL);
                    startDskyPaymentPlugin(payBean);
                }
                return;
            }
        }
    }

    /**
     * Refreshes commonParams with the same keys that startPayment fills inline. Device info comes
     * from the Activity that IxlavikCache marks as current, and order fields come from payBean.
     */
    private void fillCommonParams() {
        Activity context = IxlavikCache.get().getCurrentActivity();
        commonParams.put("appId", (String) IxlavikCache.get()
                .get("appId"));
        commonParams.put("uid",
                (String) IxlavikCache.get().get("uid"));
        commonParams.put("appVersion", DeviceInfo.getAppVersion(context));
        commonParams.put("sdkVersion", IxlavikCache.get().getSdkVersion());
        commonParams.put("imei", DeviceInfo.getImei(context));
        commonParams.put("imsi", DeviceInfo.getImsi(context));
        commonParams.put("udid", UdidUtil.getUdid(context));
        commonParams.put("channelId", (String) IxlavikCache.get()
                .get("channel_id"));
        commonParams.put("osVersion", Build.VERSION.RELEASE);
        commonParams.put("deviceName", (String) IxlavikCache.get()
                .get("deviceName"));
        commonParams.put("telOper", DeviceInfo.getSimOperator(context));
        commonParams.put("netType", DeviceInfo.getNetType(context));

        commonParams.put("outOrderNo", payBean.outOrderNo);
        commonParams.put("productId", payBean.productId);
        commonParams.put("quantity", payBean.quantity);
        commonParams.put("price", payBean.price);
        commonParams.put("payMethod", String.valueOf(methodId));
        commonParams.put("extraInfo", payBean.extraInfo);
        commonParams.put("callbackUrl", payBean.callbackUrl);
    }

    /**
     * Resets to selector mode (showType 3, no method, not cancelled). It replaces any showing
     * selector with a new one, so at most one is on screen.
     */
    final void showSelectCenter() {
        LogUtil.i("IxlavikActivity", "showSelectCenter");
        userCancelled = false;
        showType = 3;
        methodId = -1;
        if ((selectCenterDialog != null) && (selectCenterDialog.isShowing()))
            selectCenterDialog.dismiss();
        selectCenterDialog = SelectMethodDialogFactory.getInstance().create(getActivity(),
                item.product.name,
                item.product.price, methodList,
                new SelectCenterListener(this));
        selectCenterDialog.show();
    }

    /**
     * Asks PluginLoader whether the method's label string id is enabled; throws
     * NullPointerException if paymentPlugin has no config for methodId.
     */
    private boolean isMethodAvailable(int methodId) {
        PaymentMethod method = paymentPlugin.getMethod(methodId);
        Activity context = getActivity();
        return PluginLoader.getInstance(context).isEnabled(method.methodLabelStringId);
    }

    /**
     * Refuses with a toast and an ERROR result when isLoggedIn fails. Otherwise it loads
     * ChargeWrapper and lets BalanceRequestCallback continue with price.
     */
    private void requestBalanceFromServer(
            final float price) {
        LogUtil.i("IxlavikActivity", "requestLdbBalanceFromServer");

        boolean isLoggedin = isLoggedIn();
        if (!isLoggedin) {
            Toast.makeText(getActivity(), resourceManager.getString("login_error"),
                    Toast.LENGTH_SHORT).show();
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                    resourceManager.getString("login_error")));
            return;
        }

        ChargeWrapper.load(new BalanceRequestCallback(this, price));
    }

    /**
     * Reads the remembered method into lastMethodId, then always shows the server-supported list
     * for payBean.
     */
    private void showLastChargeCenter(MiriRenBean payBean) {
        lastMethodId = BasicConfig.getInt("last_method_id");
        LogUtil.d("IxlavikActivity",
                "showDskyChargeCenter lastMethodId:" + lastMethodId);

        showDskyPaymentList(payBean);
    }

    /**
     * Chooses between a balance lookup, the full list and the last method. A price extra (anything
     * but -1) means a fixed price and goes to the balance request. Otherwise no remembered method,
     * 41 or 45 shows the list, and any other id pays with it: no price extra and last_method_id 79
     * lead to showLastPayment(79, -1).
     */
    private void showChargeCenter() {
        LogUtil.d("IxlavikActivity", "showChargeCenter");
        float mPrice = getActivity().getIntent().getFloatExtra("price", -1);
        LogUtil.d("IxlavikActivity", "showChargeCenter mPrice=" + mPrice);
        fixedPrice = (mPrice != -1) ? true : false;
        LogUtil.d("IxlavikActivity", "showChargeCenter isFix = " + fixedPrice);

        lastMethodId = BasicConfig.getInt("last_method_id");
        if (fixedPrice) {
            requestBalanceFromServer(mPrice);
            LogUtil.d("IxlavikActivity", "showChargeCenter isFix true methodId = "
                    + lastMethodId);
            return;
        }

        LogUtil.d("IxlavikActivity", "showChargeCenter isFix false methodId = "
                + lastMethodId);

        if ((lastMethodId == -1) || (lastMethodId == 45)
                || (lastMethodId == 41)) {
            showPaymentList(mPrice);
        } else {
            showLastPayment(lastMethodId, mPrice);
        }
    }

    /**
     * Shows the cached supported-method list for params. When the list is missing or empty, it
     * finishes the Activity without reporting a result.
     */
    private void showDskyPaymentList(MiriRenBean params) {
        LogUtil.d("IxlavikActivity", "showDskyPaymentList params:"
                + params.toString());
        LogUtil.i("IxlavikActivity", "displayDskyPaymentList");

        isFastPay = false;
        ArrayList supportList = (ArrayList) IxlavikCache
                .get().get("show_supported_dsky_p_list");
        if ((supportList == null) || (supportList.size() == 0)) {
            closeLoadingDialog();
            getActivity().finish();
            return;
        }
        LogUtil.d("IxlavikActivity", "displayDskyPaymentList get supportList:"
                + supportList.size());

        Count.onActionReportEventOne(params.productId,
                Count.DSKY_SDK_SHOW_CHARGE_CENTER, "");
        // Price and description come from params, not from item; the list is shown with fixed
        // price true and no balance.
        paymentListDialog = ChargeDialogFactory.createPaymentListDialog(getActivity(),
                params.desc, params.price,
                true,
                supportList, false, "",
                new DskyPaymentSelectListener(this, params));

        // DskyPaymentListKeyListener receives the key presses on the list, such as back.
        paymentListDialog
                .setOnKeyListener(new DskyPaymentListKeyListener(this));
        // Posts the close of the wait dialog, then shows the list.
        closeLoadingDialog();
        paymentListDialog.show();
    }

    /**
     * Checks login, then loads ChargeWrapper. PaymentListRequestCallback carries price on to the
     * list.
     */
    private void showPaymentList(final float price) {
        LogUtil.d("IxlavikActivity", "showPaymentList");
        boolean isLoggedIn = isLoggedIn();
        if (!isLoggedIn) {
            Toast.makeText(getActivity(), resourceManager.getString("login_error"),
                    Toast.LENGTH_SHORT).show();
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                    resourceManager.getString("login_error")));
            return;
        }

        ChargeWrapper.load(new PaymentListRequestCallback(this, price));
    }

    /**
     * Shows the same supported-method list as showDskyPaymentList for params, and finishes the
     * same way on an empty list. This overload takes a bean; the other takes a map.
     */
    final void payDskyOrderBeforegotcode(MiriRenBean params) {
        LogUtil.i("IxlavikActivity", "displayDskyPaymentList");

        isFastPay = false;
        ArrayList supportList = (ArrayList) IxlavikCache
                .get().get("show_supported_dsky_p_list");
        if ((supportList == null) || (supportList.size() == 0)) {
            closeLoadingDialog();
            getActivity().finish();
            return;
        }
        LogUtil.d("IxlavikActivity", "displayDskyPaymentList get supportList:"
                + supportList.size());

        Count.onActionReportEventOne(params.productId,
                Count.DSKY_SDK_SHOW_CHARGE_CENTER, "");
        paymentListDialog = ChargeDialogFactory.createPaymentListDialog(getActivity(),
                params.desc, params.price,
                true,
                supportList, false, "",
                new DskyPaymentSelectListener(this, params));

        paymentListDialog
                .setOnKeyListener(new DskyPaymentListKeyListener(this));
        closeLoadingDialog();
        paymentListDialog.show();
    }

    /**
     * Pays from the list: startPayment rebuilds payParams, pay_from and usewallet are added, then
     * order creation or pay starts. payStartTime is stamped again after the start call returns,
     * replacing the stamp taken inside it.
     */
    final void startOnlinePayment(int payMethodId, MiriRenBean params) {
        startPayment(payMethodId, params);
        payParams.put("pay_from", Count.VALUE_ONLINE_NORMAL);
        payParams.put("usewallet", String.valueOf(MethodControl.useWallet()));
        startDskyPaymentPlugin(params);
        payStartTime = System.currentTimeMillis();
    }

    /**
     * Shows the list from ChargeWrapper.chargeWrapper's result and balance, so ChargeWrapper must
     * already be loaded. The price comes from the caller and descOnline from the intent.
     */
    final void showNormalCharge(final float price) {
        LogUtil.i("IxlavikActivity", "displayPaymentList");

        isFastPay = false;
        paymentListDialog = ChargeDialogFactory.createPaymentListDialog(
                getActivity(),
                descOnline, price,
                fixedPrice,
                ChargeWrapper.chargeWrapper.result, useBalance,
                ChargeWrapper.chargeWrapper.balance,
                new PaymentSelectListener(this));

        paymentListDialog
                .setOnKeyListener(new FragmentKeyListener(this));
        paymentListDialog.show();
        Count.onActionReportEventOne(item.product.id,
                Count.GAME_CENTER_INTERFACE, "");
    }

    /**
     * Maps methodId to a click statistic, with state as the source. Ids other than the eight
     * listed are reported with an empty action.
     */
    private void reportPaymentClick(int methodId, String state) {
        String methodIdSrt = methodId + "";
        String action = "";
        switch (methodId) {
            case 23:
                action = Count.TENPAY_CLICK;
                break;
            case 27:
                action = Count.UPMP_CLICK;
                break;
            case 31:
                action = Count.ALIPAY_CLICK;
                break;
            case 41:
                action = Count.CARD_PAY_CLICK;
                break;
            case 44:
                action = Count.YILIAN_CLICK;
                break;
            case 45:
                action = Count.CARD_19PAY_CLICK;
                break;
            case 79:
                action = Count.WECHAT_PAY_CLICK;
                break;
            case 132:
                action = Count.LEDOUBI_CLICK;
                break;
            default:
                break;
        }

        LogUtil.i("IxlavikActivity", action.toString());
        Count.onActionReportEvent(item.product.id, action, state, methodIdSrt);
    }

    /**
     * Pays straight away with methodId when the cached supported list contains it; otherwise it
     * shows that list. A missing or empty list reports ERROR and finishes. The wait dialog is
     * requested first in every case.
     */
    private void showDskyLastPayment(int methodId, MiriRenBean params) {
        LogUtil.d("IxlavikActivity", "showDskyLastPayment:" + methodId);
        this.methodId = methodId;
        int lastPayMethodId = this.methodId;
        String text = paymentPlugin.getString("wait_for_server_response");
        showWaitDialog(text);

        boolean isExist = false;
        ArrayList localList = (ArrayList) IxlavikCache
                .get().get("show_supported_dsky_p_list");
        if ((localList == null) || (localList.size() == 0)) {
            closeLoadingDialog();
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                    paymentPlugin.getString("no_support_paymethod")));
            getActivity().finish();
            return;
        }
        LogUtil.d("IxlavikActivity",
                "showDskyLastPayment supportPaymentList size=" + localList.size());
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext()) {
            ChargeMethod localChargMethod = (ChargeMethod) localIterator
                    .next();
            LogUtil.d(
                    "IxlavikActivity",
                    "showDskyLastPayment supportPayment:"
                            + localChargMethod.identifier + "|"
                            + localChargMethod.name + "|lastPayMethodId:"
                            + lastPayMethodId);
            // The first entry with the same identifier wins and becomes lastChargeMethod.
            if (localChargMethod.identifier == methodId) {
                this.lastChargeMethod = localChargMethod;
                isExist = true;
                break;
            }
        }

        LogUtil.d("IxlavikActivity",
                "showDskyLastPayment " + methodId + " isExist:"
                        + isExist + ",erverMethodId:"
                        + (lastChargeMethod == null ? "" : String.valueOf(lastChargeMethod.identifier)));
        if (isExist) {
            ChargeMethod chargeMethod = this.lastChargeMethod;
            showDskyLastPaymentDialog(params);
        } else {
            showDskyPaymentList(params);
        }
    }

    /**
     * Remembers chargeMethodId, reads its config (throws NullPointerException if there is none)
     * and loads ChargeWrapper. PaymentMethodLoadCallback continues with that method and price.
     */
    private void showLastPayment(int chargeMethodId, final float price) {
        LogUtil.d("IxlavikActivity", "showLastPayment:" + chargeMethodId);
        this.methodId = chargeMethodId;

        ChargeMethod chargeMethod = new ChargeMethod();
        chargeMethod.identifier = chargeMethodId;
        PaymentMethod method = paymentPlugin
                .getMethod(chargeMethodId);

        chargeMethod.name = method.description;
        ChargeWrapper.load(new PaymentMethodLoadCallback(this, method, price));
    }

    /**
     * isFastPay is set before startPayment so that payParams records isFastPay=true; pay_from
     * marks the attempt as a fast online pay.
     */
    private void showDskyLastPaymentDialog(MiriRenBean params) {
        LogUtil.i("IxlavikActivity", "showDskyLastPaymentDialog");

        isFastPay = true;
        startPayment(methodId, params);

        payParams.put("pay_from", Count.VALUE_ONLINE_FAST);
        startDskyPaymentPlugin(params);
        payStartTime = System.currentTimeMillis();
    }

    /**
     * Fast pay at a given price: runs startPaymentForPrice, reports the click, then runs
     * startPaymentPlugin, which may create a server order first.
     */
    final void gotoGiftcard(ChargeMethod chargeMethod, float price) {
        LogUtil.i("IxlavikActivity", "showLastPaymentDialog");

        isFastPay = true;
        startPaymentForPrice(methodId, price);

        payParams.put("pay_from", Count.VALUE_ONLINE_FAST);
        reportPaymentClick(methodId, Count.VALUE_ONLINE_FAST);

        startPaymentPlugin();
    }

    /**
     * Sends a GET to get_ldb_notice for the current channel through
     * RequestExecutor.makeBlockRequest and returns its untyped result.
     */
    private static Object requestLdbNotice() {
        HashMap<String, Object> mapProperty = new HashMap<String, Object>();
        mapProperty.put("channel", IxlavikCache.get().getChannelId());

        return RequestExecutor.makeBlockRequest("GET", "get_ldb_notice",
                mapProperty, 1048833, null);
    }

    /**
     * Prepares a payment with payMethodId: fills commonParams and payParams, loads the plug-in
     * named in the method's config, and sets the method's order flags from the plug-in's
     * create-order point. It reports CANCEL for METHOD_CANCEL, and ERROR for bad arguments, an
     * owned item or a config gap. On those paths currentPlugin is not replaced.
     */
    final void startPayment(int payMethodId, MiriRenBean params) {
        methodId = payMethodId;
        item.product.price = params.price;
        pluginManager = PluginLoader.getInstance(getActivity());
        // Device info comes from the Activity that IxlavikCache marks as current, which
        // resumePlugin sets to this host.
        final Activity context = IxlavikCache.get().getCurrentActivity();

        commonParams.put("appId", (String) IxlavikCache.get()
                .get("appId"));
        commonParams.put("uid",
                (String) IxlavikCache.get().get("uid"));
        commonParams.put("appVersion", DeviceInfo.getAppVersion(context));
        commonParams.put("sdkVersion", IxlavikCache.get().getSdkVersion());
        commonParams.put("imei", DeviceInfo.getImei(context));
        commonParams.put("imsi", DeviceInfo.getImsi(context));
        commonParams.put("udid", UdidUtil.getUdid(context));
        commonParams.put("channelId", (String) IxlavikCache.get()
                .get("channel_id"));
        commonParams.put("osVersion", Build.VERSION.RELEASE);
        commonParams.put("deviceName", (String) IxlavikCache.get()
                .get("deviceName"));
        commonParams.put("telOper", DeviceInfo.getSimOperator(context));
        commonParams.put("netType", DeviceInfo.getNetType(context));

        // Order fields here come from payBean, not params. Because commonParams is merged into
        // payParams last, its price, productId and extraInfo win over the values set from params.
        commonParams.put("outOrderNo", payBean.outOrderNo);
        commonParams.put("productId", payBean.productId);
        commonParams.put("quantity", payBean.quantity);
        commonParams.put("price", payBean.price);
        commonParams.put("payMethod", String.valueOf(methodId));
        commonParams.put("extraInfo", payBean.extraInfo);
        commonParams.put("callbackUrl", payBean.callbackUrl);

        // The cancel check runs after commonParams is filled, so a cancel still refreshes that
        // map.
        if (methodId == METHOD_CANCEL) {
            notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
            return;
        }

        // methodCount comes from the intent; zero or less counts as invalid even for a real
        // method.
        if ((item == null) || (methodId == -1) || (methodCount <= 0)) {
            Log.e("IxlavikActivity", "unknown arguments passed in");
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                    "invalid args"));
            return;
        }

        if (item.isOwned) {
            Log.e("IxlavikActivity", "product already owned.");
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                    "already owned"));
            return;
        }

        paymentMethod = paymentPlugin.getMethod(methodId);
        LogUtil.i("IxlavikActivity", "=====>enter pay" + " methodId="
                + paymentMethod.methodId + "  plugin="
                + paymentMethod.pluginName);
        boolean validConfig = true;
        String pluginName;
        HashMap<String, Object> paramsX;
        paramsX = new HashMap<String, Object>();
        paramsX.put("context", getActivity());
        paramsX.put("tel", SERVICE_PHONE);
        paramsX.put("company", GAME_COMPANY);
        paramsX.put("name", item.product.name);
        paramsX.put("productName", params.desc);
        paramsX.put("desc", params.desc);
        paramsX.put("price", params.price);
        paramsX.put("productId", params.productId);
        paramsX.put("game.name", DeviceInfo.getAppName(getActivity()));
        paramsX.put("id", params.productId);
        paramsX.put("identifier", item.product.identifier);
        paramsX.put("icon", item.product.icon);
        paramsX.put("extraInfo", extraInfo);
        paramsX.put("serverId", serverId);
        paramsX.put("roleId", roleId);
        paramsX.put("type", item.product.type);
        paramsX.put("methodid", methodId + "");
        paramsX.put("customDiscount", customDiscount + "");
        paramsX.put("subscription", Boolean.valueOf(subscription));
        paramsX.put("desc_online", descOnline);
        paramsX.put("isFix", fixedPrice);
        paramsX.put("isFastPay", isFastPay);
        paramsX.put("miriRenBean", params);
        paramsX.put("referer", params.referer);
        paramsX.put("wxplanid", wxPlanId);
        paramsX.put("activities", activities);
        if (fromMaturity)
            paramsX.put("from_maturity", Boolean.valueOf(true));
        // discount is passed only when it is non-empty, and balance only when it is not the "-1"
        // marker; a null chargeWrapper skips both.
        if ((ChargeWrapper.chargeWrapper != null)
                && (ChargeWrapper.chargeWrapper.discount.size() != 0)) {
            paramsX.put("discount",
                    ChargeWrapper.chargeWrapper.discount);
        }
        if ((ChargeWrapper.chargeWrapper != null)
                && (!"-1".equals(ChargeWrapper.chargeWrapper.balance))) {
            paramsX.put("balance",
                    ChargeWrapper.chargeWrapper.balance);
        }

        if ((commonParams != null) && (commonParams.size() > 0)) {
            paramsX.putAll(commonParams);
        }
        payParams = paramsX;

        // A missing config entry or an empty plugin name gives an ERROR result, reported after
        // payParams has already been replaced.
        if (paymentMethod == null) {
            Log.e("IxlavikActivity",
                    "found no method in ixlavik_plugins_config.xml, id="
                            + methodId);
            validConfig = false;
        } else {
            pluginName = paymentMethod.pluginName;
            if (TextUtils.isEmpty(pluginName)) {
                Log.e("IxlavikActivity",
                        "method in ixlavik_plugins_config.xml maps an empty plugin, id="
                                + methodId);
                validConfig = false;
            } else {
                currentPlugin = ((AbstractPaymentPlugin) pluginManager
                        .loadPlugin(pluginName));
                int point = currentPlugin
                        .getCreateOrderPoint(paymentMethod);
                Log.d("IxlavikActivity", "point:" + point);
                // Create-order point 1 sets only needCreateOrderFromServer, 2 only
                // needCreateOrderAfterPaid, 3 only needGenerateOrder, and 4 clears all three. Any
                // other value keeps the configured flags. startPaymentPlugin and
                // startDskyPaymentPlugin read needCreateOrderFromServer next.
                switch (point) {
                    case 1:
                        paymentMethod.needCreateOrderFromServer = true;
                        paymentMethod.needCreateOrderAfterPaid = false;
                        paymentMethod.needGenerateOrder = false;
                        break;
                    case 2:
                        paymentMethod.needCreateOrderAfterPaid = true;
                        paymentMethod.needCreateOrderFromServer = false;
                        paymentMethod.needGenerateOrder = false;
                        break;
                    case 3:
                        paymentMethod.needCreateOrderFromServer = false;
                        paymentMethod.needCreateOrderAfterPaid = false;
                        paymentMethod.needGenerateOrder = true;
                        break;
                    case 4:
                        paymentMethod.needCreateOrderAfterPaid = false;
                        paymentMethod.needCreateOrderFromServer = false;
                        paymentMethod.needGenerateOrder = false;
                        break;
                    default:
                        break;
                }
                // Writes the changed flags back to paymentPlugin's config for later lookups of
                // this method.
                paymentPlugin.modifyPaymentMethod(paymentMethod);
            }
        }

        if (!validConfig) {
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                    "config error"));
        }
    }

    /**
     * Like startPayment, except that the price is the argument and the product fields come from
     * item. commonParams, the bean, referer and wxplanid are left out of payParams.
     */
    private void startPaymentForPrice(int methodId, float price) {
        this.methodId = methodId;
        // item.product.price is overwritten, so the result Bundle later reports this price.
        item.product.price = price;
        pluginManager = PluginLoader.getInstance(getActivity());

        if (methodId == METHOD_CANCEL) {
            notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
            return;
        }

        if ((item == null) || (methodId == -1) || (methodCount <= 0)) {
            Log.e("IxlavikActivity", "unknown arguments passed in");
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                    "invalid args"));
            return;
        }

        if (item.isOwned) {
            Log.e("IxlavikActivity", "product already owned.");
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                    "already owned"));
            return;
        }

        paymentMethod = paymentPlugin.getMethod(methodId);
        LogUtil.i("IxlavikActivity", "=====>enter pay" + " methodId="
                + paymentMethod.methodId + "  plugin="
                + paymentMethod.pluginName);
        boolean validConfig = true;
        String pluginName;
        HashMap<String, Object> paramsX;
        paramsX = new HashMap<String, Object>();
        paramsX.put("context", getActivity());
        paramsX.put("tel", SERVICE_PHONE);
        paramsX.put("company", GAME_COMPANY);
        paramsX.put("name", item.product.name);
        paramsX.put("desc", item.product.description);
        paramsX.put("price", price);
        paramsX.put("game.name", DeviceInfo.getAppName(getActivity()));
        paramsX.put("id", item.product.id);
        paramsX.put("identifier", item.product.identifier);
        paramsX.put("icon", item.product.icon);
        paramsX.put("extraInfo", extraInfo);
        paramsX.put("serverId", serverId);
        paramsX.put("roleId", roleId);
        paramsX.put("type", item.product.type);
        paramsX.put("methodid", methodId + "");
        paramsX.put("customDiscount", customDiscount + "");
        paramsX.put("subscription", Boolean.valueOf(subscription));
        paramsX.put("desc_online", descOnline);
        paramsX.put("isFix", fixedPrice);
        paramsX.put("isFastPay", isFastPay);
        paramsX.put("activities", activities);
        if (fromMaturity)
            paramsX.put("from_maturity", Boolean.valueOf(true));
        if ((ChargeWrapper.chargeWrapper != null)
                && (ChargeWrapper.chargeWrapper.discount.size() != 0)) {
            paramsX.put("discount",
                    ChargeWrapper.chargeWrapper.discount);
        }
        if ((ChargeWrapper.chargeWrapper != null)
                && (!"-1".equals(ChargeWrapper.chargeWrapper.balance))) {
            paramsX.put("balance",
                    ChargeWrapper.chargeWrapper.balance);
        }
        payParams = paramsX;

        if (paymentMethod == null) {
            Log.e("IxlavikActivity",
                    "found no method in ixlavik_plugins_config.xml, id="
                            + methodId);
            validConfig = false;
        } else {
            pluginName = paymentMethod.pluginName;
            if (TextUtils.isEmpty(pluginName)) {
                Log.e("IxlavikActivity",
                        "method in ixlavik_plugins_config.xml maps an empty plugin, id="
                                + methodId);
                validConfig = false;
            } else {
                currentPlugin = ((AbstractPaymentPlugin) pluginManager
                        .loadPlugin(pluginName));
                int point = currentPlugin
                        .getCreateOrderPoint(paymentMethod);
                Log.d("IxlavikActivity", "point:" + point);
                switch (point) {
                    case 1:
                        paymentMethod.needCreateOrderFromServer = true;
                        paymentMethod.needCreateOrderAfterPaid = false;
                        paymentMethod.needGenerateOrder = false;
                        break;
                    case 2:
                        paymentMethod.needCreateOrderAfterPaid = true;
                        paymentMethod.needCreateOrderFromServer = false;
                        paymentMethod.needGenerateOrder = false;
                        break;
                    case 3:
                        paymentMethod.needCreateOrderFromServer = false;
                        paymentMethod.needCreateOrderAfterPaid = false;
                        paymentMethod.needGenerateOrder = true;
                        break;
                    case 4:
                        paymentMethod.needCreateOrderAfterPaid = false;
                        paymentMethod.needCreateOrderFromServer = false;
                        paymentMethod.needGenerateOrder = false;
                        break;
                    default:
                        break;
                }
                paymentPlugin.modifyPaymentMethod(paymentMethod);
            }
        }

        if (!validConfig) {
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
                    "config error"));
        }
    }

    /**
     * Asks whether the payment went through, unless a dialog already exists while finishing. Back
     * cannot cancel the dialog, and errors while creating it are ignored once finishing is set.
     */
    private void showPaidNotifyDialog() {
        if ((paidNotifyDialog != null) && (finishing)) {
            return;
        }

        Context localContext = getActivity();
        AlertDialog.Builder localBuilder = new PaidNotifyDialogBuilder(this, localContext);
        localBuilder.setTitle(paymentPlugin.getString("paid_notify_title"));
        String managerText = paymentPlugin.getString("paid_notify_msg");
        localBuilder.setMessage(managerText);
        localBuilder.setPositiveButton(
                paymentPlugin.getString("paid_notify_ok"),
                new CancelClickListener(this));
        localBuilder.setNegativeButton(
                paymentPlugin.getString("paid_notify_cancel"),
                new ConfirmClickListener(this));
        localBuilder.setOnCancelListener(new CancelListener(this));
        localBuilder.setCancelable(false);
        try {
            paidNotifyDialog = localBuilder.create();
            paidNotifyDialog.show();
        } catch (Exception e) {
            if (finishing)
                return;
            e.printStackTrace();
        }
    }

    /**
     * Runs after startPayment or startPaymentForPrice. When the method needs a server order, it
     * creates one through OrderCreator with OrderCreateCallback wrapping payCallback; otherwise it
     * calls pay at once. With no network it closes the wait dialog and reports NETWORK_ERROR
     * through payCallback.
     */
    final void startPaymentPlugin() {
        LogUtil.i("IxlavikActivity", "startPaymentPlugin");
        boolean flag = paymentMethod.needCreateOrderFromServer;
        Log.d("IxlavikActivity", "mPaymentMethod.needCreateOrderFromServer="
                + flag);
        if (flag) {
            PayCallback callback = payCallback;
            if (DeviceInfo.isNetworkAvailable(getActivity())) {
                int orderType = 2;
                LogUtil.d("IxlavikActivity", "createOrderBeforePaid");

                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("product_id", item.product.id);
                // Online products, showType 2 and plug-ins with order type 8 use order type 8 and
                // a generated product id: "2" followed by CommonUtil.generateSerial(), so serial
                // "123" gives "2123". Other orders send item.product.id with type 2.
                if ((item.product.type == 3) || (showType == 2)
                        || (currentPlugin.getOrderType() == 8)) {
                    LogUtil.d("IxlavikActivity", "add online server_id/extral_info ");
                    paramsMap.put("product_id",
                            "2"
                                    + CommonUtil.generateSerial());
                    paramsMap.put("p_version", 1);
                    paramsMap.put("product_name", descOnline);
                    orderType = 8;
                }

                paramsMap.put("discount", customDiscount + "");
                paramsMap.put("extral_info", extraInfo);
                paramsMap.put("server_id", serverId);
                // The plug-in adds its fields last, so its keys win.
                if (currentPlugin != null) {
                    currentPlugin.orderCreateBeforePaid(paramsMap);
                }
                OrderCreator.getInstance();
                boolean initSecurePayment = false;
                OrderCreator.createOrder(methodId, orderType,
                        item.product.price, paramsMap,
                        initSecurePayment, new OrderCreateCallback(this, callback));
            } else {
                closeLoadingDialog();
                callback.onError(paymentPlugin.getString("NETWORK_ERROR"));
            }
            return;
        }

        pay();
    }

    /**
     * Like startPaymentPlugin, but when a server order is needed it builds the signed body from
     * bean with buildSignedOrderParams and sends it with createDskyOrder. A null bean, no network,
     * or params that cannot be built report an error through payCallback instead.
     */
    final void startDskyPaymentPlugin(MiriRenBean bean) {
        LogUtil.i("IxlavikActivity", "startDskyPaymentPlugin");
        payStartTime = System.currentTimeMillis();
        boolean flag = paymentMethod.needCreateOrderFromServer;
        if (flag) {
            PayCallback callback = payCallback;
            LogUtil.d("IxlavikActivity", "createDskyOrder bean:" + bean.toString());
            boolean isNetconnect = DeviceInfo.isNetworkAvailable(getActivity());
            if (isNetconnect) {
                LogUtil.d("IxlavikActivity", "createDskyOrderBeforePaid start ===>");

                DskyDlogPlugin.CustomEventPoint("jh_event_id_createOrder_point",
                        "createOrder", "0", null);

                if (bean == null) {
                    closeLoadingDialog();
                    if (callback != null) {
                        callback.onError(MiriRenImpl.getString("pay_params_error"));
                    }
                } else {
                    final Activity context = IxlavikCache.get().getCurrentActivity();
                    // The network is checked again, this time against the Activity that
                    // IxlavikCache marks as current.
                    if (!DeviceInfo.isNetworkAvailable(context)) {
                        closeLoadingDialog();
                        if (callback != null) {
                            callback.onError(MiriRenImpl.getString("network_no_connect"));
                        }
                        return;
                    }

                    final HashMap<String, Object> paramsMap = buildSignedOrderParams(bean, callback, context);
                    if ((paramsMap == null) || (paramsMap.size() == 0)) {
                        closeLoadingDialog();
                        if (callback != null) {
                            callback.onError(MiriRenImpl.getString("pay_params_error"));
                        }
                        return;
                    } else {
                        // The start time is both stored in createOrderEventParams and handed to
                        // DskyOrderCreateCallback.
                        createOrderEventParams = new JsonObject();
                        long startCreateOrderTime = System.currentTimeMillis();
                        createOrderEventParams.addProperty("startTime", Long.valueOf(startCreateOrderTime));
                        createOrderEventParams.addProperty("methodId", Integer.valueOf(MiriRenImpl.methodId));

                        OrderCreator.getInstance();
                        OrderCreator.createDskyOrder(paramsMap,
                                new DskyOrderCreateCallback(this, callback, bean, startCreateOrderTime));
                        return;
                    }
                }
            } else {
                closeLoadingDialog();
                callback.onError(paymentPlugin.getString("NETWORK_ERROR"));
            }
            return;
        }

        pay();
    }

    /**
     * Copies the item's payConfig entries for the method's payConfigKey into payParams, replacing
     * keys with the same name. Nothing happens without a key or without an entry for it; a key
     * with no item payConfig at all throws.
     */
    private void applyPayConfig() {
        String payConfigKey = paymentMethod.payConfigKey;
        if (!TextUtils.isEmpty(payConfigKey)) {
            HashMap payConfig;
            if (item.payConfig == null) {
                throw new RuntimeException("products.txt is error!!!");
            }
            payConfig = item.payConfig.get(payConfigKey);
            if (payConfig != null) {
                HashMap<String, Object> localHashMap = payParams;
                Set<String> keySet = payConfig.keySet();
                Iterator<String> keyIterator = keySet.iterator();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    localHashMap.put(key, payConfig.get(key));
                }
            }
        }
    }

    /**
     * Builds user_id_game_id_channel_productId_createTime, for example
     * "u1_g2_c3_p4_1234567890123". It scrambles that with OrderIdDisturber and stores the result
     * as order.id in payParams, which notifyTransaction and handleActivityResult read back.
     */
    private void buildOrderId() {
        String orderOrigId = (String) IxlavikCache.get().get("user_id")
                + "_"
                + (String) IxlavikCache.get().get("game_id")
                + "_"
                + IxlavikCache.get().getChannelId() + "_"
                + item.product.id + "_" + createTimeMillis;

        if (DebugConfig.DEBUG)
            Log.i("IxlavikActivity", "before disturbing, orderId=" + orderOrigId);
        String disturbedOrderId = OrderIdDisturber
                .disturb(orderOrigId);
        if (DebugConfig.DEBUG)
            Log.i("IxlavikActivity", "after disturbing, orderId="
                    + disturbedOrderId);

        payParams.put("order.id", disturbedOrderId);
    }

    /**
     * Requests the wait dialog, logs every payParams entry, then posts CommonPayAction through
     * paymentPlugin.post.
     */
    final void commonPayAction() {
        LogUtil.i("IxlavikActivity", "commonPayAction");
        String text = paymentPlugin.getString("wait_for_server_response");
        showWaitDialog(text);

        LogUtil.e("IxlavikActivity", "<---commonPayAction pay params");
        Set<String> set = payParams.keySet();
        Iterator<String> localIterator = set.iterator();
        while (localIterator.hasNext()) {
            String str1 = (String) localIterator.next();
            LogUtil.d("IxlavikActivity", str1 + ":" + payParams.get(str1) + "\n");
        }
        LogUtil.e("IxlavikActivity", "commonPayAction pay params--->");

        paymentPlugin.post(new CommonPayAction(this));
    }


    /**
     * Shows the exit confirmation and passes the event record, with its start time, to
     * ExitPayListener.
     */
    final void showHintDialog() {
        DskyDlogPlugin.CustomEventPoint("jh_event_id_exitView_point", "exitView",
                "0", null);

        JsonObject exitEventParams = new JsonObject();
        exitEventParams.addProperty("startTime", System.currentTimeMillis());
        exitDialog = ChargeDialogFactory.createExitDialog(
                getActivity(),
                new ExitPayListener(this, exitEventParams));
        exitDialog.show();
    }

    /**
     * When the method needs a related app, checks that it is installed. If it is not, shows the
     * install prompt, registers for PACKAGE_ADDED and returns without paying. needRelatedApk with
     * an empty relatedApkPackage throws RuntimeException.
     */
    final void pay() {
        LogUtil.i("IxlavikActivity", "pay");
        if (paymentMethod.needRelatedApk) {
            String apkName = paymentMethod.relatedApkPackage;
            if (TextUtils.isEmpty(apkName)) {
                throw new RuntimeException(
                        "need related apk, but attribute 'relatedApkPackage' was not set");
            }
            Activity localActivity = getActivity();
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and that exception is the signal used here.
                localActivity.getPackageManager().getPackageInfo(apkName, 0);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                showInstallPluginDialog();
                registerPackageReceiver(apkName);
                return;
            }
        }

        commonPayAction();
    }

    /**
     * Tells the player to install the related app; both its single button and a cancel go to
     * listeners that receive this fragment.
     */
    final void showInstallPluginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(paymentPlugin
                .getString("tips_install_apk_plugin"));
        builder.setNegativeButton(paymentPlugin.getString("not_installed"),
                new InstallCancelClickListener(this));
        builder.setOnCancelListener(new InstallCancelListener(this));
        relatedApkDialog = builder.show();
    }

    /**
     * Dismiss errors are ignored because the window may already be gone; the field is cleared
     * either way.
     */
    final void dismissRelatedApkDialog() {
        if (relatedApkDialog != null) {
            try {
                relatedApkDialog.dismiss();
            } catch (Exception localException) {
            }
            relatedApkDialog = null;
        }
    }

    /**
     * Reports a finished attempt: closes the wait dialog, sends timing events, and may retry once
     * in showType 5. Otherwise it marks finishing, decides whether to finish the Activity or keep
     * or reopen the selector, and when allowed sends a result Bundle to
     * paymentPlugin.onTransactionFinished.
     */
    private void notifyTransaction(PluginResult pluginResult) {
        closeLoadingDialog();
        PluginResult.Status localStatus = pluginResult.getStatus();
        LogUtil.i("IxlavikActivity", "notifyTransaction showType = " + showType + ",status:" + localStatus);
        eventParams = new JsonObject();
        eventParams.addProperty("startTime", payStartTime);
        eventParams.addProperty("methodId", Integer.valueOf(MiriRenImpl.methodId));
        long startPayTime;
        long endPayTime;
        // Event status is 0 for OK, 2 for CANCEL, and 1 with errorcode 1 for anything else; the
        // point event sends "1" for OK and "3" otherwise. time is now minus payStartTime, so a
        // 12-second attempt reports 12000.
        if (localStatus == PluginResult.Status.OK) {
            eventParams.addProperty("status", Integer.valueOf(0));
            endPayTime = System.currentTimeMillis();
            startPayTime = payStartTime;
            eventParams.addProperty("time",
                    Long.valueOf(endPayTime - startPayTime));
            eventParams.addProperty("endTime", Long.valueOf(endPayTime));
            DskyDlogPlugin.CustomEvent("jh_event_id_paymethod", "paymethodId",
                    eventParams.toString());

            JsonObject tempJsonParams = new JsonObject();
            tempJsonParams.addProperty("status", Integer.valueOf(0));
            tempJsonParams.addProperty("methodId",
                    Integer.valueOf(MiriRenImpl.methodId));
            tempJsonParams.addProperty("msg", pluginResult.getMessage());
            DskyDlogPlugin.CustomEventPoint(
                    "jh_event_id_paymethod_point", "paymethodId",
                    "1", tempJsonParams.toString());
        } else if (localStatus == PluginResult.Status.CANCEL) {
            eventParams.addProperty("status", Integer.valueOf(2));
            endPayTime = System.currentTimeMillis();
            startPayTime = payStartTime;
            eventParams.addProperty("time",
                    Long.valueOf(endPayTime - startPayTime));
            eventParams.addProperty("endTime", Long.valueOf(endPayTime));
            DskyDlogPlugin.CustomEvent("jh_event_id_paymethod", "paymethodId",
                    eventParams.toString());

            JsonObject tempJsonParams = new JsonObject();
            tempJsonParams.addProperty("status", Integer.valueOf(2));
            tempJsonParams.addProperty("methodId",
                    Integer.valueOf(MiriRenImpl.methodId));
            tempJsonParams.addProperty("msg", pluginResult.getMessage());
            DskyDlogPlugin.CustomEventPoint(
                    "jh_event_id_paymethod_point", "paymethodId",
                    "3", tempJsonParams.toString());
        } else {
            eventParams.addProperty("status", Integer.valueOf(1));
            eventParams.addProperty("errorcode", Integer.valueOf(1));
            eventParams.addProperty("errormsg", pluginResult.getMessage());

            endPayTime = System.currentTimeMillis();
            startPayTime = payStartTime;
            eventParams.addProperty("time",
                    Long.valueOf(endPayTime - startPayTime));
            eventParams.addProperty("endTime", Long.valueOf(endPayTime));
            DskyDlogPlugin.CustomEvent("jh_event_id_paymethod", "paymethodId",
                    eventParams.toString());

            JsonObject tempJsonParams = new JsonObject();
            tempJsonParams.addProperty("status", Integer.valueOf(1));
            tempJsonParams.addProperty("methodId",
                    Integer.valueOf(MiriRenImpl.methodId));
            tempJsonParams.addProperty("msg", pluginResult.getMessage());
            DskyDlogPlugin.CustomEventPoint(
                    "jh_event_id_paymethod_point", "paymethodId",
                    "3", tempJsonParams.toString());
        }

        // One retry for showType 5: a non-OK result from the first_methodid attempt reruns with
        // firstMethodId, unless it is the same id or 1001. The retry sets methodId to
        // firstMethodId, so a second failure skips this branch.
        if ((5 == showType) && (localStatus != PluginResult.Status.OK)
                && (firstMethodId != methodId) && (firstMethodId != 1001)) {
            LogUtil.i("IxlavikActivity", "second  pay == " + firstMethodId);

            startPaymentForPrice(firstMethodId, item.product.price);
            startPaymentPlugin();
        } else {
            if (selectCenterDialog != null) {
                LogUtil.i("IxlavikActivity", "selectdialog = "
                        + selectCenterDialog.isShowing());
            }
            boolean isDeblockFlag = true;
            // From here on, destroyPlugin will not report another CANCEL.
            finishing = isDeblockFlag;
            if (DebugConfig.DEBUG)
                Log.i("IxlavikActivity", "notify transaction result...");

            if ((paidNotifyDialog != null) && (paidNotifyDialog.isShowing())) {
                paidNotifyDialog.dismiss();
            }
            boolean isShowSelectCenterAgain = false;
            boolean isShowSelectCenter = false;
            Activity localActivity = IxlavikCache.get()
                    .getCurrentActivity();
            LogUtil.i(
                    "IxlavikActivity",
                    "third = "
                            + MethodControl.isThirdParty(methodId)
                            + "   methodId = " + methodId);

            // showType 4: a result other than OK or ERROR, when the player did not cancel, reopens
            // the selector for third-party methods and finishes otherwise; all other cases finish.
            if (showType == 4) {
                LogUtil.d("IxlavikActivity", "notifyTransaction 111");
                if (localStatus != PluginResult.Status.OK && localStatus != PluginResult.Status.ERROR && !userCancelled) {
                    if (MethodControl.isThirdParty(methodId)) {
                        isShowSelectCenterAgain = true;
                    } else if (localActivity != null) {
                        localActivity.finish();
                    }
                } else if (localActivity != null) {
                    localActivity.finish();
                }
            } else if (showType == 3) {
                LogUtil.d("IxlavikActivity", "notifyTransaction 222");
                // showType 3 uses the same test but sets isShowSelectCenter, which later stops the
                // result from being sent; all other cases finish the Activity.
                if ((localStatus != PluginResult.Status.OK)
                        && (localStatus != PluginResult.Status.ERROR)
                        && (!userCancelled)) {
                    isShowSelectCenter = true;
                } else if (localActivity != null) {
                    localActivity.finish();
                }
            } else {
                // Other modes finish the host unless the result is CREATED_ORDER.
                LogUtil.d("IxlavikActivity", "notifyTransaction 333");
                if ((localStatus != PluginResult.Status.CREATED_ORDER)
                        && (localActivity != null)) {
                    localActivity.finish();
                }
            }

            // An ERROR whose message is "not_supported" or equals the NETWORK_ERROR string also
            // gets a toast.
            if (localStatus == PluginResult.Status.ERROR) {
                LogUtil.d("IxlavikActivity", "notifyTransaction 444");
                String str = pluginResult.getMessage();
                LogUtil.d("IxlavikActivity", "notifyTransaction ERROR:"
                        + (str == null ? "" : str));
                if ("not_supported".equals(str)) {
                    paymentPlugin.makeToast(paymentPlugin
                            .getString("method_not_supported"));
                }
                if (str != null && str.equals(paymentPlugin
                        .getString("NETWORK_ERROR"))) {
                    paymentPlugin.makeToast(paymentPlugin
                            .getString("NETWORK_ERROR"));
                }
            }

            LogUtil.d("IxlavikActivity", "notifyTransaction mMethodCount:"
                    + methodCount + ",mMethodId:" + methodId
                    + ",mPaymentMethod:" + paymentMethod);

            // The result Bundle is built only for METHOD_CANCEL, OK or WAIT, or when there is at
            // most one method; an ERROR with methodCount 3 sends nothing.
            if ((methodId == METHOD_CANCEL) ||
                    (localStatus == PluginResult.Status.OK) ||
                    (localStatus == PluginResult.Status.WAIT) ||
                    (methodCount <= FLAG_ONE)) {
                LogUtil.d("IxlavikActivity", "notifyTransaction 555");

                Bundle extras = new Bundle();
                int type = item.product.type;
                extras.putInt("transaction_id", transactionId);
                extras.putInt("type", type);
                extras.putString("product_id", item.product.id);
                extras.putInt("method", methodId);
                extras.putString("identifier", item.product.identifier);
                extras.putFloat("price", item.product.price);
                if (paymentMethod != null) {
                    extras.putBoolean("is_third_party", paymentMethod.isThirdPartPay);
                } else {
                    // Without a method config, the result counts as third party.
                    extras.putBoolean("is_third_party", true);
                }
                // order_type depends only on the product type: 8 for type 3, otherwise 2.
                extras.putInt("order_type", (type == 3) ? 8 : 2);

                if (localStatus == PluginResult.Status.OK) {
                    LogUtil.d("IxlavikActivity", "notifyTransaction 666");
                    String activityId = paymentPlugin.getCurrentGivensId();
                    if (activityId != null) {
                        extras.putString("act_id", activityId);
                    }
                    Bundle orderBundle = new Bundle();
                    // Times are in whole seconds: created at 1000000 ms and called back at 1045500
                    // ms gives client_time 1000 and callback_use_time 45.
                    orderBundle.putLong("client_time", createTimeMillis / 1000);
                    orderBundle.putLong("callback_use_time",
                            (System.currentTimeMillis() - createTimeMillis) / 1000);
                    orderBundle.putString("net_type",
                            DeviceInfo
                                    .getNetType(localActivity));
                    orderBundle.putString("ip", DeviceInfo.getIp());
                    orderBundle.putString("security_software",
                            new SecuritySoftwareDetector()
                                    .detect(localActivity));
                    // The os entry is the build's incremental version, with a fixed prefix added
                    // when one particular backup package is installed.
                    String str = (DeviceInfo.isAppInstalled(localActivity,
                            "com.miui.backup") ? "MIUI-"
                            : "")
                            + android.os.Build.VERSION.INCREMENTAL;
                    orderBundle.putString("os", str);

                    orderBundle.putString("imsi",
                            DeviceInfo.getImsi(localActivity));
                    orderBundle
                            .putString("imei", DeviceInfo.getImei(localActivity));
                    orderBundle.putString("apk_sign",
                            DeviceInfo.getApkSign(localActivity));
                    JsonObject messageJsonObj;
                    // Message type 2 carries a JsonObject. Its non-null entries are copied into
                    // order_details as strings, and an entry that cannot be read as a string, such
                    // as a nested object, is skipped by the caught exception. method is added to
                    // the JSON after the copy, so it is not in the Bundle.
                    if (pluginResult.getMessageType() == 2) {
                        messageJsonObj = (JsonObject) pluginResult.getRawMessage();
                        Set<Map.Entry<String, JsonElement>> msgSet = messageJsonObj.entrySet();
                        if (msgSet.size() > 0) {
                            for (Map.Entry<String, JsonElement> entry : msgSet) {
                                try {
                                    if ((entry.getValue() != null)
                                            && (!entry.getValue().isJsonNull())) {
                                        orderBundle.putString(entry.getKey(),
                                                entry.getValue().getAsString());
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }
                        LogUtil.d("IxlavikActivity", "notifyTransaction 777");
                        messageJsonObj.addProperty("method", Integer.valueOf(methodId));
                    }
                    extras.putBundle("order_details", orderBundle);
                }

                // String.valueOf turns a missing order.id or third_status_code into the text
                // "null", so both extras are always set.
                if (payParams != null) {
                    LogUtil.d("IxlavikActivity", "notifyTransaction 888");
                    String orderId = String
                            .valueOf(payParams.get("order.id"));
                    String third_status_code = String.valueOf(payParams
                            .get("third_status_code"));
                    extras.putString("order_id", orderId);
                    extras.putString("third_status_code", third_status_code);
                    LogUtil.i("IxlavikActivity", "orderId = " + orderId);
                    LogUtil.i("IxlavikActivity", "third_status_code = "
                            + third_status_code);

                }

                LogUtil.d("IxlavikActivity",
                        "notifyTransaction isShowSelectCenterAgain:"
                                + isShowSelectCenterAgain);
                // Reopens the selector through the handler. When no selector is wanted, it
                // dismisses any showing selector and sends the result; with isShowSelectCenter
                // set, nothing is sent.
                if (isShowSelectCenterAgain) {
                    LogUtil.d("IxlavikActivity", "notifyTransaction 999");
                    handler.post(new ShowSelectCenterRunnable(this));
                } else if (!isShowSelectCenter) {
                    LogUtil.d("IxlavikActivity", "notifyTransaction 10 10 10");
                    if ((selectCenterDialog != null)
                            && (selectCenterDialog.isShowing()))
                        selectCenterDialog.dismiss();
                    paymentPlugin.onTransactionFinished(currentPlugin,
                            extras, pluginResult, showType);
                }
            }
        }
    }

    /**
     * E-wallet payment for an order created beforehand. params supplies method_id, order_id,
     * product_id, price, server_id, product_name, deepLink and dataJsonStr. It loads that method's
     * plug-in, builds a fresh parameter map with the order filled in and posts EWalletPayRunnable.
     * price and method_id must parse as numbers, and pluginManager must already be set by an
     * earlier start call.
     */
    final void payDskyOrderBeforegotcode(HashMap<String, String> params) {
        LogUtil.d("IxlavikActivity", "start eWalletPay");
        String methodIdStr = params.get("method_id");

        final String serverId = params.get("server_id");
        final String productName = params.get("product_name");

        // Quantity is fixed at 1 and extraInfo is blank; the callback URL is taken from payBean.
        MiriRenBean temp = new MiriRenBean(params.get("order_id"),
                params.get("product_id"), "",
                Float.parseFloat(params.get("price")), 1, "",
                payBean.callbackUrl);
        PaymentMethod method = paymentPlugin
                .getMethod(Integer.parseInt(methodIdStr));
        String pluginName = method.pluginName;
        currentPlugin = ((AbstractPaymentPlugin) pluginManager
                .loadPlugin(pluginName));

        if (method.needRelatedApk) {
            String relatedApkPackage = method.relatedApkPackage;
            if (TextUtils.isEmpty(relatedApkPackage)) {
                throw new RuntimeException(
                        "need related apk, but attribute 'relatedApkPackage' was not set");
            }
            Activity localActivity = getActivity();
            try {
                localActivity.getPackageManager().getPackageInfo(
                        relatedApkPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                showInstallPluginDialog();
                registerPackageReceiver(relatedApkPackage);
            }
        }

        Activity context = IxlavikCache.get().getCurrentActivity();

        // This local map shadows the field, so the fragment's commonParams stays as it was.
        HashMap<String, Object> commonParams = new HashMap<String, Object>();
        commonParams.put("appId", (String) IxlavikCache.get()
                .get("appId"));
        commonParams.put("uid",
                (String) IxlavikCache.get().get("uid"));
        commonParams.put("appVersion", DeviceInfo.getAppVersion(context));
        commonParams.put("sdkVersion", IxlavikCache.get().getSdkVersion());
        commonParams.put("imei", DeviceInfo.getImei(context));
        commonParams.put("imsi", DeviceInfo.getImsi(context));
        commonParams.put("udid", UdidUtil.getUdid(context));
        commonParams.put("channelId", (String) IxlavikCache.get()
                .get("channel_id"));
        commonParams.put("osVersion", Build.VERSION.RELEASE);
        commonParams.put("deviceName", (String) IxlavikCache.get()
                .get("deviceName"));
        commonParams.put("telOper", DeviceInfo.getSimOperator(context));
        commonParams.put("netType", DeviceInfo.getNetType(context));

        commonParams.put("outOrderNo", temp.outOrderNo);
        commonParams.put("productId", temp.productId);
        commonParams.put("quantity", temp.quantity);
        commonParams.put("price", temp.price);
        commonParams.put("payMethod", methodIdStr);
        commonParams.put("extraInfo", extraInfo);
        commonParams.put("callbackUrl", temp.callbackUrl);

        HashMap<String, Object> paramsX = new HashMap<String, Object>();
        paramsX.putAll(commonParams);
        paramsX.put("context", context);
        paramsX.put("tel", SERVICE_PHONE);
        paramsX.put("company", GAME_COMPANY);
        paramsX.put("name", productName);
        paramsX.put("game.name", DeviceInfo.getAppName(context));
        paramsX.put("id", temp.productId);
        paramsX.put("identifier", item.product.identifier);
        paramsX.put("icon", item.product.icon);
        paramsX.put("serverId", serverId);
        paramsX.put("roleId", roleId);
        paramsX.put("type", item.product.type);
        paramsX.put("methodid", methodIdStr);
        paramsX.put("customDiscount", customDiscount + "");
        paramsX.put("deepLink", params.get("deepLink"));

        // The order id and price come from the caller's order, so no order.id is generated here.
        // result.payment holds the flattened order data from dataJsonToMap.
        paramsX.put("order.id", temp.outOrderNo);
        paramsX.put("order.price", String.valueOf(temp.price));
        paramsX.put("pay_from", Count.VALUE_ONLINE_NORMAL);
        paramsX.put("usewallet", String.valueOf(MethodControl.useWallet()));
        paramsX.put("result.payment",
                dataJsonToMap(params.get("dataJsonStr")));

        paramsX.put("fromEwallet", true);

        Set<String> set = payParams.keySet();
        Iterator<String> localIterator = set.iterator();
        while (localIterator.hasNext()) {
            String str1 = (String) localIterator.next();
            LogUtil.d("IxlavikActivity", str1 + ":" + payParams.get(str1) + "\n");
        }
        LogUtil.e("IxlavikActivity", "commonPayAction pay params--->");

        paymentPlugin.post(new EWalletPayRunnable(this, paramsX));
    }

    /**
     * Marks this host as IxlavikCache's current Activity, which the device-info and network checks
     * in this class read, then passes onResume to the plug-in. Method 1008 also closes the wait
     * dialog when the host resumes.
     */
    protected final void resumePlugin() {
        if (DebugConfig.DEBUG)
            Log.i("IxlavikActivity", "onResume");

        IxlavikCache.get().setCurrentActivity(getActivity());
        if (currentPlugin != null) {
            currentPlugin.onResume(getActivity());
        }
        if (paymentMethod != null) {
            if (paymentMethod.methodId == 1008) {
                closeLoadingDialog();
            }
        }
    }

    /**
     * Passes focus changes to the plug-in. On regaining focus, methods flagged showPaidNotify get
     * the same paid-notify dialog as showPaidNotifyDialog, skipped in the same way when one
     * already exists while finishing.
     */
    public final void handleWindowFocus(boolean hasFocus) {
        if (DebugConfig.DEBUG)
            Log.i("IxlavikActivity", "onWindowFocusChanged hasFocus:" + hasFocus);


        if (currentPlugin != null) {
            currentPlugin.onWindowFocusChanged(getActivity(), hasFocus);
        }
        if ((hasFocus) && (paymentMethod != null)) {
            if (!paymentMethod.showPaidNotify)
                return;
            if ((paidNotifyDialog != null) && (finishing)) {
                return;
            }

            Context context = getActivity();
            AlertDialog.Builder localBuilder = new PaidNotifyDialogBuilder(this, context);
            localBuilder.setTitle(paymentPlugin
                    .getString("paid_notify_title"));
            String message = paymentPlugin
                    .getString("paid_notify_msg");
            localBuilder.setMessage(message);
            localBuilder.setPositiveButton(
                    paymentPlugin.getString("paid_notify_ok"),
                    new CancelClickListener(this));
            localBuilder.setNegativeButton(
                    paymentPlugin.getString("paid_notify_cancel"),
                    new ConfirmClickListener(this));
            localBuilder.setOnCancelListener(new CancelListener(this));
            localBuilder.setCancelable(false);
            try {
                paidNotifyDialog = localBuilder.create();
                paidNotifyDialog.show();
            } catch (Exception e) {
                if (finishing)
                    return;
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the plug-in whether the activity result is a success. A success on an online product or
     * in showType 2 remembers the method and price in BasicConfig and stops there unless
     * getChargeOnce is true; other successes build an OK result and notify. A failure reports
     * ERROR for direct calls or for products other than type 3 outside showType 2, and otherwise
     * falls back to the full list after a fast pay.
     */
    private void handleActivityResult(int requestCode, int resultCode,
                                      Intent intent) {
        if (currentPlugin.isTransactionSuccess(requestCode, resultCode,
                intent)) {
            if ((item.product.type == 3) || (showType == 2)) {
                chargeSucceeded = true;
                // Read back as last_method_id by showChargeCenter and showLastChargeCenter.
                BasicConfig.putInt("last_method_id", methodId);
                BasicConfig.putFloat("last_payment_price",
                        item.product.price);
                if (!paymentPlugin.getChargeOnce()) {
                    return;
                }
            }
            PluginResult pluginResult;
            // type_payment_net 1 means an OK result with no message; otherwise the order_extras
            // strings and any sms code form the message.
            if (intent.getIntExtra("type_payment_net", -1) == 1) {
                pluginResult = new PluginResult(
                        PluginResult.Status.OK);
            } else {
                JsonObject resultObj = new JsonObject();

                Bundle extras = intent.getBundleExtra("order_extras");
                if ((extras != null) && (extras.size() > 0)) {
                    Set<String> keys = extras.keySet();
                    Iterator<String> localIterator = keys
                            .iterator();
                    while (localIterator.hasNext()) {
                        String str1 = (String) localIterator.next();
                        resultObj.addProperty(str1, extras.getString(str1));
                    }

                }

                int sms_code = intent.getIntExtra("sms_code",
                        SMS_CODE_DEFAULT);
                if (sms_code != SMS_CODE_DEFAULT) {
                    resultObj.addProperty("sms_statue", sms_code);
                    if (DebugConfig.DEBUG)
                        Log.i("IxlavikActivity", "sms_code=" + sms_code);
                }
                pluginResult = new PluginResult(
                        PluginResult.Status.OK, resultObj);
            }
            // String.valueOf never returns null, so order_id is always added when it is absent, as
            // "null" if payParams has no order.id.
            String orderId = String
                    .valueOf(payParams.get("order.id"));
            JsonObject resultObj = ((JsonObject) pluginResult.getRawMessage());

            // An OK result built without a message has a null raw message, so an empty object is
            // used instead.
            if (resultObj == null) {
                resultObj = new JsonObject();
            }

            if (!resultObj.has("order_id") && orderId != null) {
                resultObj.addProperty("order_id", orderId);
            }

            pluginResult.setRawMessage(resultObj);
            notifyTransaction(pluginResult);
        } else if ((isDirect)
                || ((item.product.type != 3) && (showType != 2))) {
            // A direct call, or a product other than type 3 outside showType 2, ends with ERROR.
            notifyTransaction(new PluginResult(PluginResult.Status.ERROR));
        } else if (isFastPay) {
            // A failed fast pay reopens the full list at lastPrice; any other failure leaves the
            // screen as it is.
            showPaymentList(lastPrice);
        }
    }

    /**
     * Calls Fragment's own onPause, then passes the pause on to the plug-in.
     */
    protected final void pausePlugin() {
        super.onPause();
        if (DebugConfig.DEBUG)
            Log.i("IxlavikActivity", "onPause");

        if (currentPlugin != null) {
            currentPlugin.onPause(getActivity());
        }
    }

    /**
     * Only calls Fragment's onStop; the plug-in gets no stop callback.
     */
    protected final void stopPlugin() {
        super.onStop();
        if (DebugConfig.DEBUG)
            Log.i("IxlavikActivity", "onStop");

    }

    /**
     * Tears down in this order: plug-in onDestroy, notice dialog, package receiver, wait dialog,
     * install prompt, list dialog and extra dialog, with each dismiss guarded because the window
     * may be gone. A destroy before any result reports CANCEL, and the plug-in's onDestroy runs
     * once more at the end.
     */
    protected final void destroyPlugin() {
        if (DebugConfig.DEBUG)
            Log.i("IxlavikActivity", "onDestroy");

        if (currentPlugin != null) {
            currentPlugin.onDestroy(getActivity());
        }
        try {
            if (noticeDialog != null)
                noticeDialog.dismiss();
        } catch (Exception ex) {
        }
        if (packageReceiver != null) {
            // Unregistered here so the receiver does not outlive the host Activity.
            getActivity().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }

        closeLoadingDialog();

        if (relatedApkDialog != null) {
            try {
                relatedApkDialog.dismiss();
            } catch (Exception e) {
            }
            relatedApkDialog = null;
        }

        if (paymentListDialog != null) {
            try {
                paymentListDialog.dismiss();
            } catch (Exception e) {
            }
            paymentListDialog = null;
        }

        if (extraDialog != null) {
            try {
                extraDialog.dismiss();
            } catch (Exception e) {
            }
            extraDialog = null;
        }

        // finishing is still false only when no result has been sent, so CANCEL tells the caller
        // the payment ended.
        if (!finishing) {
            if (DebugConfig.DEBUG)
                Log.i("IxlavikActivity", "destroyed unexpectedly");
            notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
        }
        if (currentPlugin != null) {
            currentPlugin.onDestroy(getActivity());
        }
    }

    /**
     * Only calls Fragment's onStart.
     */
    protected final void startPlugin() {
        super.onStart();
    }

    /**
     * Same steps as the server-order branch of startDskyPaymentPlugin, but with the given
     * callback. No network, a null bean or params that cannot be built end in callback.onError;
     * otherwise a signed createDskyOrder request is sent.
     */
    private void createDskyOrder(MiriRenBean bean, PayCallback callback) {
        LogUtil.d("IxlavikActivity", "createDskyOrder bean:" + bean.toString());
        boolean isNetconnect = DeviceInfo.isNetworkAvailable(getActivity());
        if (isNetconnect) {
            LogUtil.d("IxlavikActivity", "createDskyOrderBeforePaid start ===>");

            DskyDlogPlugin.CustomEventPoint("jh_event_id_createOrder_point", "createOrder",
                    "0", null);

            if (bean == null) {
                closeLoadingDialog();
                if (callback != null) {
                    callback.onError(MiriRenImpl
                            .getString("pay_params_error"));
                }
            } else {
                final Activity context = IxlavikCache.get().getCurrentActivity();
                if (!DeviceInfo.isNetworkAvailable(context)) {
                    closeLoadingDialog();
                    if (callback != null) {
                        callback.onError(MiriRenImpl
                                .getString("network_no_connect"));
                    }
                    return;
                }

                final HashMap<String, Object> paramsMap = buildSignedOrderParams(
                        bean, callback, context);
                if ((paramsMap == null) || (paramsMap.size() == 0)) {
                    closeLoadingDialog();
                    if (callback != null) {
                        callback.onError(MiriRenImpl
                                .getString("pay_params_error"));
                    }
                    return;
                } else {
                    createOrderEventParams = new JsonObject();
                    long startCreateOrderTime = System.currentTimeMillis();
                    createOrderEventParams.addProperty("startTime", Long.valueOf(startCreateOrderTime));
                    createOrderEventParams.addProperty("methodId", MiriRenImpl.methodId);

                    OrderCreator.getInstance();
                    OrderCreator.createDskyOrder(paramsMap,
                            new DskyOrderCreateCallback(this, callback, bean, startCreateOrderTime));
                    return;
                }
            }
        } else {
            closeLoadingDialog();
            callback.onError(paymentPlugin.getString("NETWORK_ERROR"));
        }
    }

    /**
     * Same order request as the server branch of startPaymentPlugin, with the given callback and a
     * network check first.
     */
    private void createOrderBeforePaid(PayCallback callback) {
        int orderType = 2;

        if (DeviceInfo.isNetworkAvailable(this.getActivity())) {
            LogUtil.d("IxlavikActivity", "createOrderBeforePaid");

            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("product_id", item.product.id);
            if ((item.product.type == 3) || (showType == 2)
                    || (currentPlugin.getOrderType() == 8)) {
                LogUtil.d("IxlavikActivity", "add online server_id/extral_info ");
                paramsMap.put("product_id",
                        "2" + CommonUtil.generateSerial());
                paramsMap.put("p_version", 1);
                paramsMap.put("product_name", descOnline);
                orderType = 8;
            }
            paramsMap.put("discount", customDiscount + "");
            paramsMap.put("extral_info", extraInfo);
            paramsMap.put("server_id", serverId);
            if (currentPlugin != null) {
                currentPlugin.orderCreateBeforePaid(paramsMap);
            }
            OrderCreator.getInstance();
            boolean initSecurePayment = false;
            final PayCallback tempCallback = callback;
            OrderCreator.createOrder(methodId, orderType,
                    item.product.price, paramsMap, initSecurePayment,
                    new OrderCreateCallback(this, tempCallback));
        } else {
            closeLoadingDialog();
            callback.onError(paymentPlugin.getString("NETWORK_ERROR"));
        }
    }

    /**
     * True only when sign equals the uppercase MD5 of data followed by appKey; data "d" and key
     * "k" compare sign with md5("dk") in upper case. A missing appKey returns false, and any
     * exception, including one from a null sign, also gives false.
     */
    static boolean verifySignatureDskyOrder(String data, String sign) {
        boolean verify = false;
        try {
            String priKey = IxlavikCache.get()
                    .getConfig("appKey");

            if ((priKey == null) || (TextUtils.isEmpty(priKey))) {
                return verify;
            }
            String orderDataSign = data + priKey;
            String orderDataSignMd5 = CommonUtil
                    .md5(orderDataSign).toUpperCase();
            LogUtil.d("IxlavikActivity", "orderCreateDataVerify data md5:"
                    + orderDataSignMd5);

            if ((orderDataSign != null) && (!TextUtils.isEmpty(orderDataSign))
                    && (orderDataSignMd5 != null)
                    && (!TextUtils.isEmpty(orderDataSignMd5))) {
                if (sign.equals(orderDataSignMd5)) {
                    verify = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("IxlavikActivity",
                    "orderCreateDataVerify signVerify exception:" + e.getMessage());
        }

        return verify;
    }

    /**
     * Builds the same JSON as buildSignedOrderParams for bean, without encoding or signing;
     * invalid order fields are reported through callback.onError.
     */
    private JsonObject buildOrderJsonParams(MiriRenBean bean,
                                            PayCallback callback, Activity context) {

        LogUtil.d("IxlavikActivity", "initCreateOrderParams");
        String appId = (String) IxlavikCache.get().get(
                "appId");
        String uid = (String) IxlavikCache.get().get(
                "uid");
        String channelId = (String) IxlavikCache.get().get(
                "channel_id");
        String deviceName = (String) IxlavikCache.get().get(
                "deviceName");
        String appVersion = DeviceInfo.getAppVersion(context);
        String sdkVersion = IxlavikCache.get().getSdkVersion();
        String imei = DeviceInfo.getImei(context);
        String imsi = DeviceInfo.getImsi(context);
        String udid = UdidUtil.getUdid(context);
        String netType = DeviceInfo
                .getNetType(context);
        String osVersion = Build.VERSION.RELEASE;
        String simType = DeviceInfo.getSimOperator(context);

        LogUtil.d("IxlavikActivity",
                "createDskyOrderBeforePaid params:" + "\n" + "appid:" + appId
                        + "\n" + "uid:" + uid + "\n" + "appVersion:"
                        + appVersion + "\n" + "sdkVersion:" + sdkVersion
                        + "\n" + "imei:" + imei + "\n" + "imsi:" + imsi + "\n"
                        + "udid:" + udid + "\n" + "channelId:" + channelId
                        + "\n" + "osVersion:" + osVersion + "\n"
                        + "deviceName:" + deviceName + "\n" + "simType:"
                        + simType + "\n" + "netType:" + netType);
        LogUtil.d("IxlavikActivity",
                "createDskyOrderBeforePaid MiriRenBean:" + bean.toString());
        String outOrderNo = bean.outOrderNo;
        String productId = bean.productId;
        int quantity = bean.quantity;
        float price = bean.price;
        String extraInfo = bean.extraInfo;
        String callbackUrl = bean.callbackUrl;
        String payMethod = String.valueOf(methodId);

        if (((outOrderNo == null) || (TextUtils.isEmpty(outOrderNo)))
                || ((productId == null) || (TextUtils.isEmpty(productId)))
                || ((payMethod == null) || (TextUtils.isEmpty(payMethod)))) {
            callback.onError(MiriRenImpl.getString("pay_params_error"));
        }

        // Plug-in values are cast to String and added after the standard fields, replacing any
        // field with the same key.
        HashMap<String, Object> plugin = new HashMap<String, Object>();
        if (currentPlugin != null) {
            currentPlugin.orderCreateBeforePaid(plugin);
        }

        int count = quantity > 0 ? quantity : 1;

        JsonObject paramsJsonObject = new JsonObject();
        paramsJsonObject.addProperty("appId", appId);
        paramsJsonObject.addProperty("uid", uid);
        paramsJsonObject.addProperty("appVersion", appVersion);
        paramsJsonObject.addProperty("sdkVersion", sdkVersion);
        paramsJsonObject.addProperty("imei", imei);
        paramsJsonObject.addProperty("imsi", imsi);
        paramsJsonObject.addProperty("udid", udid);
        paramsJsonObject.addProperty("channelId", channelId);
        paramsJsonObject.addProperty("osVersion", osVersion);
        paramsJsonObject.addProperty("deviceName", deviceName);
        paramsJsonObject.addProperty("telOper", simType);
        paramsJsonObject.addProperty("netType", netType);
        paramsJsonObject.addProperty("outOrderNo", outOrderNo);
        paramsJsonObject.addProperty("productId", productId);
        paramsJsonObject.addProperty("quantity", count);
        paramsJsonObject.addProperty("price", price);
        paramsJsonObject.addProperty("payMethod", payMethod);
        paramsJsonObject.addProperty("extraInfo", extraInfo);
        paramsJsonObject.addProperty("callbackUrl", callbackUrl);
        paramsJsonObject.addProperty("productName", bean.desc);
        for (int i = 0; i < plugin.size(); i++) {
            Set<String> sets = plugin.keySet();
            for (String mKey : sets) {
                paramsJsonObject.addProperty(mKey, (String) plugin.get(mKey));
            }
        }
        return paramsJsonObject;
    }

    /**
     * Sends the signed order body straight to app/createOrder with a background POST, expecting a
     * MiriRenPayment response for DskyOrderCreateCallback. Failures before sending go to
     * callback.onError.
     */
    private void requestDskyOrder(MiriRenBean bean, final PayCallback callback) {
        LogUtil.d("IxlavikActivity", "createDskyOrderBeforePaid start ===>");

        DskyDlogPlugin.CustomEventPoint("jh_event_id_createOrder_point", "createOrder",
                "0", null);

        if (bean == null) {
            closeLoadingDialog();
            if (callback != null) {
                callback.onError(MiriRenImpl
                        .getString("pay_params_error"));
            }
            return;
        } else {
            final Activity context = IxlavikCache.get().getCurrentActivity();
            if (!DeviceInfo.isNetworkAvailable(context)) {
                closeLoadingDialog();
                if (callback != null) {
                    callback.onError(MiriRenImpl
                            .getString("network_no_connect"));
                }
                return;
            }

            final HashMap<String, Object> paramsMap = buildSignedOrderParams(
                    bean, callback, context);
            if ((paramsMap == null) || (paramsMap.size() == 0)) {
                closeLoadingDialog();
                if (callback != null) {
                    callback.onError(MiriRenImpl
                            .getString("pay_params_error"));
                }
                return;
            } else {
                createOrderEventParams = new JsonObject();
                long startCreateOrderTime = System.currentTimeMillis();
                createOrderEventParams.addProperty("startTime", Long.valueOf(startCreateOrderTime));
                createOrderEventParams.addProperty("methodId", MiriRenImpl.methodId);

                OrderCreator.getInstance();

                DskyOrderCreateCallback listener = new DskyOrderCreateCallback(this, callback, bean, startCreateOrderTime);

                LogUtil.d("OrderCreator", "ordercreate dskyCreate");
                for (String key : paramsMap.keySet()) {
                    LogUtil.d("OrderCreator", "params key:" + key + ",value:" + paramsMap.get(key) + "\n");
                }
                RequestExecutor.makeRequestInBackground("POST", "app/createOrder", paramsMap, 1118464,
                        MiriRenPayment.class, listener);
                return;
            }
        }
    }

    /**
     * Same server order request as createOrderBeforePaid, without the network check. item,
     * currentPlugin and showType must already be set.
     */
    private void requestOrderBeforePaid(PayCallback callback) {
        LogUtil.d("IxlavikActivity", "createOrderBeforePaid");
        int orderType = 2;

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("product_id", item.product.id);
        if ((item.product.type == 3) || (showType == 2)
                || (currentPlugin.getOrderType() == 8)) {
            LogUtil.d("IxlavikActivity", "add online server_id/extral_info ");
            paramsMap.put("product_id",
                    "2" + CommonUtil.generateSerial());
            paramsMap.put("p_version", 1);
            paramsMap.put("product_name", descOnline);
            orderType = 8;
        }
        paramsMap.put("discount", customDiscount + "");
        paramsMap.put("extral_info", extraInfo);
        paramsMap.put("server_id", serverId);
        if (currentPlugin != null) {
            currentPlugin.orderCreateBeforePaid(paramsMap);
        }
        OrderCreator.getInstance();
        boolean initSecurePayment = false;

        final PayCallback tempCallback = callback;

        OrderCreator.createOrder(methodId, orderType,
                item.product.price, paramsMap, initSecurePayment,
                new OrderCreateCallback(this, tempCallback));
    }

    /**
     * Creates the receiver once for packageName and registers it for PACKAGE_ADDED. The package
     * data scheme is needed because that broadcast carries a package: URI, which a filter without
     * the scheme would not match. A second call registers the same receiver object again.
     */
    private void registerPackageReceiver(String packageName) {
        if (packageReceiver == null)
            packageReceiver = new PackageAddedReceiver(this, packageName);
        final IntentFilter localIntentFilter = new IntentFilter();

        localIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        localIntentFilter.addDataScheme("package");
        getActivity().registerReceiver(packageReceiver,
                localIntentFilter);
    }

    /**
     * A second call does nothing because the field is cleared after unregistering.
     */
    final void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            getActivity().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    /**
     * Flattens the order JSON into one map: first the top-level keys except payInfo, then the
     * payInfo object's keys, so payInfo values win on a shared key. Null or empty input returns
     * null. A JSONException closes the wait dialog and returns the map, which is still empty at
     * that point.
     */
    final Map<String, Object> dataJsonToMap(String str) {
        Map<String, Object> localMap1 = null;
        LogUtil.d("IxlavikActivity", "getOrderCallbackParams str:" + str);
        if ((str == null) || (TextUtils.isEmpty(str))) {
            return localMap1;
        }
        localMap1 = new HashMap<String, Object>();
        try {
            HashMap<String, Object> miriRenMap = new HashMap<String, Object>();
            miriRenMap.putAll(CommonUtil.jsonToMap(str));
            miriRenMap.remove("payInfo");
            Set<String> localSet1 = miriRenMap.keySet();
            LogUtil.e("IxlavikActivity", "<---MiriRenData map");

            for (String key : localSet1) {
                LogUtil.d("IxlavikActivity", key + ":" + miriRenMap.get(key) + "\n");
            }
            LogUtil.e("IxlavikActivity", "MiriRenData map--->");

            // optString returns the payInfo value as text, so a nested object is parsed again by
            // jsonToMap.
            String payInfo = new JSONObject(str).optString("payInfo");
            LogUtil.d("IxlavikActivity", "payInfoObj:" + payInfo);
            HashMap<String, Object> payInfoMap = new HashMap<String, Object>();
            payInfoMap.putAll(CommonUtil.jsonToMap(payInfo));
            Set<String> localSet2 = payInfoMap
                    .keySet();
            LogUtil.e("IxlavikActivity", "<---MiriRenInfo map");
            for (String key : localSet2) {
                LogUtil.d("IxlavikActivity", key + ":" + payInfoMap.get(key) + "\n");
            }
            LogUtil.e("IxlavikActivity", "MiriRenInfo map--->");

            localMap1.putAll(miriRenMap);
            localMap1.putAll(payInfoMap);

        } catch (JSONException e) {
            closeLoadingDialog();
            e.printStackTrace();
        }
        return localMap1;
    }

    /**
     * Shows text in the wait dialog through a runnable posted via paymentPlugin; nothing happens
     * while paymentPlugin is null.
     */
    private void showWaitDialog(String text) {
        LogUtil.d("IxlavikActivity", "showWaitDialog");
        if (paymentPlugin != null) {
            paymentPlugin.post(new ShowWaitDialogRunnable(this, text));
        }
    }

    /**
     * Closing is also done by a posted runnable; nothing happens while paymentPlugin is null.
     */
    final void closeLoadingDialog() {
        LogUtil.d("IxlavikActivity", "closeLoadingDialog:" + loadingDialog);
        if (paymentPlugin != null) {
            paymentPlugin.post(new CloseLoadingDialogRunnable(this));
        }
    }

    /**
     * Static counterpart of the list cleanup in destroyPlugin.
     */
    private static void dismissPaymentDialog() {
        if (paymentListDialog != null) {
            try {
                paymentListDialog.dismiss();
            } catch (Exception e) {
            }
            paymentListDialog = null;
        }
    }

    /**
     * Static counterpart of the extra-dialog cleanup in destroyPlugin.
     */
    private static void dismissExtraDialog() {
        if (extraDialog != null) {
            try {
                extraDialog.dismiss();
            } catch (Exception e) {
            }
            extraDialog = null;
        }
    }

    /**
     * Passes a new intent for the host Activity on to the plug-in, if one is loaded.
     */
    protected final void handleNewIntent(Intent intent) {
        Log.i("IxlavikActivity", "onNewIntent");
        if ((currentPlugin != null)) {
            currentPlugin.onNewIntent(getActivity(), intent);
        }
    }

    /**
     * Handles a sign-result intent whose data string is split into key=value pairs. Status NORMAL
     * stores a true flag in ixlavik_p and pays with method 157 at the item price. Any other status
     * reports CANCEL for subscriptions or showType 5, and otherwise only records a statistic.
     */
    private void handleAlipaySignResult(Intent intent) {
        String scheme = intent.getScheme();
        String data = intent.getDataString();

        Map<String, String> mapRequest = new HashMap<String, String>();
        // Pairs are split on & and then on =, so "status=NORMAL&x" gives status=NORMAL and x="".
        // Only the text before a second = is kept as the value.
        String[] parms = data.split("[&]");
        for (String parm : parms) {
            String[] ps = parm.split("[=]");
            if (ps.length > 1) {
                mapRequest.put(ps[0], ps[1]);
            } else if (!"".equals(ps[0])) {
                mapRequest.put(ps[0], "");
            }
        }

        LogUtil.i("IxlavikActivity", "scheme = " + scheme);
        LogUtil.i("IxlavikActivity", "data = " + data);
        LogUtil.i("IxlavikActivity", "mapRequest = " + mapRequest);
        String status = (String) mapRequest.get("status");
        if (status != null && status.equals("NORMAL")) {
            IxlavikCache.get().getApplicationContext()
                    .getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                    .edit().putBoolean("isAlipayFastUser", true).commit();
            startPaymentForPrice(157, item.product.price);

            // pay_from and wallet_sign_status go in after startPaymentForPrice has replaced
            // payParams.
            payParams.put("pay_from", Count.VALUE_CASUAL);
            payParams.put("wallet_sign_status", "success");
            Count.onActionReportEventSingle(Count.ALIPAY_FAST_AGREENMENTSIGN_WALLET_SUCCESS);
            startPaymentPlugin();
            return;
        }
        if (subscription || showType == 5) {
            notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
        }
        Count.onActionReportEventSingle(Count.ALIPAY_FAST_AGREENMENTSIGN_WALLET_CANCEL);
    }

    /**
     * Splits a query string into a map: "a=1&b&&c=2=3" gives a=1, b="" and c=2. Empty segments are
     * dropped, and a repeated key keeps its last value.
     */
    private static HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        String[] parms = query.split("[&]");
        for (String parm : parms) {
            String[] ps = parm.split("[=]");
            if (ps.length > 1) {
                hashMap.put(ps[0], ps[1]);

            } else if (!"".equals(ps[0])) {
                hashMap.put(ps[0], "");
            }
        }

        return hashMap;
    }

    /** A result of the pay (a plug-in's, or the player's choice) for the caller of the charge. */
    final void returnPluginResult(PluginResult pluginResult) {
        notifyTransaction(pluginResult);
    }

    /** Keeps the last charge's order and whether it was paid. */
    final void cachePayLastOrderData(MiriRenBean bean) {
        // A new order is stored as unpaid; the boolean overload below updates only the paid flag.
        BasicConfig.putString("last_order_no", bean.outOrderNo);
        BasicConfig.putBoolean("last_order_paid", false);
    }

    /**
     * Leaves last_order_no as it is.
     */
    final void cachePayLastOrderData(boolean paid) {
        BasicConfig.putBoolean("last_order_paid", paid);
    }

    /** The result of a pay app a plug-in started for its result, from either charge host. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // handleActivityResult begins with a call on currentPlugin, so results that arrive before
        // any plug-in is loaded are dropped.
        if (currentPlugin != null) {
            handleActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Completion hook for queryActivities, handed on to ActivitiesRequestCallback.
     */
    interface ActivitiesCallback {
        void onResult();
    }

    /**
     * Result hook for order creation. This class calls onError with a localized message on each
     * early failure.
     */
    interface PayCallback {
        void onError(String error);

        void onSuccess(Map<String, Object> params);
    }
}

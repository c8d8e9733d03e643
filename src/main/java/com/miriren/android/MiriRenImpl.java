/*
 * Static front end of a payment SDK. Nearly every entry point first checks that initialize created
 * the shared API handler, then posts its work as an ApiCallRunnable onto one background
 * HandlerThread, so plugin calls run one at a time in posting order. initialize stores the game's
 * settings in IxlavikCache, loads resources, notifies app-init plugins and then runs sdkInit.
 * sdkInit signs a device-info payload and hands it to the "payment" plugin; success sets
 * sHasInitializingDone, which gates the synchronous queries and the lifecycle hooks. Charge-page
 * and pay-by-method calls re-run sdkInit while that flag is false, then route through toMiriRen,
 * which needs the cached list of supported charge methods.
 */
package com.miriren.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.db.DatabaseNames;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.internal.StoragePaths;
import com.zalrivio.lib.plugin.PluginManager;
import com.zalrivio.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.zalrivio.lib.plugin.interfaces.OnAppInitListener;
import com.zalrivio.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.zalrivio.lib.plugin.interfaces.StandardInterface;
import com.zalrivio.lib.plugin.interfaces.PluginBase;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.AddressCodec;
import com.zalrivio.lib.utils.DeviceInfo;
import com.zalrivio.lib.utils.UdidUtil;
import com.zalrivio.lib.utils.AddressVerifier;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.OrderManager;
import com.miriren.android.frame.ui.ChargeCenterFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All SDK state lives in static fields shared by the whole process. Callers reach it through the
 * static methods; only the private isSdkUpdate is an instance method.
 */
public abstract class MiriRenImpl {

    private static final String TAG = "MiriRen";
    /**
     * Set by initSettings from DskySettings and read by prepareSdkInitParams when it builds the
     * signed init payload. These stay null until the first initialize task has run on the API
     * thread.
     */
    static String appId;
    static String uid, channelId, deviceName;
    private static String appVersion;
    static String sdkVersion;
    /**
     * Device and version values are refetched on every prepareSdkInitParams call, so each sdkInit
     * retry sends current network and SIM data.
     */
    private static String imei;
    private static String imsi;
    private static String udid;
    private static String netType;
    private static String osVersion;
    private static String telOper;
    /**
     * Null until the first initialize call. Most entry points test it to decide whether the SDK
     * was started, and nothing here resets it, so later initialize calls reuse the same thread.
     */
    protected static Handler sApiHandler;

    /**
     * Used to run plugin onApplicationCreate hooks on the UI thread, because
     * processOnAppInitListener itself runs on the API thread.
     */
    protected static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true only by the success callback in sdkInit and cleared by sdkInitFailedCallBack.
     * Synchronous queries and onResume/onPause read it from the caller's thread.
     */
    protected static boolean sHasInitializingDone = false;
    static ResourceManager mResourceManager;
    /**
     * Refreshed from the cache key "show_supported_dsky_p_list" on every toMiriRen call; a null or
     * empty list makes the charge page fail with code -3.
     */
    static ArrayList<ChargeMethod> supportList;
    /**
     * Timing records for analytics events. showChargePage replaces appoint on every call, and
     * toMiriRenDlog replaces payView. A pending onOrderCreated writes into whichever payView
     * object is current when it fires.
     */
    static JsonObject appoint = null;
    static JsonObject payView = null;
    /**
     * Holds the bean from the latest startPayByMethodId or showChargePage call that passed the
     * handler, network and null checks. showChargePage reads its outOrderNo for the appoint
     * record.
     */
    private static MiriRenBean dPayBean;
    /**
     * Written by showChargePage. methodId is never reset there, so a value chosen by one call
     * carries into the next when neither fallback app check applies.
     */
    public static int lastMethodId = -1;
    public static int methodId = -1;
    /**
     * showChargePage picks WECHATPAY_METHODID or ALIPAY_METHODID as the default method when no
     * usable last method id is stored.
     */
    public static final int ALIPAY_METHODID = 1000;
    public static final int WECHATPAY_METHODID = 1001;
    public static final int YLPAY_METHODID = 1003;
    public static final String KEY_HAS_PAY_METHOD = "has_pay_method";
    /**
     * Same numbers as the type literals that showChargePage (1) and startPayByMethodId (2) pass to
     * toMiriRen.
     */
    private static final int CHARGE_TYPE_CENTER = 1;
    private static final int CHARGE_TYPE_METHOD = 2;
    public static final int PAY_BEFORE_CREATED = 1;
    public static final int PAY_AFTER_CREATED = 2;
    public static final int SUBSCRIPTION_ALIPAY = 1;
    public static final int SUBSCRIPTION_WECHAT = 2;
    public static final int SUBSCRIPTION_AUTO = 3;

    public interface PurchaseCallback {
        void onPurchaseSucceeded(String identifier);
        void onPurchaseFailed(String identifier, String errorMsg);
    }
    public interface PurchaseCallback2 extends PurchaseCallback {

        void onPurchaseCompleted(PurchaseResult result);

        /**
         * A mutable holder with no validation. The constants give named values for code,
         * methodType and methodId; methodId has METHOD_ID_INVALID (-1) for no method.
         */
        class PurchaseResult {
            public static final int CODE_SUCCESS = 1;
            public static final int CODE_FAILED = 2;
            public static final int CODE_CANCELD = 3;
            public static final int METHOD_TYPE_THIRD_PARTY_PAY = 1;
            public static final int METHOD_TYPE_SMS_PAY = 2;
            public static final int METHOD_ID_INVALID = -1;

            public String identifier, message;
            public int methodId;
            public int code;
            public int methodType;
        }

    }



    /**
     * A non-static inner class, so an instance needs an enclosing MiriRenImpl object; because the
     * outer class is abstract, that object must be a subclass instance.
     */
    public class Product extends StoragePaths {

        /**
         * Values for the type field: 0 through 3 for the three leisure kinds and the online
         * charge.
         */
        public static final int TYPE_LEISURE_ACTIVATION = 0, TYPE_LEISURE_CONSUMABLE = 1, TYPE_LEISURE_SUBSCRIBE = 2, TYPE_ONLINE_CHARGE = 3;
        public String id, identifier, name, description, icon;
        public int type;
        public float price;

        @Override
        public String toString() {
            // Puts each field on its own line, separated by "\n\r", for log output; null fields
            // print as "null".
            return "Product id = " + id + "\n\r identifier = " + identifier + "\n\r name = " + name + "\n\r description = " + description + "\n\r icon = " + icon + "\n\r type = " + type + "\n\r price = " + price;
        }
    }

    public interface ProductListener {

        void onGetProductInfoSuccessed(Product product);

        void onGetProductInfoFail(String message);
    }

    public interface RedeemListener {

        /**
         * 兑换成功的回调
         *
         * @param message 兑换结果
         */
        void onRedeemSucceed(String message);

        /**
         * 兑换失败的回调
         *
         * @param message 错误信息
         */
        void onRedeemFail(String message);
    }

    /**
     * Used by getGivensListForProduct, which calls onFailed("") at once when init has not
     * completed, and otherwise passes the object on to the plugin.
     */
    public abstract static class IxlavikCallBack {
        public abstract void onFailed(String message);

        public abstract void onSucceeded(String result);
    }

    public interface ExitCallback {
        void onExitCanceled();

        void onExitConfirmed();
    }

    public interface PaymentListener {
        void onFail(String message);

        void onSuccess(String result);
    }

    public interface ChargeCallback {
        void onChargePageFinished();

        void onOrderCreated(String orderId, String identifier, String extraInfo);
    }

    /**
     * 初始化支付SDK
     */
    public static void initialize(final Activity activity,
                                  final DskySettings settings, final DskySdkInitInterface inter) {
        Log.e("plugin", "payment initialize");
        // The thread is created only on the first call. It runs at audio priority, and all later
        // work is queued on its single looper, so tasks never overlap.
        if (sApiHandler == null) {
            HandlerThread apiThread = new HandlerThread(
                    "miriren_api_call_thread", Process.THREAD_PRIORITY_AUDIO);
            apiThread.start();
            sApiHandler = new Handler(apiThread.getLooper());
        }

        // Everything below runs on the API thread, so initialize returns at once and the result
        // arrives through inter.
        sApiHandler.post(new ApiCallRunnable("Initialize", false) {

            @Override
            protected void runOnApiThread() {
                // The order matters. Settings must be stored before sdkInit reads appId and uid,
                // resources must load before getString is used for error text, and the app-meta
                // entry must be put before the cache commit.
                initSettings(activity, settings);
                initDatabase2NewVersion(activity);
                initResource(activity);
                processOnAppInitListener(activity);
                // Commits the settings and "a_meta" values put by the earlier steps in a single
                // write.
                IxlavikCache.get(activity).commit();
                PaymentPlugin.initialize(activity);
                // Runs last, after the plugin framework is initialized, because it looks up the
                // "payment" plugin by name.
                sdkInit(activity, inter);
            }
        });
    }


    /**
     * The game's settings for the pay server's calls and the pay plug-ins: app, player, channel and
     * device, the QQ wallet's and WeChat's app ids.
     */
    static void initSettings(Activity activity, DskySettings settings) {
        appId = settings.appId;
        uid = settings.openId;
        channelId = settings.channelId;
        // The device name comes from Build.MODEL, not from settings. The cache puts below are not
        // committed here; initialize commits them after processOnAppInitListener.
        deviceName = Build.MODEL;
        IxlavikCache cache = IxlavikCache.get(activity);
        cache.put("appId", appId);
        cache.put("uid", uid);
        cache.put("channel_id", channelId);
        cache.put("deviceName", deviceName);
        cache.put("qqAppId", settings.qqAppId);
        cache.put("wxAppId", settings.wxAppId);
    }

    private boolean isSdkUpdate() {
        // Unboxes the cached "dsky_sdk_update" value and returns true only when it equals 1.
        return ((Integer) IxlavikCache.get().get("dsky_sdk_update")) == 1 ? true
                : false;
    }

    static void sdkInit(Activity ac, DskySdkInitInterface inter) {
        // With no network, the listener is called directly on the calling thread with -5. This
        // path does not report count events and does not clear sHasInitializingDone.
        if (DeviceInfo.isNetworkConnected(ac) == false) {
            inter.onSdkInitializeFailed(-5, getString("network_no_connect"));
            return;
        }

        HashMap<String, Object> params = prepareSdkInitParams(ac);
        // A null or empty map means encoding, signing or the appKey lookup failed. For example, a
        // config with no appKey leaves params null, and the caller gets -4 with the
        // "local_config_parse_error" text.
        if (params == null || params.size() == 0) {
            sdkInitFailedCallBack(ac, inter, -4,
                    getString("local_config_parse_error"));
            return;
        }
        ((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin(
                "payment")).sdkInit(params, ac, new DskySdkInitInterface() {

            @Override
            public void onSdkInitializeSuccessed() {
                // The flag is set on the plugin's callback thread before the UI-thread post.
                // isSdkInitCompleted therefore already returns true by the time inter sees
                // success.
                sHasInitializingDone = true;
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inter.onSdkInitializeSuccessed();
                    }
                });
            }

            @Override
            public void onSdkInitializeFailed(int code, String msg) {
                // Every plugin-side failure goes through sdkInitFailedCallBack, so it is counted,
                // the flag is cleared and the listener is called on the UI thread.
                sdkInitFailedCallBack(ac, inter, code, msg);
            }
        });
    }

    private static HashMap<String, Object> prepareSdkInitParams(
            final Activity ac) {

        // These statics are overwritten on each call and then copied into both the debug log and
        // the JSON payload below.
        appVersion = DeviceInfo.getAppVersion(ac);
        sdkVersion = IxlavikCache.get().getSdkVersion();
        imei = DeviceInfo.getImei(ac);
        imsi = DeviceInfo.getImsi(ac);
        udid = UdidUtil.getUdid(ac);
        netType = DeviceInfo.getNetType(ac);
        osVersion = Build.VERSION.RELEASE;
        telOper = DeviceInfo.getTelOper(ac);
        LogUtil.d(TAG, "sdkInit setup 1 params:\n"
                + "appid:" + appId + "\n"
                + "uid:" + uid + "\n"
                + "appVersion:" + appVersion + "\n"
                + "sdkVersion:" + sdkVersion + "\n"
                + "imei:" + imei + "\n"
                + "imsi:" + imsi + "\n"
                + "udid:" + udid + "\n"
                + "channelId:" + channelId + "\n"
                + "osVersion:" + osVersion + "\n"
                + "deviceName:" + deviceName + "\n"
                + "simType:" + telOper + "\n"
                + "netType:" + netType);
        // The payload is a flat JSON object with twelve string properties; a null field is added
        // as JSON null.
        JsonObject data = new JsonObject();
        data.addProperty("appId", appId);
        data.addProperty("uid", uid);
        data.addProperty("appVersion", appVersion);
        data.addProperty("sdkVersion", sdkVersion);
        data.addProperty("imei", imei);
        data.addProperty("imsi", imsi);
        data.addProperty("udid", udid);
        data.addProperty("channelId", channelId);
        data.addProperty("osVersion", osVersion);
        data.addProperty("deviceName", deviceName);
        data.addProperty("telOper", telOper);
        data.addProperty("netType", netType);
        String dataString = null;
        try {
            // The UTF-8 JSON bytes are turned into a string by AddressCodec, and that string is
            // both the signed content and the "data" parameter.
            dataString = AddressCodec.encode(data.toString().getBytes("UTF-8"));

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        if (dataString == null || TextUtils.isEmpty(dataString)) {
            return null;
        }
        HashMap<String, Object> params = null;
        // Only a non-empty appKey from the local config produces params. Otherwise params stays
        // null and the method returns null at the end.
        String appKey = IxlavikCache.get().getConfig("appKey");
        if (appKey != null && !TextUtils.isEmpty(appKey)) {
            // the key itself is never written to the log
            LogUtil.d(TAG, "appKey: ***");
            // The sign input is the encoded data followed directly by the appKey. The digest is
            // upper-cased and then URL-encoded, and any exception along the way returns null.
            String dataAppkey = dataString + appKey;
            String sign = null;
            try {
                sign = URLEncoder.encode(
                        AddressVerifier.digest(dataAppkey.toString().getBytes(
                                "UTF-8")).toUpperCase(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (sign == null || TextUtils.isEmpty(sign)) {
                return null;
            }
            LogUtil.d(TAG, "===> sdkInit data:" + dataString + "\n" + " sign:" + sign);
            params = new HashMap<String, Object>();
            try {
                // The data is URL-encoded after signing, so the sign covers the raw string. For
                // example, "+", "/" and "=" in dataString are sent as "%2B", "%2F" and "%3D".
                params.put("data", URLEncoder.encode(dataString, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
            params.put("sign", sign);
            // The signType value is the fixed label "MD5", sent with every request.
            params.put("signType", "MD5");
        }
        return params;
    }

    protected static void sdkInitFailedCallBack(Activity ctx,
                                                final DskySdkInitInterface inter, final int errCode,
                                                final String errMsg) {
        // Two count events are recorded: a fixed failure event, and one whose value reads
        // "init_status:1,msg:" followed by the error message.
        Count.onActionReportEventSingle(Count.DSKY_SDK_INIT_FAILED);
        Count.onActionReportEventSingle("jh_event_id_init", "init_status:1,msg:" + errMsg);
        // Clearing the flag makes later charge calls retry sdkInit instead of going straight to
        // toMiriRen.
        sHasInitializingDone = false;
        // A null listener skips only the callback; the events and the flag reset above still
        // happen.
        if (inter != null) {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inter.onSdkInitializeFailed(errCode, errMsg);
                }
            });
        }
    }

    static void initResource(Activity appContext) {
        // Each call builds a new ResourceManager, which replaces any earlier one; strings and
        // drawables come from the given asset folder and file names.
        mResourceManager = new ResourceManager(appContext);
        mResourceManager.addStringPath("miriren/resouce", "string",
                "values.xml");
        mResourceManager.addDrawablePath("miriren/resouce", "drawable");
        mResourceManager.commit();
    }

    /**
     * getString returns "" when resources are not loaded yet or the key is empty. Error messages
     * built before initResource runs are therefore empty strings.
     */
    public static String getString(String key) {
        LogUtil.d(TAG, "getString key:" + key);

        if (mResourceManager == null || key == null
                || TextUtils.isEmpty(key)) {
            return "";
        }
        return mResourceManager.getString(key);
    }

    public static void initPlugin(Context context) {
        try {
            // Loads the plugin API by name through reflection and calls its static
            // initialize(Context). A missing class or method is caught, printed and ignored.
            Class cmApi = Class.forName("com.ids.plugin.API.PluginAPI");
            Method m1 = cmApi.getDeclaredMethod("initialize", Context.class);
            m1.invoke(null, context);
            LogUtil.i("plugin", "init plugin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the account tokens in the cache
     */
    @Deprecated
    public static void setAccountInfo(Activity activity, DskyAccount account) {
        // Throws if initialize has never been called. The cache writes below happen on the calling
        // thread, not the API thread.
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }

        ApiCallRunnable r = new ApiCallRunnable("set account info", false) {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().setAccountInfo(account);
            }

        };
        LogUtil.i(TAG, "setAccountInfo in thread"
                + Thread.currentThread().getName());
        // All tokens and ids are put and committed before the runnable is posted. The plugin's
        // setAccountInfo on the API thread therefore sees them, and sees is_token_ready set to
        // true.
        IxlavikCache ic = IxlavikCache.get(activity);
        LogUtil.i(TAG, "setAccountInfo in get cache");
        ic.put("access_token", account.accessToken);
        LogUtil.i(TAG, "setAccountInfo in put token");
        ic.put("token_secret", account.accessTokenSecret);
        LogUtil.i(TAG, "setAccountInfo in put secret");
        ic.put("user_id", account.userId);
        LogUtil.i(TAG, "setAccountInfo in put user_id");
        ic.put("game_id", account.gameId);
        LogUtil.i(TAG, "setAccountInfo in put game_id");
        ic.put("is_token_ready", true);
        LogUtil.i(TAG, "setAccountInfo in put _token_ready");
        ic.commit();
        LogUtil.i(TAG, "setAccountInfo in commit");
        sApiHandler.post(r);
    }

    public static void registerPaymentPlugin(final Context mContext,
                                             final Class<? extends DynamicPaymentPlugin> pluginClass,
                                             final PaymentMethod method) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        // Registration is queued behind any init work already posted, so it runs after
        // PaymentPlugin.initialize when initialize was called first.
        sApiHandler.post(new ApiCallRunnable("Register Plugin") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.registerPaymentPlugin(mContext, pluginClass,
                        method);
            }

        });
    }

    /**
     * Predictive payment
     *
     * @param listener
     */
    public static void getPredictPayment(final PaymentListener listener) {
        // When the SDK is not initialized and a listener exists, the listener gets a 404-style
        // JSON error on the calling thread instead of a queued call.
        if (sApiHandler == null && null != listener) {
            Log.e(TAG, "please invoke ixlavik.initialize() first");
            String json = "{\"error_code\":\"404\",\"error_msg\":\"payment not found\"}";
            listener.onFail(json);
        } else {
            sApiHandler.post(new ApiCallRunnable("get predict payment") {

                @Override
                protected void runOnApiThread() {
                    PaymentPlugin.getPredictPayment(listener);
                }

            });
        }

    }

    protected static void isSupportSms(final String idenfiter,
                                       final PaymentListener listener) {
        // Same guard as getPredictPayment, but the failure text is a plain message, not JSON.
        if (sApiHandler == null && null != listener) {
            Log.e(TAG, "please invoke ixlavik.initialize() first");
            listener.onFail("payment sdk not init finish");
        } else {
            sApiHandler.post(new ApiCallRunnable("get predict payment") {

                @Override
                protected void runOnApiThread() {
                    PaymentPlugin.getInstance().getPassageWay(idenfiter, listener);
                }


            });
        }
    }

    /**
     * Quickly save orders before payment
     * 在调对接服务接口进行提交订单之前， 对所有参数进行较验处理完成后判断其是否可用，
     * 方法回调值为true时才允许进行下一步操作，否则应通过其它方式引导用户进行充值或提示用户
     *
     * @param ctx
     * @param methodId      支付类型
     * @param paymentLisent 回调callback
     */
    public static void isAvailablePayment(final Context ctx, final int methodId, final PaymentListener paymentLisent) {
        // isAvailablePayment, getPayPreInfo and the other posting methods throw
        // IllegalStateException before initialize instead of reporting through the listener.
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        sApiHandler.post(new ApiCallRunnable("isAvailablePayment") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.isAvailablePayment(ctx, methodId, paymentLisent);
            }

        });

    }


    /**
     * get current payment which not validate and not success from payment sdk
     * server
     *
     * @param paymentLisent 回调callback
     */
    public static void getPayPreInfo(final Context ctx, final PaymentListener paymentLisent) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        sApiHandler.post(new ApiCallRunnable("getPayPreInfo") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getPayPreInfo(ctx, paymentLisent);
            }

        });

    }

    /**
     * Predict the payment method corresponding to the serial number.
     *
     * @param idenfiter Price point serial number
     * @param listener  asynchronous return value
     */
    public static void getPredictPayment(final String idenfiter,
                                         final PaymentListener listener) {
        // Same guard and error JSON as the no-argument getPredictPayment; the lookup is made by
        // the price-point identifier.
        if (sApiHandler == null && null != listener) {
            Log.e(TAG, "please invoke ixlavik.initialize() first");
            String json = "{\"error_code\":\"404\",\"error_msg\":\"payment not found\"}";
            listener.onFail(json);
        } else {
            sApiHandler.post(new ApiCallRunnable("get predict payment") {

                @Override
                protected void runOnApiThread() {
                    PaymentPlugin.getInstance().getPredictPaymentById(
                            idenfiter, listener);
                }

            });
        }
    }

    static void initDatabase2NewVersion(Context ctx) {
        String oldFileName = "s" + "k" + "y" + "n" + "e" + "t" + "V" + "3";
        String newFileName = DatabaseNames.getCurrentName();

        File oldFileNof = new File("//data/data//" + ctx.getPackageName()
                + File.separator + "databases" + File.separator + oldFileName);
        File newFileNof = new File("//data/data//" + ctx.getPackageName()
                + File.separator + "databases" + File.separator + newFileName);
        // Copies the legacy database file to the current name only when the old file exists and
        // the new one does not, so the copy happens at most once and never overwrites current
        // data.
        if (oldFileNof.exists() && !newFileNof.exists()) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(oldFileNof);
                fos = new FileOutputStream(newFileNof);
                byte[] buff = new byte[1024];
                int len;
                // Copies in chunks of up to 1024 bytes until read returns -1. A 2500-byte file is
                // written as 1024, 1024 and 452 bytes.
                while (-1 != (len = fis.read(buff))) {
                    fos.write(buff, 0, len);
                }
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O error deletes the partial copy, so the next initialize sees no new file
                // and tries again. A FileNotFoundException leaves the files untouched.
                newFileNof.delete();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    static void processOnAppInitListener(Activity activity) {
        // default meta infos

        initRequestApkMeta(activity);
        // Each plugin registered under OnAppInitListener gets its onApplicationCreate call posted
        // to the main thread. These calls run after this API-thread step, not inside it.
        for (final PluginBase plugin : PluginManager.getInstance(null).getPlugins(
                OnAppInitListener.class)) {
            if (plugin instanceof OnAppInitListener) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((OnAppInitListener) plugin).onApplicationCreate(activity);
                    }
                });
            }
        }
    }

    /**
     * 设置是否能重复充值
     *
     * @param chargeOnce 是否只允许充值一次
     */
    public static void setCharegeOnce(boolean chargeOnce) {


        // The chargeOnce flag reaches the plugin only through the queue, so payment calls posted
        // earlier still run with the previous setting.
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        sApiHandler.post(new ApiCallRunnable("setCharegeOnce") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().setChargeOnce(chargeOnce);
            }

        });

    }

    private static void initRequestApkMeta(Activity activity) {
        // The short keys pk, gv, sv and ic hold package name, app version, SDK version and channel
        // id for the "a_meta" map.
        Map<String, String> values = new HashMap<String, String>();
        values.put("pk", activity.getPackageName());
        values.put("gv", DeviceInfo.getAppVersion(activity));
        values.put("sv", IxlavikCache.get().getSdkVersion());
        values.put("ic", IxlavikCache.get().getChannelId());

        // Merges into the existing "a_meta" map so that other keys survive. For example, an old
        // map {pk=old, x=1} becomes {pk=<package>, x=1, gv, sv, ic}.
        Map<String, String> oldValues = (Map<String, String>) IxlavikCache.get()
                .get("a_meta");
        if (oldValues == null) {
            oldValues = new HashMap<String, String>();
        }
        oldValues.putAll(values);
        IxlavikCache.get().put("a_meta", oldValues);
    }

    /**
     * 进入购买商品流程
     *
     * @param identify 商品对应计费点
     */
    private static void purchaseProduct(final Activity activity,
                                        final String identify, final int methodid, final float disCount,
                                        final PurchaseCallback purchaseCallback) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        // The count event is reported on the calling thread right away, while the purchase itself
        // waits in the API queue.
        LogUtil.i(TAG, "purchaseProduct by this methodId = " + methodid);
        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        sApiHandler.post(new ApiCallRunnable("deprecated purchase product") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().purchaseProduct(activity, identify,
                        purchaseCallback, methodid, disCount);
            }
        });
    }

    /**
     * 进入购买商品流程
     * 休闲类型道具购买
     *
     * @param identify    商品对应计费点
     * @param point  计费点
     * @param purchaseCallback  回调
     */
    private static void purchaseProduct(final Activity activity,
                                        final String identify, final int point,
                                        final PurchaseCallback purchaseCallback) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        // This overload passes a price point instead of a method id and discount; the guard and
        // count event are the same.
        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        sApiHandler.post(new ApiCallRunnable("deprecated purchase product") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().purchaseProduct(activity, identify,
                        purchaseCallback, point);
            }
        });
    }


    /**
     * 进入购买商品流程
     * 休闲类型道具购买
     *
     * @param identify    商品对应计费点
     * @param extraInfo 用户自定义数据。
     */
    private static void purchaseProduct(final String identify,
                                        final float price, final String desc,
                                        final String extraInfo, final String serverId,
                                        final int point, final ChargeCallback chargeCallback) {
        // The offline overload without roleId; it records no count event before queuing.
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        sApiHandler.post(new ApiCallRunnable("deprecated purchase product") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().purchaseProduct(identify, price, desc,
                        extraInfo, serverId, point, chargeCallback);
            }
        });
    }

    /**
     * 进入结算流程
     *
     * @param methodid    支付方式ID
     * @param chargeCallback 回调信息
     */
    public static void startPayByMethodId(
            final int methodid,
            final MiriRenBean payBean,
            DskyChargeCallback chargeCallback) {
        // Errors are reported synchronously: -5 when initialize was never called, -2 with no
        // network, -1 for a null bean. Only the last case reads a resource string.
        if (sApiHandler == null) {
            chargeCallback.onChargePageFailed(-5, "sdk not init");
        } else if (!DeviceInfo.isNetworkConnected(IxlavikCache.get().getCurrentActivity())) {
            chargeCallback.onChargePageFailed(-2, getString("network_no_connect"));
        } else if (payBean == null) {
            chargeCallback.onChargePageFailed(-1, getString("pay_params_error"));
        } else {
            // The bean is kept in the static dPayBean before init completes, so it is set even if
            // the deferred init never reaches toMiriRen.
            dPayBean = payBean;
            // When init has not completed, sdkInit runs again on the calling thread with the
            // current activity, and the charge page opens only from its success callback. The
            // failure callback is empty, so chargeCallback receives nothing from this call on init
            // failure.
            if (sHasInitializingDone == false) { //判断sdk是否初始化完成
                sdkInit(IxlavikCache.get().getCurrentActivity(), new DskySdkInitInterface() {
                    @Override
                    public void onSdkInitializeSuccessed() {
                        toMiriRen(2, methodid, payBean, chargeCallback);   //调用支付框架 跳转支付界面
                    }

                    @Override
                    public void onSdkInitializeFailed(int code, String msg) {
                    }
                });
            } else {
                // Type 2 with the caller's method id opens payment for that method, while
                // showChargePage passes type 1 and -1.
                toMiriRen(2, methodid, payBean, chargeCallback);   //调用支付框架 跳转支付界面
            }
        }
    }


    /**
     * 进入购买商品流程
     * 联网类型道具购买
     *
     * @param identify    商品计费点
     * @param price       金额
     * @param desc        描述
     * @param extraInfo   用户自定义数据。
     * @param serverId    服务器ID
     * @param roleId      角色ID
     * @param point       计费点
     */
    public static void purchaseProduct(final String identify,
                                       final float price, final String desc,
                                       final String extraInfo, final String serverId, final String roleId,
                                       final int point, final ChargeCallback chargeCallback) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        sApiHandler.post(new ApiCallRunnable("Charge online") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().purchaseProduct(identify,
                        price, desc, serverId, roleId, extraInfo,
                        point, chargeCallback);
            }
        });

    }

    private static void showExit(final Activity activity,
                                 final ExitCallback exitCallback) {
        Log.i(TAG, "showExit");
        // Without initialize, the exit is confirmed directly on the calling thread so that the
        // game can still close; otherwise the plugin's exit flow is queued.
        if (sApiHandler == null) {
            if (exitCallback != null) {
                exitCallback.onExitConfirmed();
            }
            return;
        }
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        sApiHandler.post(new ApiCallRunnable("show exit") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().showExit(activity, exitCallback);
            }
        });
    }

    /**
     * 进入支付中心
     *
     * @param sdyPayBean        订单信息  {@link MiriRenBean}
     * @param dskyChargeCallback 回调信息  {@link DskyChargeCallback}
     */
    public static void showChargePage(final MiriRenBean sdyPayBean,
                                      final DskyChargeCallback dskyChargeCallback) {
        /** 进入支付中心的时间戳*/
        DskyDlogPlugin.CustomEventPoint("jh_event_id_payView_point", "payView", "0", null);
        // The start event and a new appoint record are created before any check, so even a call
        // that fails at once resets appoint.
        appoint = new JsonObject();
        long startTime = System.currentTimeMillis();
        appoint.addProperty("startTime", startTime);
        if (sApiHandler == null) {
            dskyChargeCallback.onChargePageFailed(-5, "sdk not init");
        } else if (!DeviceInfo.isNetworkConnected(IxlavikCache.get().getCurrentActivity())) {
            dskyChargeCallback.onChargePageFailed(-2, getString("network_no_connect"));
        } else if (sdyPayBean == null) {
            dskyChargeCallback.onChargePageFailed(-1, getString("pay_params_error"));
        } else {
            dPayBean = sdyPayBean;

            // The default method is picked in steps. A stored last_method_id above 1 is used as
            // is, for example 1003. Otherwise the package com.tencent.mm gives 1001, and the
            // Alipay package is checked only while methodId is still -1.
            lastMethodId = BasicConfig.getInt("last_method_id");
            appoint.addProperty("last_methodId", lastMethodId);
            if (lastMethodId > 1) {
                methodId = lastMethodId;
            } else {
                if (DeviceInfo.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.tencent.mm")) {
                    methodId = MiriRenImpl.WECHATPAY_METHODID;
                }
                if (methodId == -1 && DeviceInfo.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.eg.android.AlipayGphone")) {
                    methodId = MiriRenImpl.ALIPAY_METHODID;
                }
            }
            // appoint records the chosen method and the order number, but the page itself is
            // opened with method id -1 below.
            appoint.addProperty("methodId", methodId);
            appoint.addProperty("orderId", dPayBean.outOrderNo);
            /** 判断sdk是否初始化完成*/
            if (sHasInitializingDone == false) {
                // Same deferred-init pattern as startPayByMethodId: the page opens only from the
                // success callback, and a failed init produces no callback here.
                sdkInit(IxlavikCache.get().getCurrentActivity(), new DskySdkInitInterface() {
                    @Override
                    public void onSdkInitializeSuccessed() {
                        toMiriRenDlog(1, -1, sdyPayBean, dskyChargeCallback);   //调用支付框架 跳转支付界面
                    }

                    @Override
                    public void onSdkInitializeFailed(int code, String msg) {
                    }
                });
            } else {
                LogUtil.d(TAG, "showDskyChargePage startPayByMethodId  sdkinit: true");
                toMiriRenDlog(1, -1, sdyPayBean, dskyChargeCallback);   //调用支付框架 跳转支付界面
            }
        }
    }


    static void toMiriRenDlog(int type, final int methodid, final MiriRenBean sdyPayBean, final DskyChargeCallback dskyChargeCallback) {
        /** 点击支付对应的时间戳*/
        DskyDlogPlugin.CustomEventPoint("jh_event_id_payView_point", "payView", "1", null);
        // The order-time record starts here. Its endTime and methodId are filled in when the order
        // is created; from showChargePage the methodId is -1.
        payView = new JsonObject();
        long startTime = System.currentTimeMillis();
        payView.addProperty("startTime", startTime);
        payView.addProperty("orderId", sdyPayBean.outOrderNo);
        // Wraps the caller's callback so that onOrderCreated also emits the "2" payView event. The
        // other four callbacks pass straight through.
        toMiriRen(type, methodid, sdyPayBean, new DskyChargeCallback() {
            @Override
            public void onChargePageFinished() {
                dskyChargeCallback.onChargePageFinished();
            }

            @Override
            public void onOrderCreated(String json) {
                dskyChargeCallback.onOrderCreated(json);
                /** 订单创建成功后的时间戳*/
                long endTime = System.currentTimeMillis();
                // Sets endTime on the shared payView, which a newer toMiriRenDlog call may already
                // have replaced.
                payView.addProperty("endTime", endTime);
                payView.addProperty("methodId", methodid);
                DskyDlogPlugin.CustomEventPoint("jh_event_id_payView_point", "payView", "2", payView.toString());
            }

            @Override
            public void onChargePageFailed(int errorCode, String errorMsg) {
                dskyChargeCallback.onChargePageFailed(errorCode, errorMsg);
            }

            @Override
            public void onChargePageSuccess(String orderId) {
                dskyChargeCallback.onChargePageSuccess(orderId);
            }

            @Override
            public void onChargePageCancel() {
                dskyChargeCallback.onChargePageCancel();
            }
        }); //调用支付框架 跳转支付界面
    }

    static void toMiriRen(final int type, final int methodid, final MiriRenBean sdyPayBean, final DskyChargeCallback dskyChargeCallback) {
        // The list is read fresh from the cache on each call, and no charge page opens until
        // something has stored a non-empty list.
        supportList = (ArrayList<ChargeMethod>) IxlavikCache.get().get("show_supported_dsky_p_list");
        if (supportList == null || supportList.size() == 0) {
            if (dskyChargeCallback != null) {
                dskyChargeCallback.onChargePageFailed(-3, getString("no_support_paymethod"));
            }
        } else {
            LogUtil.d(TAG, "toMiriRen supportList size:" + supportList.size());
            // Uses sApiHandler without a null check, so each caller must already have checked that
            // initialize ran; startpay then runs on the API thread.
            sApiHandler.post(new ApiCallRunnable("showDskyChargePage") {

                @Override
                protected void runOnApiThread() {
                    PaymentPlugin.getInstance().startpay(type, methodid, sdyPayBean, dskyChargeCallback);
                }
            });
        }
    }


    /**
     * 进入购买商品流程
     * 联网类型道具购买
     *
     * @param extral_info 用户自定义数据。
     */
    protected static void showChargePage(final String extral_info,
                                         final ChargeCallback chargeCallback) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        Count.onActionReportEventSingle(Count.ONLINE_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        // Starts sdkInit with empty callbacks when needed, then queues exchange without waiting.
        // The exchange task runs on the API thread whether or not that init succeeds.
        if (sHasInitializingDone == false) {
            sdkInit(IxlavikCache.get().getCurrentActivity(), new DskySdkInitInterface() {
                @Override
                public void onSdkInitializeSuccessed() {
                }

                @Override
                public void onSdkInitializeFailed(int code, String msg) {

                }
            });
        }
        sApiHandler.post(new ApiCallRunnable("Charge online") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().exchange(extral_info, chargeCallback);
            }
        });
    }

    /**
     * 获取道具的赠送值
     *
     * @param identifier 道具标识符
     * @return 返回JsonString，未初始化时返回 "[]"
     */
    public static String getGivensForProduct(String identifier) {
        // Runs the plugin lookup synchronously on the calling thread; before init completes it
        // returns "[]" without asking the plugin.
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        if (sHasInitializingDone == false) {
            printUninitWarning();
            return "[]";
        }
        return ((PaymentFrameworkInterface) PluginManager.getInstance(null)
                .getPlugin("payment")).getGivensForProduct(identifier);
    }

    /**
     * 获取当前所有道具的赠送值列表
     *
     */
    protected static void getGivensListForProduct(final IxlavikCallBack callBack) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        if (sHasInitializingDone == false) {
            printUninitWarning();
            // Reports not-ready synchronously through onFailed with an empty message; nothing is
            // queued.
            callBack.onFailed("");
            return;
        }

        sApiHandler.post(new ApiCallRunnable("get many givens") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().getGivensListForProduct(callBack);
            }


        });
    }


    /**
     * 道具是否已经购买
     *
     * @param identifier 商品标识符
     */
    protected static boolean isProductPurchased(String identifier) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        // Before init completes this returns false, the same as a product that was not bought;
        // after that the plugin is queried on the calling thread.
        if (sHasInitializingDone == false) {
            printUninitWarning();
            return false;
        }
        return ((PaymentFrameworkInterface) PluginManager.getInstance(null)
                .getPlugin("payment")).isProductPurchased(identifier);
    }


    /**
     * Has no handler or init check and calls the plugin directly. It adapts the library's
     * PaymentListener to this class's PaymentListener of the same name.
     */
    protected static void isOwnProudct(String playerId, String identifier, final PaymentListener paymentListener) {
        ((PaymentFrameworkInterface) PluginManager.getInstance(null)
                .getPlugin("payment")).isOwnProudct(playerId, identifier, new com.zalrivio.lib.plugin.interfaces.PaymentListener() {
            @Override
            public void onSuccess(String result) {
                paymentListener.onSuccess(result);
            }

            @Override
            public void onFail(String message) {
                paymentListener.onFail(message);
            }
        });

    }

    private static void printUninitWarning() {
        Log.w(TAG,
                "should call this method after isSdkInitCompleted() returned true");
    }

    /**
     * if user use Application single-instance ,call this method to set {@link Activity} current.
     * <p/>
     * 设置当前activty
     *
     * @param activity set current activity
     */
    public static void setCurrentActivity(final Activity activity) {
        // The activity reaches the cache only when the queued task runs, so earlier queued tasks
        // still see the previous current activity.
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        sApiHandler.post(new ApiCallRunnable("setCurrentActivity") {
            @Override
            protected void runOnApiThread() {
                IxlavikCache.get().setCurrentActivity(activity);
            }
        });
    }

    /**
     * 判断SDK是否初始化完成
     *
     * @return sdk status
     */
    public static boolean isSdkInitCompleted() {
        // Reports only whether the last sdkInit succeeded; a later failed retry sets it back to
        // false.
        return sHasInitializingDone;
    }

    @Deprecated
    public static boolean isRedeemEnabled() {
        return true;
    }

    public static void showRedeemView(final Activity activity, final RedeemListener listener) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        }
        Log.i(TAG, "showRedeemView was called!");
        LogUtil.i(TAG, "showRedeemView showRedeemView");
        sApiHandler.post(new ApiCallRunnable("show redeem view") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().showRedeemView(activity, listener);
            }
        });
    }

    public static void showRedeemView(final Activity activity, final String role,
                                      final String server, final RedeemListener listener) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        }
        Log.i(TAG, "showRedeemView was called!");
        LogUtil.i(TAG, "showRedeemView showRedeemView");
        sApiHandler.post(new ApiCallRunnable("show redeem view") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().showRedeemView(activity, role, server, listener);
            }
        });
    }

    /**
     * 兑换后的查询
     *
     * @param activity    当前activity
     * @param redeemCode  兑换码
     * @param listener    回调
     */
    public static void getRedeemResult(final Activity activity,
                                       final String redeemCode, final RedeemListener listener) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        Log.i(TAG, "getRedeemResult was called!");
        LogUtil.i(TAG, "getRedeemResult showRedeemView");
        sApiHandler.post(new ApiCallRunnable("getRedeemResult") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().getRedeemResult(activity, redeemCode, listener);
            }
        });
    }

    protected static void setCustomVersion(final String customversion) {
        // Has no guard, so it must be called after initialize; before that sApiHandler is null and
        // post throws NullPointerException.
        sApiHandler.post(new ApiCallRunnable("setCustomVersion") {
            @Override
            protected void runOnApiThread() {
                Log.i(TAG, "setCustomVersion  " + customversion);
                PaymentPlugin.getInstance().setCustomVersion(customversion);
            }
        });
    }

    @Deprecated
    public static boolean isSoundEnabled() {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        // Before init completes, sound is reported as enabled; afterwards the "standard" plugin
        // decides.
        boolean isEnable = true;
        if (sHasInitializingDone == false) {
            printUninitWarning();
            isEnable = true;
        } else {
            isEnable = ((StandardInterface) PluginManager.getInstance(null)
                    .getPlugin("standard")).isSoundEnabled();
        }
        return isEnable;
    }

    /**
     * 获取当前音乐状态
     *
     * @return 1 SOUND_STATUS_ON;2 SOUND_STATUS_OFF;3 SOUND_STATUS_LAST_SET
     */
    protected static int getSoundStatus() {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        // Results: 3 (last set) before init or when the "pay" config is not "cm" in any case; 1 or
        // 2 from the standard plugin when it is "cm".
        int soundState = SOUND_STATUS_LAST_SET;
        if (sHasInitializingDone == false) {
            printUninitWarning();
        } else {
            if (IxlavikCache.get().getConfig("pay")
                    .equalsIgnoreCase("cm")) {

                if (((StandardInterface) PluginManager.getInstance(null)
                        .getPlugin("standard")).isSoundEnabled()) {
                    soundState = SOUND_STATUS_ON;
                } else {
                    soundState = SOUND_STATUS_OFF;
                }
            } else {
                soundState = SOUND_STATUS_LAST_SET;
            }

        }
        return soundState;
    }

    /**
     * Return values of getSoundStatus; Java allows them to be declared after the method that uses
     * them.
     */
    public static final int SOUND_STATUS_ON = 1;
    public static final int SOUND_STATUS_OFF = 2;
    public static final int SOUND_STATUS_LAST_SET = 3;


    protected static void onApplicationCreate(Context ctx) {
        Log.i(TAG, "onApplicationCreateMiriRen");
        try {
            // Calls PaymentPlugin.onApplicationCreate(Context) through reflection and catches
            // Throwable, so a missing class, method or error inside it is printed and not thrown.
            Class cmApi = Class
                    .forName("com.miriren.android.frame.PaymentPlugin");
            Method m1 = cmApi.getDeclaredMethod("onApplicationCreate",
                    Context.class);
            m1.invoke(null, ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected static boolean isOperaterVersion() {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        // Reports false before init completes, unlike isSoundEnabled, which reports true in that
        // state.
        boolean isEnable = true;
        if (sHasInitializingDone == false) {
            printUninitWarning();
            isEnable = false;
        } else {
            isEnable = ((StandardInterface) PluginManager.getInstance(null)
                    .getPlugin("standard")).isOperaterVersion();
        }
        return isEnable;

    }

    /**
     * 游戏进入前台 可添加一些处理
     *
     * @param activity
     */
    public static void onResume(final Activity activity) {

        ApiCallRunnable r = new ApiCallRunnable(
                "onResume") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().onResume(activity);
            }
        };
        // Lifecycle hooks are dropped, not queued, until init completes. A resume before init
        // therefore never reaches the plugin, and there is no null check because the flag implies
        // a handler exists.
        if (sHasInitializingDone) {
            sApiHandler.post(r);
        }
    }

    /**
     * 游戏进入后台  可添加一些处理
     *
     * @param activity
     */
    public static void onPause(final Activity activity) {
        if (sHasInitializingDone) {
            sApiHandler.post(new ApiCallRunnable("onPause") {
                @Override
                protected void runOnApiThread() {
                    PaymentPlugin.getInstance().onPause(activity);
                }
            });
        }
    }

    public static void getProductInfoByIdentifier(final String identifier,
                                                  final ProductListener listener) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }

        // The product lookup and listener callback happen on the API thread, after any queued init
        // work.
        sApiHandler.post(new ApiCallRunnable(
                "get product info by identifier") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance()
                        .getProductInfoByIdentifier(identifier, listener);

            }
        });
    }

    /**
     * Alipay user Iinformation query
     *
     * @param methodId   alipay's method ID
     * @param cb
     */
    public static void thirdPayAgreementQuery(final int methodId,
                                              final PaymentListener cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }

        LogUtil.i(TAG, "isAlipayFastUser");
        // These four agreement methods forward the method id so that the plugin chooses the
        // provider; each is queued on the API thread.
        sApiHandler.post(new ApiCallRunnable("Alipay fast payment") {
            @Override
            protected void runOnApiThread() {

                PaymentPlugin.getInstance().agreementQuery(methodId, cb);
            }
        });

    }

    /**
     * Alipay fast payment signature
     *
     * @param phone          new mobile phone number
     * @param alipay_login_id alipay account number
     */
    public static void thirdPayAgreementSign(final int methodId,
                                             final String phone, final String alipay_login_id,
                                             final PaymentListener cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        sApiHandler.post(new ApiCallRunnable("Alipay fast signature") {
            @Override
            protected void runOnApiThread() {
                // The plugin takes the callback before the phone and login id, unlike this
                // method's own parameter order.
                PaymentPlugin.getInstance().agreementSign(methodId,cb, phone,
                        alipay_login_id);
            }
        });

    }


    /**
     * Alipay fast payment confirm
     *
     * @param methodId   alipay's method ID
     * @param ack_no acknowledgement number aifter the SMS received successfully
     */
    public static void thirdPaySignAckVerify(final int methodId,
                                             final String ack_no, final PaymentListener cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }

        sApiHandler.post(new ApiCallRunnable("Alipay fast payment confirm") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().agreementSignAckVerify(methodId,cb, ack_no);
            }
        });
    }


    /**
     * Alipay fast payment unsign
     *
     * @param methodId   alipay's method ID
     * @param cb   callback
     */
    public static void thirdPayAgreementunsign(final int methodId,
                                               final PaymentListener cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }

        sApiHandler.post(new ApiCallRunnable("alipay fast payment unsign") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().agreementUnsign(methodId,cb);
            }
        });
    }


    /**
     * Receives the merged order parameter map built in createOrder, or a failure message.
     */
    public static interface OrderCallback {
        public void onOrderCreated(Map<String, Object> params);

        public void onFailed(String message);
    }

    protected static void createOrder(final Activity activity,
                                      final int methodId, final String identifier,
                                      final String extral_info, final Map<String, Object> params,
                                      final String server_id, final float disCount,
                                      final OrderCallback cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        // The item lookup runs synchronously on the calling thread. An unknown identifier fails at
        // once with "product no found" and creates no order.
        Item item = PaymentPlugin.getInstance().findItemByIdentifier(identifier);
        if (item == null) {
            cb.onFailed("product no found");
            return;
        }
        final HashMap<String, Object> methodParams = preparePayParams(activity, item, methodId, identifier, extral_info,
                server_id, disCount);
        HashMap<String, Object> posterParams = new HashMap<String, Object>();
        posterParams.put("product_id", item.product.id);
        // discount is always sent as 1 in the poster params, and the caller's disCount goes to
        // OrderManager separately. Caller params are copied last, so a "discount" key in params
        // replaces the 1.
        posterParams.put("discount", 1);
        posterParams.put("extral_info", extral_info);
        posterParams.put("server_id", server_id);

        if (params != null) {
            for (String key : params.keySet()) {
                posterParams.put(key, params.get(key));
            }
        }

        // OrderManager is initialized on every createOrder call, right before the order request.
        OrderManager.init();
        OrderCallback creator = new OrderCallback() {

            @Override
            public void onOrderCreated(final Map<String, Object> orderParams) {
                // The result is built in layers: method params first, then server order params
                // overriding them, then extraInfo, serverId and identifier. The null extraInfo and
                // serverId from preparePayParams are thereby replaced with the caller's values.
                HashMap<String, Object> result = new HashMap<String, Object>(methodParams);
                result.putAll(orderParams);
                result.put("extraInfo", extral_info);
                result.put("serverId", server_id);
                result.put("identifier", item.product.identifier);
                cb.onOrderCreated(result);
            }

            @Override
            public void onFailed(String message) {
                cb.onFailed(message);
            }
        };

        // Order creation starts from the calling thread, not the API queue; the creator callback
        // builds the merged result.
        OrderManager.createOrder(methodId, 2, disCount, posterParams,
                false, creator);
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> preparePayParams(Activity activity,
                                                            Item mItem, int methodId, String identifier, String extral_info,
                                                            String server_id, float disCount) {

        // The "context" entry holds the activity object itself, so the map carries a live
        // reference to it.
        HashMap<String, Object> methodParams = new HashMap<String, Object>();
        methodParams.put("context", activity);
        methodParams.put("tel", "4000000000");
        methodParams.put("company", ChargeCenterFragment.GAME_COMPANY);
        methodParams.put("name", mItem.product.name);
        methodParams.put("desc", mItem.product.description);
        methodParams.put("id", mItem.product.id);
        methodParams.put("identifier", mItem.product.identifier);
        methodParams.put("icon", mItem.product.icon);
        methodParams.put("type", mItem.product.type);
        methodParams.put("price", mItem.product.price);
        methodParams.put("game.name", DeviceInfo.getGameName(activity));
        // These two keys start as null and are filled in by createOrder's success callback.
        methodParams.put("extraInfo", null);
        methodParams.put("serverId", null);
        // The method id is stored as a string, for example 1001 becomes "1001", while price and
        // customDiscount stay numeric.
        methodParams.put("methodid", methodId + "");
        methodParams.put("customDiscount", disCount);
        methodParams.put("pay_from", Count.VALUE_CASUAL);

        return methodParams;
    }

    /**
     *  调起包月支付界面
     *
     * @param activity
     * @param data   参数列表（methodid）
     * @param cb   回调callback
     */
    protected static void subscriptionOnline(final Activity activity, final HashMap<String, Object> data,
                                             final PurchaseCallback cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        LogUtil.i(TAG, "subscriptionOnline1");

        // Like the other subscription calls, this reports the casual pay-interface count event on
        // the calling thread before queuing.
        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        sApiHandler.post(new ApiCallRunnable("subscriptionOnline") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().subscriptionOnline(activity, cb, data);
            }
        });
    }

    /**
     * 调起包月查询界面
     *
     * @param activity
     * @param data  参数列表
     * @param cb    回调信息      {@link PurchaseCallback}
     */
    protected static void subscriptionOnlineQuery(final Activity activity, final HashMap<String, Object> data,
                                                  final PurchaseCallback cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        }

        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        sApiHandler.post(new ApiCallRunnable("subscriptionOnlineQuery") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().subscriptionOnlineQuery(activity, cb, data);
            }
        });
    }

    /**
     * 调起包月关闭界面
     *
     * @param activity
     * @param cb   回调信息    {@link PurchaseCallback}
     */
    protected static void subscriptionOnlineclose(final Activity activity, final HashMap<String, Object> data,
                                                  final PurchaseCallback cb) {

        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        }

        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        // The data map is accepted but not passed on; only the activity and callback reach the
        // plugin.
        sApiHandler.post(new ApiCallRunnable("subscriptionOnlineclose") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().subscriptionOnlineclose(activity, cb);
            }
        });
    }


    /**
     * Check whether you use the SMS payment method to  purchase the specified commodity, and if so, return true, otherwise return false
     * 检测您是否使用短信支付方式购买过指定商品，若是，返回true，否则返回false
     *
     * @param idf Product identification code 商品标识码
     */
    protected static boolean isSmsUser(String idf) {
        // Has no handler or init check; the "payment" plugin is queried synchronously on the
        // calling thread.
        return ((PaymentFrameworkInterface) PluginManager.getInstance(
                null).getPlugin("payment")).isSmsUser(idf);
    }

    /**
     * 调起包月购买界面
     *
     * idf   计费点 标识符
     * @param cb   回调信息      {@link PurchaseCallback}
     */
    protected static void subscription(final Activity activity, final String idf, final int type,
                                       final PurchaseCallback cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        sApiHandler.post(new ApiCallRunnable("subscription") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().subscription(activity, cb, idf, type);
            }
        });

    }

    /**
     * 调起包月查询界面
     *
     * @param identifier 计费点 标识符
     * @param cb       回调信息      {@link PurchaseCallback}
     */
    protected static void subscriptionquery(final Activity activity, final String identifier, final int type,
                                            final PurchaseCallback cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        }

        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        sApiHandler.post(new ApiCallRunnable("subscriptionquery") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().subscriptionquery(activity, cb, identifier, type);
            }
        });
    }

    /**
     * 调起包月关闭界面
     *
     * @param identifier 计费点 标识符
     * @param cb       回调信息      {@link PurchaseCallback}
     */
    protected static void subscriptionclose(final Activity activity, final String identifier, final int type,
                                            final PurchaseCallback cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        }

        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        sApiHandler.post(new ApiCallRunnable("subscriptionclose") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().subscriptionclose(activity, cb, identifier, type);
            }
        });
    }


    /**
     * 检查计费点是否有可用的支付方式
     *
     * @param idenfiter 计费点
     */
    public static boolean hasPaymentMethod(String idenfiter) {
        // Throws before initialize but does not check init completion; the plugin answers
        // synchronously.
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        return ((PaymentFrameworkInterface) PluginManager.getInstance(
                null).getPlugin("payment")).hasPaymentMethod(idenfiter);
    }

    /**
     * 第三方支付
     *
     * @param productIdentifier 计费点
     * @param cb               callback
     */
    protected static void purchaseProductWithThirdPay(final Activity activity, final String productIdentifier,
                                                      final PurchaseCallback cb) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        Count.onActionReportEventSingle(Count.CASUAL_GAME_PAY_INTERFACE, Count.VALUE_EMPTY);
        // Queues the third-party purchase; the runnable label reuses the deprecated-purchase
        // wording.
        sApiHandler.post(new ApiCallRunnable("deprecated purchase product ") {

            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().purchaseProductWithThirdPay(
                        activity, productIdentifier, cb);
            }
        });

    }


    /**
     * 统一退出接口
     *
     */
    protected static void showCmExit(final Activity activity) {
        Log.i(TAG, "showCmExit");
        // Exit is skipped silently when the SDK was never initialized, unlike showExit, which then
        // confirms exit.
        if (sApiHandler == null) {
            return;
        }
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        sApiHandler.post(new ApiCallRunnable("show cm exit") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().cmExit(activity);
            }
        });

    }


    public static void wxPayCallBackOnCreate(Activity activity, Intent intent) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        // The WeChat result intent is handled on the API thread, so the activity and intent must
        // still be usable when the task runs.
        sApiHandler.post(new ApiCallRunnable("wxPayCallbackOnCreate") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().wxPayCallBackOnCreate(activity, intent);
            }
        });
    }

    public static void wxPayCallBackOnNewIntent(Activity activity, Intent intent) {
        if (sApiHandler == null) {
            throw new IllegalStateException(
                    "please invoke ixlavik.initialize() first");
        }
        sApiHandler.post(new ApiCallRunnable("wxPayCallbackOnNewIntent") {
            @Override
            protected void runOnApiThread() {
                PaymentPlugin.getInstance().wxPayCallBackOnNewIntent(activity, intent);
            }
        });
    }

    public static void wxSharePayCallback(int status, String msg) {
        LogUtil.d(TAG, "wxSharePayCallback status:" + status + ",msg:" + msg);
        // Before initialize, the result is logged and dropped without an exception. After
        // initialize, checkInit passes and the result is queued.
        if (sApiHandler != null) {
            checkInit();
            sApiHandler.post(new ApiCallRunnable("wxPayCallback"){
                @Override
                protected void runOnApiThread() {
                    PaymentPlugin.getInstance().wxSharePayCallback(status, msg);
                }
            });
        }
    }

    /**
     * A shared guard that throws the same message the other entry points use when initialize has
     * not run.
     */
    protected static void checkInit(){
        if(sApiHandler == null){
            throw new IllegalStateException("please invoke ixlavik.initialize() first");
        }
    }

}

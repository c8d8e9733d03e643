/*
 * Runs an e-wallet payment flow as a lazily created singleton plugin. pay() stores the caller's
 * params and result handler in shared fields, fetches the user's balance, and on success starts
 * EWalletPayController. The UI then calls balancePay or eWalletRecharge, which read those same
 * fields, so pay must run first. Every request goes through prepareParams, which encodes a JSON
 * body and signs it with an md5 of the encoded data plus the cached appKey. Every response carries
 * data and sign fields, which dataVerify checks with the same scheme before its contents are
 * reported to the handler.
 */
package com.zalrivio.android.ewallet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrivio.android.ewallet.callback.UserInfoCallback;
import com.zalrivio.android.ewallet.request.CreateOrderRequest;
import com.zalrivio.android.ewallet.request.EWalletRechargeRequest;
import com.zalrivio.android.ewallet.request.GetUserInfoRequest;
import com.zalrivio.android.ewallet.ui.EWalletActivity;
import com.zalrivio.android.ewallet.ui.EWalletPayController;
import com.zalrivio.android.ewallet.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.AddressCodec;
import com.zalrivio.lib.utils.AddressVerifier;
import com.zalrivio.lib.utils.DeviceInfo;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.UdidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class EWalletPlugin extends AbstractPaymentPlugin {
    private static final String TAG = "EWalletPlugin";
    //初始化添加一个成员变量
    private static volatile EWalletPlugin instance = null;
    /**
     * Zero-length array used only as the monitor for creating the singleton in getInstance.
     */
    private static byte[] LOCK = new byte[0];

    /**
     * These codes choose which body builder prepareParams calls; any value other than 1 or 2 falls
     * through to the balance-pay builder.
     */
    private static final int TYPE_GET_USER_INFO = 1;
    private static final int TYPE_RECHARGE = 2;
    private static final int TYPE_BALANCE_PAY = 3;

    /**
     * Assigned in onInitialize; getString dereferences it, so initialization must happen before
     * any message lookup.
     */
    ResourceManager resourceManager = null;

    /**
     * Written by pay and read by getUserInfo, balancePay, eWalletRecharge and cancelPay; a second
     * pay call replaces both for any request still in flight.
     */
    HashMap<String, Object> params;
    PluginResultHandler resultHandler;

    /**
     * Replaced with a fresh object on each successful response, so fields from an earlier order
     * never carry over.
     */
    JsonObject resultData = new JsonObject();

    /**
     * Both come from the pay params and are used only as labels on Count event reports.
     */
    String payId;
    String paymentMethodId;

    private EWalletActivity activity;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one.
     */
    public static EWalletPlugin getInstance() {
        // Start time, so the log line can report how many milliseconds the lookup took.
        long m = System.currentTimeMillis();
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EWalletPlugin();
                }
            }
        }
        LogUtil.d("leaderboard", "init UserPlugin take time:" + (System.currentTimeMillis() - m));
        return instance;
    }

    public PluginResultHandler getPluginResultHandler() {
        return resultHandler;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setEWalletActivity(EWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(HashMap<String, Object> params, final PluginResultHandler resultHandler) {
        LogUtil.d(TAG, "start eWalletPay");
        this.params = params;
        this.resultHandler = resultHandler;

        // Expects the String keys "id" and "methodid" and an Activity under "context"; a value of
        // another type makes these casts throw ClassCastException.
        payId = (String) params.get("id");
        paymentMethodId = (String) params.get("methodid");
        final Activity activity = (Activity) params.get("context");

        //获取用户余额信息
        getUserInfo(activity, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                // Only a successful balance lookup opens the payment UI and reports the click
                // event; any error goes straight to the caller's handler and no UI is shown.
                if (pluginResult.getStatus() == PluginResult.Status.OK) {
                    EWalletPayController.start(activity);
                    Count.onActionReportEventOne(payId, Count.DSKY_SDK_EWALLET_PAY_CLICK, paymentMethodId);
                } else {
                    resultHandler.onHandlePluginResult(pluginResult);
                }
            }
        }, null);
    }

    /**
     * Either callback may be null. On success the handler gets OK first, then userInfoCallback
     * receives the parsed UserInfo. Every failure goes only to the handler, with a resource string
     * or the server error text.
     */
    public void getUserInfo(Activity activity, final PluginResultHandler pluginResultHandler, final UserInfoCallback userInfoCallback) {
        LogUtil.e(TAG, "<---EWalletPlugin getUserInfo");

        // Logs every entry of the shared params; params is null until pay has run, so this loop
        // needs pay to have been called.
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            LogUtil.d(TAG, key + ":" + params.get(key) + "\n");
        }

        LogUtil.e(TAG, "EWalletPlugin getUserInfo--->");

        // prepareParams returns null when encoding or signing fails or no appKey is configured, so
        // the check below turns all of those into one server_error result.
        HashMap<String, Object> requestValues = prepareParams(TYPE_GET_USER_INFO, params, activity);

        if (null == requestValues || requestValues.size() == 0) {
            if (pluginResultHandler != null) {
                pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
            }
            return;
        }

        GetUserInfoRequest.getInstance().getUserInfo(requestValues, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    MiriRenPayment payment = (MiriRenPayment) object;
                    String sign = payment.sign;
                    String dataBase64 = payment.data;
                    // Decodes with AddressCodec and builds the String with the platform default
                    // charset.
                    String dataJsonStr = new String(AddressCodec.decode(dataBase64));

                    // Sign, encoded data and decoded text must all be non-empty; any gap is
                    // reported as server_error before parsing is attempted.
                    if (sign == null || TextUtils.isEmpty(sign)
                            || dataBase64 == null || TextUtils.isEmpty(dataBase64)
                            || dataJsonStr == null || TextUtils.isEmpty(dataJsonStr)) {
                        if (pluginResultHandler != null) {
                            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
                        }
                        return;
                    }

                    LogUtil.d(TAG, "createOrder response dataBase64:" + dataBase64 + "\n dataJson:" + dataJsonStr + "\n sign:" + sign);

                    UserInfo userInfo = null;
                    try {
                        // A Gson parse failure is caught and reported as server_error instead of
                        // propagating out of the network callback.
                        userInfo = new Gson().fromJson(dataJsonStr, UserInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (pluginResultHandler != null) {
                            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
                        }
                        return;
                    }

                    if (userInfo == null) {
                        if (pluginResultHandler != null) {
                            pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
                        }
                    } else {
                        // The signature covers the encoded data string, not the decoded JSON, so
                        // it is checked against dataBase64; the balance is stored only if it
                        // passes.
                        if (dataVerify(dataBase64, sign)) {
                            // Storing the balance in the shared params makes it readable by later
                            // steps through getParams.
                            params.put("balance", userInfo.balance);

                            if (pluginResultHandler != null) {
                                pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, ""));
                            }
                            if (null != userInfoCallback) {
                                userInfoCallback.onUserInfo(userInfo);
                            }
                        } else {
                            // A signature mismatch here reports the "wechat_buy_fail" message,
                            // while empty or unparsable data reports "server_error".
                            if (pluginResultHandler != null) {
                                pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("wechat_buy_fail")));
                            }
                        }
                    }

                } else {
                    // A null response object is treated as the server being busy rather than as a
                    // data error.
                    if (pluginResultHandler != null) {
                        pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_busy")));
                    }
                }
            }

            @Override
            public void onFail(ServerError error) {
                if (pluginResultHandler != null) {
                    // The failure text passed on is whatever ServerError.toString produces.
                    pluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
                }
            }

        });

    }

    /**
     * Places a balance-paid order. On success it reports OK with order_id and then calls
     * balancePaySuccess, which needs the given activity to be an EWalletActivity, or the cast
     * throws. On request failure it reports the error and finishes the activity.
     */
    public void balancePay(Activity activity) {
        LogUtil.e(TAG, "<---EWalletPlugin createPreOrder");

        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            LogUtil.d(TAG, key + ":" + params.get(key) + "\n");
        }

        LogUtil.e(TAG, "EWalletPlugin createPreOrder--->");

        // The dialog cannot be cancelled by back or outside touch, so it stays up until one of the
        // exit paths below dismisses it.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(getString("wechat_createorder"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        HashMap<String, Object> requestValues = prepareParams(TYPE_BALANCE_PAY, params, activity);

        if (null == requestValues || requestValues.size() == 0) {
            // dismiss can throw if the dialog's window is already detached; the exception is
            // swallowed so the result still reaches the handler.
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
            }
            return;
        }

        CreateOrderRequest.getInstance().createOrder(requestValues, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                if (object != null) {

                    MiriRenPayment payment = (MiriRenPayment) object;

                    String sign = payment.sign;
                    String dataBase64 = payment.data;
                    // Unlike getUserInfo, decoding is skipped when data is null, so the emptiness
                    // check below reports it instead of the decoder failing.
                    String dataJsonStr = dataBase64 == null ? null : new String(AddressCodec.decode(dataBase64));

                    if (sign == null || TextUtils.isEmpty(sign)
                            || dataBase64 == null || TextUtils.isEmpty(dataBase64)
                            || dataJsonStr == null || TextUtils.isEmpty(dataJsonStr)) {
                        if (resultHandler != null) {
                            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
                        }
                        return;
                    }

                    MiriRenData payData;
                    try {
                        payData = new Gson().fromJson(dataJsonStr, MiriRenData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (resultHandler != null) {
                            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
                        }
                        return;
                    }

                    // Only a verified response yields an order number; the handler gets OK with
                    // order_id before the activity is told, so the caller learns of success first.
                    if (dataVerify(dataBase64, sign)) {
                        resultData = new JsonObject();
                        resultData.addProperty("order_id", payData.orderNo);
                        resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, resultData));
                        ((EWalletActivity) activity).balancePaySuccess(payData.orderNo);
                    } else {
                        if (resultHandler != null) {
                            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
                        }
                    }
                } else {
                    if (resultHandler != null) {
                        resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_busy")));
                    }
                }
            }

            @Override
            public void onFail(ServerError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                if (resultHandler != null) {
                    resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
                }
                // Only the request-failure path closes the activity; data and signature errors
                // leave it open.
                activity.finish();
            }
        });

    }

    /**
     * Creates a recharge order. Example: payMethod 1001 and productId 6 are added to a copy of
     * params as the strings "1001" and "6", signed, and sent. A verified reply is reported as
     * CREATED_ORDER, and 1001 picks which Count event is sent.
     */
    public void eWalletRecharge(Activity activity, int payMethod, int productId) {
        LogUtil.e(TAG, "<---EWalletPlugin createPreOrder");

        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            LogUtil.d(TAG, key + ":" + params.get(key) + "\n");
        }

        LogUtil.e(TAG, "EWalletPlugin createPreOrder--->");

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(getString("wechat_createorder"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Working on a copy keeps payMethod and productId out of the shared params, so a later
        // balancePay body is not affected by a recharge choice.
        HashMap<String, Object> currentParams = new HashMap<String, Object>();
        currentParams.putAll(params);
        currentParams.put("payMethod", String.valueOf(payMethod));
        currentParams.put("productId", String.valueOf(productId));

        final HashMap<String, Object> requestValues = prepareParams(TYPE_RECHARGE, currentParams, activity);


        if (null == requestValues || requestValues.size() == 0) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
            }
            return;
        }


        EWalletRechargeRequest.getInstance().recharge(requestValues, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                if (object != null) {

                    MiriRenPayment payment = (MiriRenPayment) object;

                    String sign = payment.sign;
                    String dataBase64 = payment.data;
                    String dataJsonStr = dataBase64 == null ? null : new String(AddressCodec.decode(dataBase64));

                    if (sign == null || TextUtils.isEmpty(sign)
                            || dataBase64 == null || TextUtils.isEmpty(dataBase64)
                            || dataJsonStr == null || TextUtils.isEmpty(dataJsonStr)) {
                        if (resultHandler != null) {
                            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
                        }
                        return;
                    }

                    MiriRenData payData;
                    try {
                        payData = new Gson().fromJson(dataJsonStr, MiriRenData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (resultHandler != null) {
                            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
                        }
                        return;
                    }

                    if (dataVerify(dataBase64, sign)) {

                        resultData = new JsonObject();
                        // extraInfo and serverId come from the shared params, while product, price
                        // and order number come from the verified server data.
                        resultData.addProperty("extral_info", (String) params.get("extraInfo"));
                        resultData.addProperty("server_id", (String) params.get("serverId"));
                        resultData.addProperty("product_id", payData.productId);
                        resultData.addProperty("product_name", payData.productName);
                        resultData.addProperty("price", payData.totalPrice);
                        resultData.addProperty("order_id", payData.orderNo);
                        // method_id is the integer argument as given, whereas the request body
                        // carried it as a string.
                        resultData.addProperty("method_id", payMethod);

                        // The caller also gets the full decoded JSON and the deep link;
                        // payData.payInfo is dereferenced without a null check.
                        resultData.addProperty("dataJsonStr", dataJsonStr);
                        resultData.addProperty("deepLink", payData.payInfo.deepLink);

                        if (resultHandler != null) {
                            // Reports CREATED_ORDER rather than OK.
                            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CREATED_ORDER, resultData));
                        }
                        // A payMethod of 1001 selects one create-order event; any other value
                        // selects the other.
                        if (payMethod == 1001) {
                            Count.onActionReportEventOne(payId, Count.DSKY_SDK_EWALLET_WX_PAY_CREATE_ORDER, paymentMethodId);
                        } else {
                            Count.onActionReportEventOne(payId, Count.DSKY_SDK_EWALLET_ALIPAY_PAY_CREATE_ORDER, paymentMethodId);
                        }
                    } else {
                        if (resultHandler != null) {
                            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_error")));
                        }
                    }

                } else {
                    if (resultHandler != null) {
                        resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("server_busy")));
                    }
                }
            }

            @Override
            public void onFail(ServerError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                if (resultHandler != null) {
                    resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
                }
                // As in balancePay, only a request failure closes the activity.
                activity.finish();
            }
        });
    }

    /**
     * 正确的md5校验 = MD5(data+具体平台的appKey)
     */

    final boolean dataVerify(String dataBase64, String sign) {
        // Starts false and stays false on every early return and on any exception, so only a full
        // match reaches the true assignment.
        boolean bVerifySign = false;
        try {
            //注意:这里使用砍刀dataJsonStr所使用平台的appKey进行签名
            String appKey = IxlavikCache.get().getConfig("appKey");

            // Without an appKey no digest can be rebuilt, so every response fails verification.
            if (appKey == null || TextUtils.isEmpty(appKey)) {
                return bVerifySign;
            }

            // Example: data "abc" with appKey "k" gives "abck", whose md5 is upper-cased and
            // compared with the received sign.
            String dataToMD5 = dataBase64 + appKey;

            // Upper-casing matches the case used when signing requests; the equals comparison
            // below is case-sensitive.
            String dataTMD5 = AddressVerifier.md5(dataToMD5).toUpperCase();
            LogUtil.d(TAG, "orderCreateDataVerify data md5:" + dataTMD5);

            // sign is non-null here because every caller rejects a null or empty sign first.
            if (dataToMD5 == null || TextUtils.isEmpty(dataToMD5)
                    || dataTMD5 == null || TextUtils.isEmpty(dataTMD5)
                    || !sign.equals(dataTMD5))
                return bVerifySign;

            bVerifySign = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "orderCreateDataVerify signVerify exception:" + e.getMessage());
        }

        return bVerifySign;
    }

    /**
     * Builds the signed request map. The typed body's JSON text is UTF-8 encoded through
     * AddressCodec, the sign is the upper-cased md5 of that encoded text plus appKey, URL-encoded,
     * and the map holds data, sign and signType "MD5". Any failure returns null.
     */
    private HashMap<String, Object> prepareParams(int orderType, HashMap<String, Object> params, Activity activity) {

        JsonObject jsonObject = null;

        if (orderType == TYPE_GET_USER_INFO) {
            jsonObject = initGetUserInfoParams(params, activity);
        } else if (orderType == TYPE_RECHARGE) {
            jsonObject = initEWalletRechargeParams(params, activity);
        } else {
            jsonObject = initBalancePayParams(params, activity);
        }

        String data = null;
        try {
            // jsonObject is never null here, since each branch above assigns a builder's result.
            data = AddressCodec.encode(jsonObject.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        if (data == null || TextUtils.isEmpty(data)) return null;

        String appKey = IxlavikCache.get().getConfig("appKey");
        if (appKey == null || TextUtils.isEmpty(appKey)) return null;

        StringBuilder dataToMD5 = new StringBuilder();
        dataToMD5.append(data).append(appKey);

        String sign = null;
        try {
            // The digest is taken over the UTF-8 bytes of data plus appKey, before data itself is
            // URL-encoded.
            sign = URLEncoder.encode(AddressVerifier.md5(dataToMD5.toString().getBytes("UTF-8")).toUpperCase(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (sign == null || TextUtils.isEmpty(sign)) return null;

        LogUtil.d(TAG, "===> createOrder data:" + data + "\n sign:" + sign);

        HashMap<String, Object> signBodyWrapper = new HashMap<>();
        try {
            // data is URL-encoded only after signing, so the sign covers the unencoded form.
            signBodyWrapper.put("data", URLEncoder.encode(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        signBodyWrapper.put("sign", sign);
        signBodyWrapper.put("signType", "MD5");

        return signBodyWrapper;
    }

    /**
     * The body holds only appId and uid read from IxlavikCache; nothing from params is sent.
     */
    private JsonObject initGetUserInfoParams(HashMap<String, Object> params, Activity activity) {
        LogUtil.d(TAG, "EWalletPlugin getUserInfoParams");

        String appid = (String) IxlavikCache.get().get("appId");
        String uid = (String) IxlavikCache.get().get("uid");

        JsonObject payJO = new JsonObject();
        payJO.addProperty("appId", appid);
        payJO.addProperty("uid", uid);

        return payJO;
    }

    /**
     * Sends appId, uid and channel_id from the cache plus productId and payMethod, which
     * eWalletRecharge placed as strings, and outOrderNo from the caller's params.
     */
    private JsonObject initEWalletRechargeParams(HashMap<String, Object> params, Activity activity) {
        LogUtil.d(TAG, "EWalletPlugin eWalletRechargeParams");

        String appid = (String) IxlavikCache.get().get("appId");
        String uid = (String) IxlavikCache.get().get("uid");
        String channelId = (String) IxlavikCache.get().get("channel_id");


        String productId = (String) params.get("productId");
        String payMethod = (String) params.get("payMethod");
        String outOrderNo = (String) params.get("outOrderNo");

        JsonObject payJO = new JsonObject();
        payJO.addProperty("appId", appid);
        payJO.addProperty("uid", uid);
        payJO.addProperty("channelId", channelId);

        payJO.addProperty("productId", productId);
        payJO.addProperty("payMethod", payMethod);
        payJO.addProperty("outOrderNo", outOrderNo);


        return payJO;
    }

    /**
     * Combines cached account fields, device details read through the activity, and the order
     * fields from params into one JSON body.
     */
    private JsonObject initBalancePayParams(HashMap<String, Object> params, Activity activity) {

        LogUtil.d(TAG, "initCreateOrderParams");

        String appid = (String) IxlavikCache.get().get("appId");
        String uid = (String) IxlavikCache.get().get("uid");
        String channelId = (String) IxlavikCache.get().get("channel_id");
        String deviceName = (String) IxlavikCache.get().get("deviceName");

        String appVersion = DeviceInfo.getAppVersion(activity);
        String sdkVersion = IxlavikCache.get().getSdkVersion();
        String imei = DeviceInfo.getImei(activity);
        String imsi = DeviceInfo.getImsi(activity);
        String udid = UdidUtil.getUdid(activity);
        String netType = DeviceInfo.getNetType((Context) activity);
        String osVersion = Build.VERSION.RELEASE;
        String telOper = DeviceInfo.getSimOperator(activity);


        LogUtil.d(TAG, "createDskyOrderBeforePaid params:"
                + "\nappid:" + appid
                + "\nuid:" + uid
                + "\nappVersion:" + appVersion
                + "\nsdkVersion:" + sdkVersion
                + "\nimei:" + imei
                + "\nimsi:" + imsi
                + "\nudid:" + udid
                + "\nchannelId:" + channelId
                + "\nosVersion:" + osVersion
                + "\ndeviceName:" + deviceName
                + "\nsimType:" + telOper
                + "\nnetType:" + netType);

        String outOrderNo = (String) params.get("outOrderNo");
        String productId = (String) params.get("productId");
        // quantity must be stored as an Integer and price as a Float; a missing value throws on
        // unboxing and another type throws ClassCastException.
        int quantity = (Integer) (params.get("quantity"));
        float price = (Float) (params.get("price"));
        String extraInfo = (String) params.get("extraInfo");

        String callbackUrl = (String) params.get("callbackUrl");
        String productName = (String) params.get("productName");

        // A non-positive quantity such as 0 or -2 is sent as 1.
        if (quantity <= 0) {
            quantity = 1;
        }

        JsonObject payJO = new JsonObject();
        payJO.addProperty("appId", appid);
        payJO.addProperty("uid", uid);
        payJO.addProperty("appVersion", appVersion);
        payJO.addProperty("sdkVersion", sdkVersion);
        payJO.addProperty("imei", imei);
        payJO.addProperty("imsi", imsi);
        payJO.addProperty("udid", udid);
        payJO.addProperty("channelId", channelId);
        payJO.addProperty("osVersion", osVersion);
        payJO.addProperty("deviceName", deviceName);
        payJO.addProperty("telOper", telOper);
        payJO.addProperty("netType", netType);

        payJO.addProperty("outOrderNo", outOrderNo);
        payJO.addProperty("productId", productId);
        payJO.addProperty("quantity", quantity);
        payJO.addProperty("price", price);
        // This body always carries payMethod "1009", whatever the params hold.
        payJO.addProperty("payMethod", "1009");
        payJO.addProperty("extraInfo", extraInfo);
        payJO.addProperty("callbackUrl", callbackUrl);
        payJO.addProperty("productName", productName);

        HashMap<String, String> extendAttrs = new HashMap<>();

        for (int i = 0; i < extendAttrs.size(); i++) {
            Set<String> key = extendAttrs.keySet();
            for (String it2 : key) {
                payJO.addProperty(it2, extendAttrs.get(it2));
            }
        }

        return payJO;
    }

    /**
     * Reports CANCEL to the handler saved by the last pay call; nothing happens if pay never ran.
     */
    public void cancelPay() {
        if (null != resultHandler) {
            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
        }
    }

    @Override
    protected void onInitialize(Context context) {
        LogUtil.d(TAG, "onInitialize");
        // Registers the plugin's string resource file and commits it, which getString relies on
        // for every user-facing message.
        resourceManager = new ResourceManager(context);
        resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
        resourceManager.commit();
    }

    @Override
    public boolean isEnabled() {
        // Always enabled, with no check on configuration or device.
        return true;
    }

    @Override
    public int getCreateOrderPoint(PaymentMethod method) {
        // Returns 4 for every payment method; the argument is not inspected.
        return 4;
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        super.onCreate(activity, bundle);
        LogUtil.d(TAG, "onCreate");
    }

    public String getString(String key) {
        // A null or empty key returns null without touching resourceManager; any other key needs
        // onInitialize to have run.
        if (!TextUtils.isEmpty(key)) {
            return resourceManager.getString(key);
        }
        return null;
    }
}

/*
 * Runs a single wallet-app payment for the host game and reports the outcome through a
 * PluginResultHandler. pay checks that the WeChat app is installed. It then either opens a deep
 * link it was given (the e-wallet path) or has the server create an order, checks the signed
 * reply, and opens the deep link the server returns. Launching a link sets the static payState to
 * pending. The next onResume sees that flag, clears it, and posts a signed order query; the
 * verified status from that query decides between OK and ERROR. The fields set in pay (payParams,
 * orderId, activity, resultHandler, fromEwallet) are read later by the query, so pay must run
 * before the resume that triggers it.
 */
package com.zalrivio.android.wechath5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrivio.android.wechath5.bean.WxPayData;
import com.zalrivio.android.wechath5.bean.WxPayResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.PluginLifecycle;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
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
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

/**
 * Singleton plugin. Apart from the constants, the fields hold state for the current payment; each
 * pay call overwrites them, and the server callbacks and onResume read them later.
 */
public class WechatPayPluginH5 extends AbstractPaymentPlugin implements PluginLifecycle {

	private static final String TAG = "WechatPayPluginH5";
	private static final int STATUS_SUCCESS = 1;
	private static final int STATUS_FAILED = 2;
	ResourceManager resourceManager = null;

	public static final int STATE_PENDING = 0;
	public static final int STATE_IDLE = 1;
	/**
	 * Static, so it is shared by every caller. It becomes STATE_PENDING only after a deep link is
	 * started. showDialog resets it to STATE_IDLE before querying, so one return to the activity
	 * triggers at most one query.
	 */
	public static int payState = STATE_IDLE;
	PluginResultHandler resultHandler;

	Activity activity;

	private String payMode = "";
	String methodId = "";
	/**
	 * Comes from "order.id" on the e-wallet path or from the server's orderNo after order
	 * creation. initQueryParams gives up when it is null or empty, so no query is sent without it.
	 */
	String orderId = null;
	String productId = "";
	private String productName = "";
	JsonObject callbackInfo = new JsonObject();
	boolean fromEwallet = false;
	private AlertDialog alertDialog;
	/**
	 * Holds the exact map passed to the latest pay call. waitingDialog builds the query from it,
	 * and createPreOrder writes "order.id" into this same map object.
	 */
	private HashMap<String, Object> payParams;

	private WechatPayPluginH5() {

	}

	private static byte[] LOCK = new byte[0];

	private static volatile WechatPayPluginH5 instance = null;

	/**
	 * Double-checked locking on LOCK together with the volatile field, so concurrent first calls
	 * create one object. The log records how many milliseconds the call took.
	 */
	public static WechatPayPluginH5 getInstance() {
		long time = System.currentTimeMillis();
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new WechatPayPluginH5();
				}
			}
		}
		LogUtil.d("leaderboard", "init UserPlugin take time:"
				+ (System.currentTimeMillis() - time));
		return instance;
	}

	public static boolean paymentInProgress = false;

	@Override
	public void pay(HashMap<String, Object> payBeanMap,
			PluginResultHandler resultHandler) {
		// Stored first, so a later onResume query uses this payment's map even if pay returns
		// early with an error.
		payParams = payBeanMap;
		LogUtil.i(TAG, "wechatH5 pay");
		LogUtil.e(TAG, "<---WechatPayPluginH5 pay params");
		Set<String> keys = payBeanMap.keySet();
		for (String key : keys) {
			LogUtil.d(TAG, key + ":" + payBeanMap.get(key) + "\n");
		}
		LogUtil.e(TAG, "WechatPayPluginH5 pay params--->");
		this.resultHandler = resultHandler;
		// The "id" entry is used only for the Count reports. The order body reads its product from
		// the separate "productId" key in initCreateOrderParams.
		productId = (String) payBeanMap.get("id");
		this.productName = (String) payBeanMap.get("productName");
		this.methodId = (String) payBeanMap.get("methodid");
		// Defaults to false when the key is absent, which selects server-side order creation.
		if (payBeanMap.containsKey("fromEwallet")) {
			this.fromEwallet = (Boolean) payBeanMap.get("fromEwallet");
		} else {
			this.fromEwallet = false;
		}
		paymentInProgress = false;
		activity = (Activity) payBeanMap.get("context");
		float price = (Float) payBeanMap.get("price");
		// Without the app, a localized ERROR is reported and nothing else happens: no order is
		// created and payState stays unchanged.
		if (!isWechatAvilible()) {
			super.makeToast(getString("wechat_dont_install"));
			this.resultHandler
					.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR,
							getString("wechat_dont_install")));
		} else {

			Count.onActionReportEventOne(productId,
					Count.DSKY_SDK_WECHAT_H5_PAY_CLICK, methodId);

			HashMap<String, Object> countParams = new HashMap<String, Object>();
			countParams.put("product_id", productId);

			int type = (Integer) payBeanMap.get("type");
			// collect the extras the game passed in the activity intent
			if (type == 3 || payMode == Count.VALUE_ONLINE_NORMAL
					|| payMode == Count.VALUE_ONLINE_FAST) {
				// Every extra from the host activity's launch intent is copied into countParams,
				// except "price", which is removed from the bundle first.
				Bundle extra = activity.getIntent().getExtras();
				if (extra != null) {
					extra.remove("price");
					Set<String> extraKeys = extra.keySet();
					for (String key : extraKeys) {
						countParams.put(key, extra.get(key));
					}
				}
			}

			// The e-wallet path reuses a deep link and order id it already has and skips server
			// order creation. The other path asks the server for both.
			if (fromEwallet) {
				ewalletPay(payBeanMap);
			} else {
				createPreOrder(payBeanMap);
			}
		}
	}

	/**
	 * URL-decodes the supplied deep link as UTF-8 (for example "a%3Db" becomes "a=b", and "+"
	 * becomes a space), stores "order.id" for the later query, and opens the link with
	 * ACTION_VIEW. If decoding fails, it reports ERROR and returns before any state changes.
	 */
	private void ewalletPay(HashMap<String, Object> payBeanMap) {
		String deepLink = (String) payBeanMap.get("deepLink");
		String decodeDeepLink = null;
		try {
			decodeDeepLink = URLDecoder.decode(deepLink, "UTF-8");
			LogUtil.d(TAG, "decodeDeepLink:" + decodeDeepLink);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, e.getMessage()));
			}
			return;
		}
		orderId = (String) payBeanMap.get("order.id");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(decodeDeepLink)));
		// Set after startActivity, so when the user comes back to the activity onResume runs the
		// order query.
		payState = STATE_PENDING;

	}

	/**
	 * Shows a blocking progress dialog, builds signed request parameters, and sends them. Every
	 * exit path, including each server callback, dismisses the dialog itself.
	 */
	private void createPreOrder(final HashMap<String, Object> payBeanMap) {
		LogUtil.e(TAG, "<---WechatPayPlugin createPreOrder");
		Set<String> keys = payBeanMap.keySet();
		for (String key : keys) {
			LogUtil.d(TAG, key + ":" + payBeanMap.get(key) + "\n");
		}
		LogUtil.e(TAG, "WechatPayPlugin createPreOrder--->");
		Activity payActivity = (Activity) payBeanMap.get("context");
		final ProgressDialog dialog = new ProgressDialog(payActivity);
		dialog.setMessage(getString("wechat_createorder"));
		// The dialog cannot be cancelled, by the back key or by a touch outside, so it stays up
		// while the request is in flight.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		HashMap<String, Object> requestPayBean = prepareCreateOrderParams(
				payBeanMap, payActivity);
		// A null or empty map means one of the build steps failed. When initCreateOrderParams has
		// already reported pay_params_error, it has also set resultHandler to null, so this branch
		// does not send a second error.
		if (requestPayBean == null || requestPayBean.size() == 0) {
			try {
				dialog.dismiss();
			} catch (Exception e) {

			}
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, getString("server_error")));
			}
			return;
		}

		// Progress point "0" marks the start of order creation. Success later reports "1" and
		// failure reports "2" under the same event id.
		CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "0",
				null);
		// orderLog is static and replaced on every call. Both callbacks write into the instance
		// created here.
		orderLog = new JsonObject();
		final long startTime = System.currentTimeMillis();
		orderLog.addProperty("startTime", startTime);
		orderLog.addProperty("methodId", 1001);

		OrderCreator.init();
		OrderCreator.send(requestPayBean, new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				LogUtil.d(TAG, "WechatPayPluginH5orderCreate onSuccess");
				try {
					dialog.dismiss();
				} catch (Exception e) {

				}
				LogUtil.d(TAG, "createOrder success response string:"
						+ (String) IxlavikCache.get().get("response_string"));
				// A null result means the server returned nothing usable and is reported as
				// server_busy. Otherwise the sign, the encoded data and the decoded JSON must all
				// be non-empty before parsing.
				if (result != null) {
					if (result instanceof MiriRenPayment) {
						MiriRenPayment createOrderResult = (MiriRenPayment) result;

						String sign = createOrderResult.sign;
						String dataBase64 = createOrderResult.data;
						// The data is decoded only when it is present, so a missing field gives a
						// null JSON string instead of an exception.
						String jsonStr = dataBase64 == null ? null : new String(
								AddressCodec.decode(dataBase64));
						if (sign != null && !TextUtils.isEmpty(sign)
								&& dataBase64 != null
								&& !TextUtils.isEmpty(dataBase64)
								&& jsonStr != null
								&& !TextUtils.isEmpty(jsonStr)) {
							LogUtil.d(TAG, "createOrder response dataBase64:"
									+ dataBase64 + "\n dataJson:" + jsonStr
									+ "\n sign:" + sign);
							MiriRenData dataResult = null;
							try {
								Gson gson = new Gson();
								dataResult = gson.fromJson(jsonStr,
										MiriRenData.class);
							} catch (Exception e) {
								e.printStackTrace();
								if (resultHandler != null) {
									resultHandler.onHandlePluginResult(new PluginResult(
											PluginResult.Status.ERROR,
											getString("server_error")));
								}
								return;
							}
							// The order counts as usable only when it parses and carries a
							// non-empty payInfo.deepLink. The signature is checked after that,
							// before anything is acted on; failing either check reports
							// server_error.
							if (dataResult != null
									&& dataResult.payInfo != null
									&& dataResult.payInfo.deepLink != null
									&& !TextUtils
											.isEmpty(dataResult.payInfo.deepLink)) {
								// Verification runs over the encoded data exactly as received, not
								// over the decoded JSON, which matches how the request signature
								// is built.
								boolean signVerify = dataVerify(dataBase64,
										sign);
								if (signVerify) {
									Count.onActionReportEventOne(productId,
											Count.DSKY_SDK_WECHAT_H5_PAY_CREATE_ORDER,
											methodId);
									// Written into the caller's map, which is also payParams, so
									// the order number is kept alongside the other payment values.
									payBeanMap.put("order.id",
											dataResult.orderNo);
									String gameType = IxlavikCache.get()
											.getConfig("game_type");
									/**
									 * 通知开发者已创建订单，不阻塞后续支付流程
									 */
									if ("1".equals(gameType)) {
										// callbackInfo is a field that lives across payments.
										// addProperty replaces a value that has the same key, so
										// each payment overwrites these three entries.
										callbackInfo.addProperty("extral_info",
												(String) payBeanMap
														.get("extraInfo"));
										callbackInfo.addProperty("server_id",
												(String) payBeanMap
														.get("serverId"));
										callbackInfo.addProperty("order_id",
												dataResult.orderNo);
										if (resultHandler != null) {
											resultHandler
													.onHandlePluginResult(new PluginResult(
															PluginResult.Status.CREATED_ORDER,
															callbackInfo));
										}
									}

									orderLog.addProperty("status", 0);

									long endTime = System.currentTimeMillis();
									// Elapsed time of the request in milliseconds. For example,
									// startTime 1000 and endTime 1350 give 350.
									long time = endTime - startTime;
									orderLog.addProperty("time", time);
									orderLog.addProperty("endTime", endTime);
									orderLog.addProperty("orderId",
											dataResult.orderNo);

									CustomEvent(
											"jh_event_id_createOrder",
											"createOrder",
											orderLog.toString());

									JsonObject point = new JsonObject();
									point.addProperty("orderId",
											dataResult.orderNo);
									point.addProperty("time", time);
									point.addProperty("methodId", 1001);
									CustomEventPoint(
											"jh_event_id_createOrder_point",
											"createOrder", "1",
											point.toString());

									// Assigned before the link is launched, so the query after the
									// user returns asks about this order.
									orderId = dataResult.orderNo;
									String deepLink = dataResult.payInfo.deepLink;
									LogUtil.i(TAG, "deepLink = " + deepLink);
									String decodeDeepLink = null;
									try {
										decodeDeepLink = URLDecoder.decode(
												deepLink, "UTF-8");
										LogUtil.d(TAG, "decodeDeepLink:"
												+ decodeDeepLink);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
										if (resultHandler != null) {
											resultHandler.onHandlePluginResult(new PluginResult(
													PluginResult.Status.ERROR,
													e.getMessage()));
										}
										return;
									}
									// A successful decode gives a non-null string, so this
									// normally opens the link. The else branch reports "deepLink
									// is empty".
									if (decodeDeepLink != null) {
										activity.startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse(decodeDeepLink)));
										payState = STATE_PENDING;

									} else {
										if (resultHandler != null) {
											resultHandler.onHandlePluginResult(new PluginResult(
													PluginResult.Status.ERROR,
													"deepLink is empty"));
										}
									}
								} else {
									if (resultHandler != null) {
										resultHandler
												.onHandlePluginResult(new PluginResult(
														PluginResult.Status.ERROR,
														getString("server_error")));
									}
								}
							} else {
								if (resultHandler != null) {
									resultHandler
											.onHandlePluginResult(new PluginResult(
													PluginResult.Status.ERROR,
													getString("server_error")));
								}
							}
						} else {
							if (resultHandler != null) {
								resultHandler.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR,
										getString("server_error")));
							}
						}
					}
				} else {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_busy")));
					}
				}

			}

			@Override
			public void onFail(ServerError error) {
				// Failures are logged with status 1 plus the server's code and detail, and then
				// with progress point "2".
				orderLog.addProperty("status", 1);
				orderLog.addProperty("errorcode", error.err_code);
				orderLog.addProperty("errormsg", error.err_detail);

				long endTime = System.currentTimeMillis();
				long time = endTime - startTime;
				orderLog.addProperty("time", time);
				orderLog.addProperty("endTime", endTime);

				CustomEvent("jh_event_id_createOrder", "createOrder",
						orderLog.toString());

				JsonObject point = new JsonObject();
				point.addProperty("eCode", error.err_code);
				point.addProperty("eMsg", error.err_detail);
				point.addProperty("time", time);
				point.addProperty("methodId", 1001);
				CustomEventPoint("jh_event_id_createOrder_point",
						"createOrder", "2", point.toString());

				try {
					dialog.dismiss();
				} catch (Exception e) {

				}
				// Error code 2 is reported as OK with the text "already_paid" instead of as a
				// failure. Every other code is reported as ERROR with the error's text.
				if (error.err_code == 2) {
					PluginResult pr = new PluginResult(PluginResult.Status.OK,
							"already_paid");
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(pr);
					}
				} else {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR, error.toString()));
					}
				}
			}
		});

	}

	/**
	 * Appends the configured appKey to the encoded data, takes the uppercase MD5 from
	 * AddressVerifier, and requires an exact, case-sensitive match with sign. A lowercase hex sign
	 * therefore fails. A missing appKey or any exception gives false.
	 */
	final boolean dataVerify(String dataBase64, String sign) {
		boolean dataVerify = false;
		try {
			String appKey = IxlavikCache.get().getConfig("appKey");
			if (appKey != null && !TextUtils.isEmpty(appKey)) {
				String dataAppKey = dataBase64 + appKey;
				LogUtil.d(TAG, "orderCreateDataVerify data:"
						+ dataBase64);
				String signMD5 = AddressVerifier.md5(dataAppKey).toUpperCase();
				LogUtil.d(TAG, "orderCreateDataVerify data md5:" + signMD5);
				if (dataAppKey != null && !TextUtils.isEmpty(dataAppKey)
						&& signMD5 != null && !TextUtils.isEmpty(signMD5)
						&& sign.equals(signMD5)) {
					dataVerify = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG, "orderCreateDataVerify signVerify exception:"
					+ e.getMessage());
		}
		return dataVerify;
	}

	/*
	 * 所有数据字段采用UTF-8
	 */
	private HashMap<String, Object> prepareCreateOrderParams(
			HashMap<String, Object> payBeanMap, Activity activity) {
		// Pipeline: JSON, then UTF-8 bytes, then AddressCodec text, then a sign equal to the
		// uppercase MD5 of that text plus appKey. Both the sign and the data are URL-encoded for
		// transport. Any failed step returns null, which createPreOrder treats as a server error.
		JsonObject initParams = initCreateOrderParams(payBeanMap, activity);
		if (initParams == null) return null;

		String dataStr = null;
		try {
			dataStr = AddressCodec.encode(initParams.toString().getBytes(
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		if (dataStr == null || TextUtils.isEmpty(dataStr)) {
			return null;
		}
		String appKey = IxlavikCache.get().getConfig("appKey");
		if (appKey == null || TextUtils.isEmpty(appKey)) {
			return null;
		}

		// The digest is computed over dataStr before it is URL-encoded. Encoding first would
		// change the digest the server compares against.
		String dataAppKeyStr = dataStr + appKey;
		String signStr = null;
		try {
			signStr = AddressVerifier.md5(
					dataAppKeyStr.toString().getBytes("UTF-8")).toUpperCase();
			signStr = URLEncoder.encode(signStr, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (signStr == null || TextUtils.isEmpty(signStr))
			return null;
		LogUtil.d(TAG, "===> createOrder data:" + dataStr
				+ "\n sign:" + signStr);

		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("data", URLEncoder.encode(dataStr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		params.put("sign", signStr);
		params.put("signType", "MD5");

		return params;
	}

	/**
	 * Gathers app identity from IxlavikCache, device details from DeviceInfo and UdidUtil, and
	 * order details from payBeanMap into one flat JSON body.
	 */
	private JsonObject initCreateOrderParams(
			HashMap<String, Object> payBeanMap, Activity activity) {
		LogUtil.d(TAG, "WechatPayPlugin initCreateOrderParams");
		String appId = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");
		String appVersion = DeviceInfo.getAppVersion(activity);
		String sdkVersion = IxlavikCache.get().getSdkVersion();
		String imei = DeviceInfo.getImei(activity);
		String imsi = DeviceInfo.getImsi(activity);
		String udid = UdidUtil.getUdid(activity);
		String channelId = (String) IxlavikCache.get().get("channel_id");
		String osVersion = (String) payBeanMap.get("osVersion");
		String deviceName = (String) IxlavikCache.get().get("deviceName");
		String telOper = (String) payBeanMap.get("telOper");
		String netType = DeviceInfo.getNetType(activity);
		String outOrderNo = (String) payBeanMap.get("outOrderNo");
		String productId = (String) payBeanMap.get("productId");
		int quantity = (Integer) payBeanMap.get("quantity");
		float price = (Float) payBeanMap.get("price");
		String payMethod = (String) payBeanMap.get("payMethod");
		String extraInfo = (String) payBeanMap.get("extraInfo");
		String callbackUrl = (String) payBeanMap.get("callbackUrl");
		// Defaults: an empty payMethod or "-1" becomes "1001", and a quantity of 0 or less becomes
		// 1, so quantity 0 is sent as 1.
		if (TextUtils.isEmpty(payMethod) || "-1".equals(payMethod)) {
			payMethod = "1001";
		}
		if (quantity <= 0) {
			quantity = 1;
		}

		// The order number, appId, uid, channel, product and pay method are required. If one is
		// missing, pay_params_error is reported and the handler is cleared, which stops the later
		// callbacks for this payment from reporting again.
		if ((outOrderNo == null || TextUtils.isEmpty(outOrderNo)
				|| appId == null || TextUtils.isEmpty(appId)
				|| uid == null || TextUtils.isEmpty(uid)
				|| channelId == null || TextUtils.isEmpty(channelId)
				|| productId == null || TextUtils.isEmpty(productId)
				|| payMethod == null || TextUtils.isEmpty(payMethod))
				&& resultHandler != null) {
			resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR,
					getString("pay_params_error")));
			resultHandler = null;
			return null;
		}

		JsonObject initJson = new JsonObject();
		initJson.addProperty("appId", appId);
		initJson.addProperty("uid", uid);
		initJson.addProperty("appVersion", appVersion);
		initJson.addProperty("sdkVersion", sdkVersion);
		initJson.addProperty("imei", imei);
		initJson.addProperty("imsi", imsi);
		initJson.addProperty("udid", udid);
		initJson.addProperty("channelId", channelId);
		initJson.addProperty("osVersion", osVersion);
		initJson.addProperty("deviceName", deviceName);
		initJson.addProperty("telOper", telOper);
		initJson.addProperty("netType", netType);
		initJson.addProperty("outOrderNo", outOrderNo);
		initJson.addProperty("productId", productId);
		initJson.addProperty("quantity", quantity);
		initJson.addProperty("price", price);
		initJson.addProperty("payMethod", payMethod);
		initJson.addProperty("extraInfo", extraInfo);
		initJson.addProperty("callbackUrl", callbackUrl);
		// productName comes from the field set in pay, not from the map.
		initJson.addProperty("productName", productName);
		return initJson;
	}

	@Override
	public boolean isEnabled() {
		// always enabled
		return true;
	}

	@Override
	public boolean shouldFilter(HashMap<String, Object> payBeanMap) {
		// Filters the method out when there is no network or the app is not installed.
		if (!DeviceInfo.isNetworkAvailable(IxlavikCache.get()
				.getApplicationContext())
				|| !isWechatAvilible()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isWechatAvilible() {
		// Availability depends only on whether this package is installed, checked through the
		// application context.
		String packageName = "com.tencent.mm";
		boolean avilible = DeviceInfo.isAppInstalled(IxlavikCache.get()
				.getApplicationContext(), packageName);
		LogUtil.i(TAG, "isWechatAvilible" + avilible);
		return avilible;
	}

	@Override
	public void onResume(Activity activity) {
		LogUtil.i(TAG, "wechatH5 onResume = " + payState);
		if (payState == STATE_PENDING) { // back from WeChat: query the order result
			showDialog(activity);
		}
		// The superclass hook runs after the query dialog has been started.
		super.onResume(activity);
	}

	private void showDialog(Context ctx) {
		// Resetting before the request means a second resume while the query is running does not
		// start another query.
		payState = STATE_IDLE;
		waitingDialog(ctx);
	}

	private void waitingDialog(Context ctx) {
		// The field is replaced on every query, so dismissProgressDialog always targets the most
		// recent dialog.
		waitingDialog = new ProgressDialog(ctx);
		waitingDialog.setMessage(getString("wechat_search_results"));
		waitingDialog.setCancelable(false);
		waitingDialog.setCanceledOnTouchOutside(false);
		waitingDialog.show();

		// Built from payParams and the activity saved in pay, not from ctx. With no map, no
		// activity or no orderId, the result is null and wechat_buy_fail is reported.
		HashMap<String, Object> params = prepareQueryParams(payParams,
				activity);
		if (params == null || params.size() == 0) {
			dismissProgressDialog();
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, getString("wechat_buy_fail")));
			}
			return;
		}
		Set<String> keys = params.keySet();
		for (String key : keys) {
			LogUtil.d(TAG, key + ":" + params.get(key));
		}

		// POSTs the signed query to app/orderQuery. RequestExecutor hands back the response as a
		// WxPayData through the callback.
		RequestExecutor.makeRequestInBackground("POST",
				"app/orderQuery",
				params, 1118464,
				WxPayData.class, new RequestCallback() {

					@Override
					public void onSuccess(Object result) {

						dismissProgressDialog();
						LogUtil.d(TAG, "orderQuery success response string:"
								+ (String) IxlavikCache.get().get("response_string"));
						if (result != null) {
							if (result instanceof WxPayData) {
								WxPayData queryResult = (WxPayData) result;

								String sign = queryResult.sign;
								String dataBase64 = queryResult.data;
								String jsonStr = dataBase64 == null ? null : new String(
										AddressCodec.decode(dataBase64));
								// The same presence checks as order creation. Any failure here,
								// including a parse or signature failure, is reported as
								// wechat_buy_fail.
								if (sign != null && !TextUtils.isEmpty(sign)
										&& dataBase64 != null
										&& !TextUtils.isEmpty(dataBase64)
										&& jsonStr != null
										&& !TextUtils.isEmpty(jsonStr)) {
									LogUtil.d(TAG,
											"orderQuery response dataBase64:"
													+ dataBase64
													+ "\n dataJson:" + jsonStr
													+ "\n sign:" + sign);
									WxPayResult payResult = null;
									try {
										Gson gson = new Gson();
										payResult = gson.fromJson(jsonStr,
												WxPayResult.class);
									} catch (Exception e) {
										e.printStackTrace();
										if (resultHandler != null) {
											resultHandler
													.onHandlePluginResult(new PluginResult(
															PluginResult.Status.ERROR,
															getString("wechat_buy_fail")));
										}
										return;
									}
									if (payResult == null) {
										if (resultHandler != null) {
											resultHandler
													.onHandlePluginResult(new PluginResult(
															PluginResult.Status.ERROR,
															getString("wechat_buy_fail")));
										}
									} else {
										LogUtil.d(TAG,
												"orderQuery payResult:"
														+ payResult.toString());
										boolean signVerify = dataVerify(
												dataBase64, sign);
										LogUtil.d(TAG,
												"orderQuery signVerify:"
														+ signVerify);
										if (signVerify) {
											// Only STATUS_SUCCESS counts as paid, and that result
											// carries orderId. Any other status, including
											// STATUS_FAILED, reports ERROR. The Count events
											// differ depending on whether the payment came from
											// the e-wallet.
											if (STATUS_SUCCESS == payResult.status) {
												// 支付成功
												resultHandler
														.onHandlePluginResult(new PluginResult(
																PluginResult.Status.OK,
																orderId));
												if (fromEwallet) {
													Count.onActionReportEventOne(
															productId,
															Count.DSKY_SDK_EWALLET_WX_PAY_PAY_SUCCESS,
															methodId);
												} else {
													Count.onActionReportEventOne(
															productId,
															Count.DSKY_SDK_WECHAT_H5_PAY_SUCCESS,
															methodId);
												}

											} else {
												resultHandler
														.onHandlePluginResult(new PluginResult(
																PluginResult.Status.ERROR,
																getString("wechat_buy_fail")));
												if (fromEwallet) {
													Count.onActionReportEventOne(
															productId,
															Count.DSKY_SDK_EWALLET_WX_PAY_PAY_FAILED,
															methodId);
												} else {
													Count.onActionReportEventOne(
															productId,
															Count.DSKY_SDK_WECHAT_H5_PAY_FAILED,
															methodId);
												}
											}
										} else {
											if (resultHandler != null) {
												resultHandler
														.onHandlePluginResult(new PluginResult(
																PluginResult.Status.ERROR,
																getString("wechat_buy_fail")));
											}
										}
									}
								} else {
									if (resultHandler != null) {
										resultHandler
												.onHandlePluginResult(new PluginResult(
														PluginResult.Status.ERROR,
														getString("wechat_buy_fail")));
									}
								}
							}
						} else {
							if (resultHandler != null) {
								resultHandler
										.onHandlePluginResult(new PluginResult(
												PluginResult.Status.ERROR,
												getString("wechat_buy_fail")));
							}
						}
					}

					@Override
					public void onFail(ServerError error) {
						LogUtil.i(TAG, error.toString());
						dismissProgressDialog();

						// The ServerError object itself is passed as the result's payload, not a
						// localized string.
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR, error));
						if (fromEwallet) {
							Count.onActionReportEventOne(productId,
									Count.DSKY_SDK_EWALLET_WX_PAY_PAY_FAILED,
									methodId);

						} else {
							Count.onActionReportEventOne(productId,
									Count.DSKY_SDK_WECHAT_H5_PAY_FAILED,
									methodId);
						}

					}
				});
	}

	/**
	 * Dismisses only a dialog that is still showing. Exceptions, for example from a window that is
	 * already gone, are printed and swallowed.
	 */
	final void dismissProgressDialog() {
		try {
			if (waitingDialog != null && waitingDialog.isShowing())
				waitingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ProgressDialog waitingDialog = null;

	@Override
	public int getCreateOrderPoint(PaymentMethod pm) {
		// Returns 4 whatever payment method is passed in.
		return 4;
	}

	@Override
	protected void onInitialize(Context context) {
		// 多语言功能初始化
		resourceManager = new ResourceManager(context);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.commit();
	}

	/**
	 * An empty or null key returns null without a lookup.
	 */
	public String getString(String key) {
		String resourceString = null;
		if (!TextUtils.isEmpty(key)) {
			resourceString = resourceManager.getString(key);
		}
		return resourceString;
	}

	/*
	 * 所有数据字段采用UTF-8
	 */
	private HashMap<String, Object> prepareQueryParams(
			HashMap<String, Object> payBeanMap, Activity activity) {
		// Follows the same encode, sign and URL-encode pipeline as prepareCreateOrderParams, with
		// an extra guard for an empty map or a missing activity.
		if (payBeanMap == null || payBeanMap.size() == 0 || activity == null) {
			return null;
		}
		JsonObject initParams = initQueryParams(payBeanMap, activity);
		if (initParams == null) {
			return null;
		}

		String dataStr = null;
		try {
			dataStr = AddressCodec.encode(initParams.toString().getBytes(
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		if (dataStr == null || TextUtils.isEmpty(dataStr)) {
			return null;
		}
		String appKey = IxlavikCache.get().getConfig("appKey");
		if (appKey == null || TextUtils.isEmpty(appKey)) {
			return null;
		}
		String dataAppKeyStr = dataStr + appKey;
		String signStr = null;
		try {
			signStr = AddressVerifier.md5(
					dataAppKeyStr.toString().getBytes("UTF-8")).toUpperCase();
			signStr = URLEncoder.encode(signStr, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (signStr == null || TextUtils.isEmpty(signStr))
			return null;
		LogUtil.d(TAG, "===> prepareQueryParams data:" + dataStr
				+ "\n sign:" + signStr);

		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("data", URLEncoder.encode(dataStr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		params.put("sign", signStr);
		params.put("signType", "MD5");
		return params;
	}

	/**
	 * The query body has only appId, the orderId field and payMethod, with payMethod defaulted as
	 * at order creation. It returns null when appId or orderId is missing.
	 */
	private JsonObject initQueryParams(HashMap<String, Object> payBeanMap,
			Activity activity) {
		String appId = (String) IxlavikCache.get().get("appId");
		String payMethod = (String) payBeanMap.get("payMethod");
		if (TextUtils.isEmpty(payMethod) || "-1".equals(payMethod)) {
			payMethod = "1001";
		}
		if (orderId == null || TextUtils.isEmpty(orderId) || appId == null
				|| TextUtils.isEmpty(appId)) {
			return null;
		}
		LogUtil.d(TAG, "WechatPayPluginH5 initQueryParams appid:" + appId
				+ ",orderId:" + orderId + ",payMethod:" + payMethod);

		JsonObject initJson = new JsonObject();
		initJson.addProperty("appId", appId);
		initJson.addProperty("orderNo", orderId);
		initJson.addProperty("payMethod", payMethod);
		return initJson;
	}

	/**
	 * Loads the logging class by name and invokes its CustomEvent(String, String, String)
	 * reflectively. Because a static method ignores the receiver, passing clazz works. Any
	 * failure, such as the class being absent, is silently ignored, so this analytics call is
	 * optional.
	 */
	public static void CustomEvent(String id, String label, String json) {
		try {
			Class clazz = Class
					.forName("com.miriren.android.DskyDlogPlugin");
			Method m = clazz.getDeclaredMethod("CustomEvent", String.class,
					String.class, String.class);
			m.setAccessible(true);
			m.invoke(clazz, id, label, json);

		} catch (Exception ex) {

		}
	}

	/**
	 * Works the same way as CustomEvent, for the four-argument CustomEventPoint. A missing class
	 * or method is silently ignored.
	 */
	public static void CustomEventPoint(String id, String label, String point,
			String json) {
		try {
			Class clazz = Class
					.forName("com.miriren.android.DskyDlogPlugin");
			Method m = clazz.getDeclaredMethod("CustomEventPoint", String.class,
					String.class, String.class, String.class);
			m.setAccessible(true);
			m.invoke(clazz, id, label, point, json);

		} catch (Exception ex) {

		}
	}

	/**
	 * Shared by all calls. Each createPreOrder replaces it, and both of that request's callbacks
	 * add to it before it is serialized for CustomEvent.
	 */
	static JsonObject orderLog = null;
}

/*
 * Runs an Alipay password-free payment flow. pay() reads the order from the params map and then
 * takes one of two routes: it starts agreement signing (in the Alipay app through a deep link, or
 * in an in-game dialog), or, for a user flagged as signed in the "ixlavik_p" preferences, it goes
 * on to createOrder(), showing a confirm dialog first unless wallet_sign_status is "success" or
 * the alipay_fast_show config turns the dialog off. Every server request is built by
 * prepareParams(), which sends a JSON body as Base64 data with an uppercased MD5 sign over data
 * plus appKey, and every response is checked by dataVerify() before its fields are acted on. pay()
 * sets payParams, resultHandler, methodId, productId and productName, and later callbacks read
 * them, so pay() must run before the sign, verify and order methods. A successful signing writes
 * isAlipayFastUser=true and sets needsSuccessDialog, so the order result is shown through a
 * sign-success dialog first.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalrivio.android.alipay.nopwd.bean.SignAckVerify;
import com.zalrivio.android.alipay.nopwd.bean.SignGame;
import com.zalrivio.android.alipay.nopwd.bean.SignQuery;
import com.zalrivio.android.alipay.nopwd.request.CreateOrderRequest;
import com.zalrivio.android.alipay.nopwd.request.SignGameRequest;
import com.zalrivio.android.alipay.nopwd.request.SignGameVerifyRequest;
import com.zalrivio.android.alipay.nopwd.request.SignQueryRequest;
import com.zalrivio.common.util.codec.Base64Helper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.ServerConfig;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.ThirdPayPaymentAbstract;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.Base64Codec;
import com.zalrivio.lib.utils.DeviceInfo;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.Md5Util;
import com.zalrivio.lib.utils.UdidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

//支付宝免密付
public class AlipayFastPlugin extends ThirdPayPaymentAbstract {

	// 开启免密支付对话框
	Dialog agreementDialog;
	/**
	 * Order parameters from the last pay() call. The signing callbacks also store apply_id,
	 * alipay_user_id and wallet_sign_status here, and later steps read them back from this map.
	 */
	HashMap<String, Object> payParams;
	private ResourceManager resourceManager;

	private String payFrom = "";
	private boolean subscription = false;

	private static final String logTag = "AlipayFastPlugin";

	public static final String payParamsKey = "pay_params";
	/**
	 * Selectors passed to prepareParams() to pick which JSON body builder runs. createOrderType is
	 * also the value getCreateOrderPoint() reports.
	 */
	public static final int signQueryType = 1;
	public static final int signGameType = 2;
	public static final int signVerifyType = 3;
	public static final int createOrderType = 4;

	/**
	 * Static, so every instance shares the handler from the latest pay() call. onNewIntent, the
	 * order callbacks and the confirm flow all report to it.
	 */
	public static PluginResultHandler resultHandler;
	String methodId;
	String productId;

	// 下单成功后是否先弹出签约成功对话框
	boolean needsSuccessDialog;

	@Override
	public int getCreateOrderPoint(PaymentMethod paymentMethod) {
		return createOrderType;
	}

	/**
	 * The casts assume that price is a Float, customDiscount is a numeric String and subscription
	 * is a Boolean in params, so a missing or differently typed entry throws here. Unsigned users
	 * sign in the Alipay app only when it is installed and usewallet is "true"; otherwise they
	 * sign in the in-game dialog.
	 */
	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler handler) {

		payParams = params;
		resultHandler = handler;

		payFrom = (String) params.get("pay_from");
		productId = (String) payParams.get("id");
		methodId = (String) payParams.get("methodid");

		LogUtil.d(logTag, "alipay pay_from = " + payFrom);

		LogUtil.d(logTag, "===>entry alipay no password pay!!!");

		Activity pContext = (Activity) params.get("context");

		float price = (Float) params.get("price");
		productName = (String) params.get("name");

		double customDiscount = Double.parseDouble((String) params
				.get("customDiscount"));

		String useWallet = (String) params.get("usewallet");
		String wallet_sign_status = (String) params.get("wallet_sign_status");

		subscription = (Boolean) params.get("subscription");

		LogUtil.i(logTag, "usewallet =  " + useWallet);

		// Only the locally saved flag decides between signing and ordering; no server query is
		// made at this point.
		if (!hadAgreenment()) {

			Log.i(logTag, "no agreenmentsign...");

			if (this.isAlipayAppExists() && "true".equals(useWallet)) {
				alipayAgreementInApp(pContext);
			} else {
				agreenmentSignDialog(pContext);
			}
		} else {

			if ("success".equals(wallet_sign_status)) {
				createOrder();
			} else {

				// When the confirm dialog is skipped, needsSuccessDialog is cleared so the order
				// result goes straight to paySuccessCallback instead of through the sign-success
				// dialog.
				if (getAlipayFastPayConfig()) {
					payBuyDialog(pContext, productName, price, customDiscount);
				} else {
					needsSuccessDialog = false;
					createOrder();
				}
			}
		}
	}

	/**
	 * 判断是否打开支付宝免密支付确认弹出很
	 */
	private boolean getAlipayFastPayConfig() {
		// An absent or empty config shows the dialog. Otherwise Boolean.parseBoolean decides, so
		// only "true" in any letter case shows it; for example, "yes" or "1" gives false and hides
		// it.
		String alipayFastShow = (String) IxlavikCache.get().getConfig(
				"alipay_fast_show");

		if (!TextUtils.isEmpty(alipayFastShow)) {
			return Boolean.parseBoolean(alipayFastShow);
		} else {
			return true;
		}
	}

	/**
	 * 弹出免密支付签约对话框
	 */
	private void agreenmentSignDialog(Context pContext) {

		// The dialog is kept in agreementDialog so that dismissDialog() can close it once an order
		// request returns.
		agreementDialog = AddressCodec.getInstance().createAgreementDialog(
				pContext, new AddressVerifier(this));

		agreementDialog.show();

	}

	// 支付宝支付参数准备
	private HashMap<String, Object> prepareParams(int type,
			HashMap<String, Object> params, Activity context) {

		// The body is chosen by type, and the four constants above are the values handled. The
		// steps then run in order: build the JSON, Base64 it from UTF-8 bytes, then sign. Any
		// encoding failure returns null instead of a map.
		JsonObject result = null;

		if (type == signQueryType) {
			result = this.initSignQueryParams(params, context);
		} else if (type == signGameType) {
			result = this.initSignGameParams(params, context);
		} else if (type == signVerifyType) {
			result = this.initSignVerifyParams(params, context);
		} else if (type == createOrderType) {
			result = this.initCreateOrderParams(params, context);
		}

		String data = null;

		try {
			// data is the Base64 text of the UTF-8 JSON. This same text, not the JSON itself, is
			// what the signature covers and what the server receives.
			data = Base64Codec.encode(result.toString().getBytes("UTF-8"));

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			return null;
		}

		String sign = null;
		HashMap<String, Object> map = null;
		if (data != null && !TextUtils.isEmpty(data)) {
			// With no appKey configured, map stays null, so the caller gets no request map.
			String appKey = (String) IxlavikCache.get().getConfig("appKey");

			if (appKey != null && !TextUtils.isEmpty(appKey)) {

				String dataAndAppKey = data + appKey;

				try {
					// For data D and appKey K, the sign is the uppercased Md5Util.md5 result over
					// the UTF-8 bytes of D followed by K, then URL-encoded. dataVerify rebuilds
					// the same value to check responses.
					sign = URLEncoder.encode(Md5Util.md5(
							dataAndAppKey.toString().getBytes("UTF-8"))
							.toUpperCase(), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();

					return null;
				}

				if (sign != null && !TextUtils.isEmpty(sign)) {

					LogUtil.d(logTag, "===> createOrder data:" + data
							+ "\n sign:" + sign);

					map = new HashMap<String, Object>();
					try {
						// data is URL-encoded so that any '+', '/' or '=' from Base64 survives
						// form transport, while the sign was computed over the unencoded text.
						map.put("data", URLEncoder.encode(data, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();

						return null;
					}
					map.put("sign", sign);
					map.put("signType", "MD5");

				}
			}
		}

		return map;
	}

	/**
	 * 用于支付宝免密支付：查询协议状态
	 */
	private JsonObject initSignQueryParams(HashMap<String, Object> params,
			Activity context) {

		// Only appId and uid from the cache go into the body, so callers may pass null for params
		// and context.
		String aid = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");

		JsonObject par = new JsonObject();
		par.addProperty("appId", aid);
		par.addProperty("uid", uid);

		return par;
	}

	/**
	 * 用于支付宝免密支付：签约确认验证
	 */
	private JsonObject initSignVerifyParams(HashMap<String, Object> params,
			Activity context) {

		LogUtil.d("AlipayFastPlugin", "AlipayFastPlugin getUserInfoParams");

		// ack_no comes from thirdPaySignAckVerify's argument, and apply_id comes from the signGame
		// response stored in payParams.
		JsonObject par = new JsonObject();

		par.addProperty("ack_no", (String) params.get("ack_no"));
		par.addProperty("apply_id", (String) params.get("apply_id"));

		return par;
	}

	/**
	 * 创建订单数据上传服务器之前，用于构造上传数据
	 */
	private JsonObject initCreateOrderParams(HashMap<String, Object> params,
			Activity context) {

		LogUtil.d("AlipayFastPlugin", "initCreateOrderParams");

		String appId = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");

		String channelId = (String) IxlavikCache.get().get("channel_id");
		String deviceName = (String) IxlavikCache.get().get("deviceName");

		// Device and app identifiers are read fresh for each order. context must not be null here;
		// createOrder passes the cached current activity.
		String appVersion = DeviceInfo.getAppVersion(context);
		String sdkVersion = IxlavikCache.get().getSdkVersion();
		String imei = DeviceInfo.getImei(context);
		String imsi = DeviceInfo.getImsi(context);
		String udid = UdidUtil.getUdid(context);
		String netType = DeviceInfo.getNetType((Context) context);

		String osVersion = android.os.Build.VERSION.RELEASE;

		String simType = DeviceInfo.getSimType(context);

		LogUtil.d("AlipayFastPlugin",
				"createDskyOrderBeforePaid params:\nappid:" + appId + "\nuid:"
						+ uid + "\nappVersion:" + appVersion + "\nsdkVersion:"
						+ sdkVersion + "\nimei:" + imei + "\nimsi:" + imsi
						+ "\nudid:" + udid + "\nchannelId:" + channelId
						+ "\nosVersion:" + osVersion + "\ndeviceName:"
						+ deviceName + "\nsimType:" + simType + "\nnetType:"
						+ netType);

		// The keys here differ from the ones pay() reads (productId and productName here, id and
		// name there). quantity must be an Integer and price a Float, or the casts throw.
		String outOrderNo = (String) params.get("outOrderNo");
		String productId = (String) params.get("productId");
		int quantity = (Integer) params.get("quantity");
		float price = (Float) params.get("price");
		String extraInfo = (String) params.get("extraInfo");
		String callbackUrl = (String) params.get("callbackUrl");
		String productName = (String) params.get("productName");

		// A zero or negative quantity is sent as 1.
		if (quantity <= 0) {
			quantity = 1;
		}

		JsonObject par = new JsonObject();
		par.addProperty("appId", appId);
		par.addProperty("uid", uid);
		par.addProperty("appVersion", appVersion);
		par.addProperty("sdkVersion", sdkVersion);
		par.addProperty("imei", imei);
		par.addProperty("imsi", imsi);
		par.addProperty("udid", udid);
		par.addProperty("channelId", channelId);
		par.addProperty("osVersion", osVersion);
		par.addProperty("deviceName", deviceName);
		par.addProperty("telOper", simType);// 运营商
		par.addProperty("netType", netType);

		par.addProperty("outOrderNo", outOrderNo);
		par.addProperty("productId", productId);
		par.addProperty("quantity", quantity);
		par.addProperty("price", price);
		// The payMethod value is fixed for every order from this plugin.
		par.addProperty("payMethod", "1008");

		par.addProperty("extraInfo", extraInfo);
		par.addProperty("callbackUrl", callbackUrl);
		par.addProperty("productName", productName);

		HashMap<String, String> thirdPayMap = new HashMap<String, String>();

		for (int i = 0; i < thirdPayMap.size(); i++) {
			for (String s : thirdPayMap.keySet()) {
				par.addProperty(s, thirdPayMap.get(s));
			}
		}

		return par;
	}

	/**
	 * 免密支付：游戏内签约
	 */
	private JsonObject initSignGameParams(HashMap<String, Object> params,
			Activity context) {

		// The signing body adds the phone number and Alipay logon id that thirdPayAgreementSign
		// put into its copy of the params.
		LogUtil.d("AlipayFastPlugin", "EWalletPlugin getUserInfoParams");

		String aid = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");

		JsonObject par = new JsonObject();
		par.addProperty("appId", aid);
		par.addProperty("uid", uid);

		par.addProperty("mobile", (String) params.get("mobile"));
		par.addProperty("alipay_logon_id",
				(String) params.get("alipay_logon_id"));

		return par;
	}

	// 支付宝支付数据验证
	final boolean dataVerify(String json, String sign) {

		// Recomputes the uppercased MD5 of the received Base64 text plus appKey and requires an
		// exact match with sign. Callers pass the Base64 data, not the decoded JSON, which matches
		// how prepareParams signs. A missing appKey gives false, and any exception, such as one
		// from a null sign, also ends in false.
		boolean isVerifySuc = false;

		try {

			String appKey = (String) IxlavikCache.get().getConfig("appKey");

			if (appKey != null && !TextUtils.isEmpty(appKey)) {
				String dataAndAppKey = json + appKey;

				String md5 = Md5Util.md5(dataAndAppKey).toUpperCase();

				LogUtil.d(logTag, "orderCreateDataVerify data md5:" + md5);

				if (dataAndAppKey != null && !TextUtils.isEmpty(dataAndAppKey)
						&& md5 != null && !TextUtils.isEmpty(md5)
						&& sign.equals(md5)) {
					isVerifySuc = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(logTag,
					"orderCreateDataVerify signVerify exception:"
							+ e.getMessage());

			return isVerifySuc;
		}

		return isVerifySuc;
	}

	/**
	 * Static so that dissmissPaydialog() can close it without an instance. createOrder's callbacks
	 * also close it when an order succeeds or the user turns out to be unsigned.
	 */
	static Dialog payDialog;

	String productName;

	// 弹出免密支付购买确认对话框
	private void payBuyDialog(Context context, String productName, float price,
			double customDiscount) {

		payDialog = MethodNames.getInstance().createPayDialog(context,
				productName, price, customDiscount, new PayBuyListener(this));

		payDialog.show();

	}

	// 创建支付宝免密订单请求
	final void createOrder() {

		// Uses the cached current activity, not the context from pay(), both for the progress
		// dialog and for the device info in the body. The dialog cannot be cancelled, so it stays
		// up until a callback dismisses it.
		final Activity context = IxlavikCache.get().getCurrentActivity();

		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Relies on payParams having been set by pay(); the map prepareParams returns, null
		// included, is passed on to the request.
		HashMap<String, Object> params = prepareParams(createOrderType,
				payParams, context);

		CreateOrderRequest.getInstance();
		CreateOrderRequest.createOrder(params, new RequestCallback() {

			@Override
			public void onSuccess(Object responseData) {

				// dismissDialog also closes any open agreement dialog, so a signing flow that ends
				// in an order leaves no agreement dialog behind.
				dismissDialog(dialog);

				if (payDialog != null && payDialog.isShowing()) {
					payDialog.dismiss();
				}

				try {
					dialog.dismiss();
				} catch (Exception e) {
				}

				if (responseData != null) {
					MiriRenPayment dpp = (MiriRenPayment) responseData;

					String sign = dpp.sign;
					String dataBase64 = dpp.data;
					// Decoding runs only when data is present. The signature check below still
					// uses the Base64 text, not this JSON.
					String json = dataBase64 == null ? null : new String(Base64Codec.decode(dataBase64));

					if (sign != null && !TextUtils.isEmpty(sign)
							&& dataBase64 != null
							&& !TextUtils.isEmpty(dataBase64) && json != null
							&& !TextUtils.isEmpty(json)) {
						MiriRenData data = null;
						try {
							// The JSON is parsed before the signature is checked, but the parsed
							// data is used only after dataVerify passes.
							data = new Gson().fromJson(json, MiriRenData.class);
						} catch (Exception e) {

							e.printStackTrace();

							if (resultHandler != null) {
								resultHandler
										.onHandlePluginResult(new PluginResult(
												PluginResult.Status.ERROR,
												getString("server_error")));
							}

							return;
						}

						if (dataVerify(dataBase64, sign)) {
							Count.onActionReportEventSingle(
									Count.DSKY_SDK_FAST_ALIPAY_SUCCESS);

							// needsSuccessDialog is set true only by the two successful signing
							// paths and cleared only on the skip-dialog path in pay(), so its
							// value can carry over between pay() calls.
							if (needsSuccessDialog) {
								showPaySuccessDialogByAgreenmentSign(context,
										methodId, productId, data);
							} else {
								paySuccessCallback(methodId, productId, data);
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
				} else {
					// A null response is reported as server_busy, while a response with missing,
					// unparsable or unverified parts is reported as server_error.
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_busy")));
					}
				}
			}

			@Override
			public void onFail(ServerError serverError) {

				Count.onActionReportEventSingle(
						Count.DSKY_SDK_FAST_ALIPAY_FAIL);

				dismissDialog(dialog);

				// On this code the local isAlipayFastUser flag is cleared, so the next pay() goes
				// through signing again instead of ordering directly.
				if (serverError.err_code == 4000706) {
					// 用户未签约
					if (payDialog != null && payDialog.isShowing()) {
						payDialog.dismiss();
					}

					Toast.makeText(context,
							getString("alipay_fail_un_sign"), Toast.LENGTH_SHORT)
							.show();

					SharedPreferences preferences = context
							.getSharedPreferences("ixlavik_p",
									Context.MODE_PRIVATE);

					preferences.edit().putBoolean("isAlipayFastUser", false)
							.commit();

				}

				if (serverError.err_code == 10000 && resultHandler != null) {
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR,
							serverError.toString()));

				} else {
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, serverError.toString()));
				}
			}

		});

		// The create-order event is counted right after the request call returns, not inside a
		// callback.
		Count.onActionReportEventSingle(
				Count.DSKY_SDK_FAST_ALIPAY_CREATE_ORDER);

	}

	/**
	 * Reads the same preference file and key that the signing paths write and that the
	 * unsigned-user failure clears; the result is false when the key was never written.
	 */
	private boolean hadAgreenment() {
		SharedPreferences preferences = IxlavikCache.get()
				.getApplicationContext()
				.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);

		return preferences.getBoolean("isAlipayFastUser", false);
	}

	@Override
	protected void onInitialize(Context context) {
		// resourceManager is created only here, so getString() depends on onInitialize having run
		// first.
		resourceManager = new ResourceManager(context);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.addDrawablePath("miriren/resouce", "drawable");
		resourceManager.commit();
	}

	public String getString(String key) {
		// An empty or null key returns null without touching the resources.
		if (!TextUtils.isEmpty(key)) {
			return resourceManager.getString(key);
		} else {
			return null;
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void thirdPayAgreementQuery(final PluginResultHandler handler) {

		// Asks the server for the agreement status. The result is OK with the raw response only
		// when the verified status is "NORMAL"; any other status returns ERROR carrying the
		// decoded JSON so the caller can read it.
		HashMap<String, Object> params = prepareParams(signQueryType, null,
				null);

		SignQueryRequest.getInstance();

		RequestCallback callback = new RequestCallback() {

			@Override
			public void onSuccess(Object responseData) {

				if (responseData != null) {
					MiriRenPayment dpp = (MiriRenPayment) responseData;

					String sign = dpp.sign;
					String dataBase64 = dpp.data;
					String json = new String(Base64Codec.decode(dataBase64));

					if (sign != null && !TextUtils.isEmpty(sign)
							&& dataBase64 != null
							&& !TextUtils.isEmpty(dataBase64) && json != null
							&& !TextUtils.isEmpty(json)) {
						SignQuery qData = null;
						try {
							qData = new Gson().fromJson(json, SignQuery.class);
						} catch (Exception e) {

							e.printStackTrace();

							if (handler != null) {
								handler.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR,
										getString("server_error")));
							}

							return;
						}

						if (dataVerify(dataBase64, sign)) {
							if (qData.status.equals("NORMAL")) {
								PluginResult result = new PluginResult(
										PluginResult.Status.OK, responseData);
								handler.onHandlePluginResult(result);
							} else {
								PluginResult result = new PluginResult(
										PluginResult.Status.ERROR, json);
								handler.onHandlePluginResult(result);
							}
						} else {
							if (handler != null) {
								handler.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR,
										getString("server_error")));
							}
						}

					} else {
						if (handler != null) {
							handler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR,
									getString("server_error")));
						}

					}
				} else {
					if (handler != null) {
						handler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_busy")));
					}
				}

			}

			@Override
			public void onFail(ServerError serverError) {

				PluginResult result = new PluginResult(
						PluginResult.Status.ERROR, serverError.toString());

				handler.onHandlePluginResult(result);

			}
		};

		LogUtil.e("SignGameRequest signGame", "<---SignGameRequest params");

		// Logs each request field, which requires params to be non-null at this point.
		Set<String> keys = params.keySet();
		Iterator<String> itr = keys.iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			LogUtil.d("SignGameRequest params", key + ":" + params.get(key)
					+ "\n");
		}

		LogUtil.e("SignGameRequest signGame", "GetUserInfo params--->");

		// Sent through RequestExecutor directly, with the response parsed into MiriRenPayment like
		// the other requests.
		RequestExecutor.makeRequestInBackground("POST",
				"alipay/signQuery", params, 1118464,
				MiriRenPayment.class, callback);

	}

	@Override
	public void thirdPayAgreementSign(final String mobile,
			final String alipay_logon_id, final PluginResultHandler handler) {

		// Failures here are shown as messages and handler is not called. On a verified response,
		// alipay_user_id and apply_id are stored into payParams, and thirdPaySignAckVerify
		// requires apply_id next.
		final Activity context = IxlavikCache.get().getCurrentActivity();

		HashMap<String, Object> tempParams = new HashMap<String, Object>();
		// Copies payParams, which must already be set by pay(), so that mobile and alipay_logon_id
		// do not stay in the order map.
		tempParams.putAll(payParams);

		tempParams.put("mobile", mobile);
		tempParams.put("alipay_logon_id", alipay_logon_id);

		HashMap<String, Object> params = prepareParams(signGameType,
				tempParams, context);

		RequestCallback callback = new RequestCallback() {

			@Override
			public void onSuccess(Object responseData) {

				if (responseData != null) {
					MiriRenPayment dpp = (MiriRenPayment) responseData;

					String sign = dpp.sign;
					String dataBase64 = dpp.data;
					String json = new String(Base64Codec.decode(dataBase64));

					if (sign != null && !TextUtils.isEmpty(sign)
							&& dataBase64 != null
							&& !TextUtils.isEmpty(dataBase64) && json != null
							&& !TextUtils.isEmpty(json)) {

						LogUtil.d(logTag, "createOrder response dataBase64:"
								+ dataBase64 + "\n dataJson:" + json
								+ "\n sign:" + sign);

						SignGame qData = null;
						try {
							qData = new Gson().fromJson(json, SignGame.class);
						} catch (Exception e) {

							e.printStackTrace();

							AddressCodec.getInstance().showMessage(context,
									getString("send_phone_code_fail"));

							return;
						}

						// apply_id and alipay_user_id are stored only when the signature matches.
						// Otherwise the user sees send_phone_code_fail and apply_id stays as
						// before.
						if (qData != null) {

							if (dataVerify(dataBase64, sign)) {
								payParams.put("alipay_user_id",
										qData.alipay_user_id);
								payParams.put("apply_id", qData.apply_id);
							} else {
								AddressCodec.getInstance().showMessage(context,
										getString("send_phone_code_fail"));
							}
						} else {
							AddressCodec.getInstance().showMessage(context,
									getString("send_phone_code_fail"));
						}

					}
				} else {
					AddressCodec.getInstance().showMessage(context,
							getString("send_phone_code_fail"));
				}

			}

			@Override
			public void onFail(ServerError serverError) {

				AddressCodec.getInstance().showMessage(context,
						serverError.err_detail);

			}
		};

		SignGameRequest.getInstance();
		SignGameRequest.signGame(params, callback);
	}

	@Override
	public void thirdPaySignAckVerify(String ack_no,
			final PluginResultHandler handler) {

		final Activity context = IxlavikCache.get().getCurrentActivity();

		// Without an apply_id from a prior signGame response, only a hint message is shown and no
		// request is made.
		if (payParams.get("apply_id") != null
				&& !TextUtils.isEmpty((String) payParams.get("apply_id"))) {

			HashMap<String, Object> tempParams = new HashMap<String, Object>();
			tempParams.putAll(payParams);

			// ack_no goes into a copy so payParams is left unchanged for createOrder.
			tempParams.put("ack_no", ack_no);

			HashMap<String, Object> params = prepareParams(signVerifyType,
					tempParams, null);

			RequestCallback callback = new RequestCallback() {

				@Override
				public void onSuccess(Object responseData) {

					if (responseData != null) {
						MiriRenPayment dpp = (MiriRenPayment) responseData;

						String sign = dpp.sign;
						String dataBase64 = dpp.data;
						String json = new String(Base64Codec.decode(dataBase64));

						if (sign != null && !TextUtils.isEmpty(sign)
								&& dataBase64 != null
								&& !TextUtils.isEmpty(dataBase64)
								&& json != null && !TextUtils.isEmpty(json)) {

							LogUtil.d(logTag,
									"createOrder response dataBase64:"
											+ dataBase64 + "\n dataJson:" + json
											+ "\n sign:" + sign);

							SignAckVerify qData = null;
							try {
								qData = new Gson().fromJson(json,
										SignAckVerify.class);
							} catch (Exception e) {

								e.printStackTrace();

								AddressCodec.getInstance();
								StoragePaths.getInstance().createMessageDialog(
										context,
										getString("alipay_sign_fail")).show();

								return;
							}

							if (qData != null) {

								if (dataVerify(dataBase64, sign)) {

									if (qData.sign_status.equals("S")) { // sign_status:协议签约成功状态的默认值S
										Count.onActionReportEventSingle(
												Count.DSKY_SDK_FAST_ALIPAY_GMAE_AGREENMENTSIGN_SUCCESS);
										// 支付宝免密支付用户，保存标志
										SharedPreferences preferences = IxlavikCache
												.get()
												.getApplicationContext()
												.getSharedPreferences(
														"ixlavik_p",
														Context.MODE_PRIVATE);
										// Saving the flag makes later pay() calls skip signing.
										// wallet_sign_status "success" and needsSuccessDialog then
										// make this order skip the confirm dialog and report
										// through the sign-success dialog.
										preferences.edit()
												.putBoolean(
														"isAlipayFastUser",
														true).commit();

										payParams.put("wallet_sign_status",
												"success");
										needsSuccessDialog = true;

										createOrder();
									} else {
										AddressCodec.getInstance();
										StoragePaths
												.getInstance()
												.createMessageDialog(
														context,
														getString("alipay_sign_fail"))
												.show();
									}
								} else {
									AddressCodec.getInstance();
									StoragePaths
											.getInstance()
											.createMessageDialog(
													context,
													getString("alipay_sign_fail"))
											.show();
								}
							} else {
								AddressCodec.getInstance();
								StoragePaths.getInstance()
										.createMessageDialog(context,
												getString("alipay_sign_fail"))
										.show();
							}

						}
					} else {
						AddressCodec.getInstance();
						StoragePaths.getInstance()
								.createMessageDialog(context,
										getString("alipay_sign_fail")).show();
					}

				}

				@Override
				public void onFail(ServerError serverError) {

					Count.onActionReportEventSingle(
							Count.DSKY_SDK_FAST_ALIPAY_GMAE_AGREENMENTSIGN_FAIL);

					// 服务端返回错误信息
					AddressCodec.getInstance();
					StoragePaths.getInstance()
							.createMessageDialog(context, serverError.err_detail)
							.show();

				}
			};

			SignGameVerifyRequest.getInstance();
			SignGameVerifyRequest.signGameVerify(params, callback);

		} else {
			AddressCodec.getInstance().showMessage(context,
					getString("send_phone_code_get_hint"));
		}
	}

	@Override
	public void thirdPayAgreementunsign(PluginResultHandler handler) {
	}

	private void alipayAgreementInApp(Context context) {

		String alipayAgreementUrl = ServerConfig.baseUrl
				+ "alipay/sign/";
		String alipaySignInAppUrl = "alipays://platformapi/startapp?appId=20000067&url="
				+ alipayAgreementUrl + toServerParamsBase64String(context);

		LogUtil.i(logTag, "uri = " + alipaySignInAppUrl);

		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(alipaySignInAppUrl)));
	}

	private String toServerParamsBase64String(Context context) {

		// appId|uid|包名 scheme，经 Base64 编码后传给服务器端
		String alipayExtendParams = Base64Helper.encode((((String) IxlavikCache
				.get().get("appId")
				+ "|"
				+ ((String) IxlavikCache.get().get("uid"))
				+ "|" + getAlipayFastSchemeStrWithPackage(context)).getBytes()));
		return alipayExtendParams;
	}

	/**
	 * Looks for the installed Alipay app by its package name; true sends unsigned users to in-app
	 * signing when usewallet allows it.
	 */
	private boolean isAlipayAppExists() {

		return DeviceInfo.isAppInstalled(
				IxlavikCache.get().getApplicationContext(),
				"com.eg.android.AlipayGphone");
	}

	/**
	 * When the game_type config is "1", a CREATED_ORDER result carrying extraInfo, serverId and
	 * the server order number is sent before OK; otherwise only OK is sent.
	 */
	final void paySuccessCallback(String methodId, String productId,
			MiriRenData responseData) {

		if ("1".equals(IxlavikCache.get().getConfig("game_type"))) {
			JsonObject par = new JsonObject();
			par.addProperty("extral_info", (String) payParams.get("extraInfo"));
			par.addProperty("server_id", (String) payParams.get("serverId"));
			par.addProperty("order_id", responseData.orderNo);

			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.CREATED_ORDER, par));
			}
		}

		if (resultHandler != null) {
			resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.OK));
		}

	}

	private void showPaySuccessDialogByAgreenmentSign(final Activity context,
			String methodId, String productId, MiriRenData responseData) {

		// productName is the field set in pay(). SignSuccessListener gets this plugin and the
		// order data it needs after the dialog.
		SignSuccessDialog.getInstance()
				.createDialog(
						context,
						productName,
						new SignSuccessListener(this, methodId, productId,
								responseData)).show();

	}

	/**
	 * Each dismiss is wrapped separately, so a failure closing one dialog, such as after its
	 * window is gone, does not stop the other from closing.
	 */
	final void dismissDialog(ProgressDialog dialog) {

		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		try {
			if (agreementDialog != null && agreementDialog.isShowing()) {
				agreementDialog.dismiss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private String getAlipayFastSchemeStrWithPackage(Context context) {

		String packageNameNoPoint;
		String alipayExtendAgreementNotifyUrl;

		packageNameNoPoint = getPackageNameNoPoint(context);
		alipayExtendAgreementNotifyUrl = packageNameNoPoint + "://";

		return alipayExtendAgreementNotifyUrl;
	}

	private String getPackageNameNoPoint(Context context) {

		String packageNameNoPoint = "";

		try {
			packageNameNoPoint = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;

			// replaceAll takes a regex, so the dot is escaped to remove only literal dots.
			packageNameNoPoint = packageNameNoPoint.replaceAll("\\.", "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageNameNoPoint;
	}

	private String getAlipayFastSchemeStrWithGameId(Context context) {

		// Builds "ixlavik" plus a game id plus "://". The game id comes from the cache, or from
		// the game_id config when the cache value is empty.
		String gameId = (String) IxlavikCache.get().get("game_id");

		String alipayExtendAgreementNotifyUrl = "ixlavik"
				+ (TextUtils.isEmpty(gameId) ? IxlavikCache.get().getConfig(
						"game_id") : gameId) + "://";

		return alipayExtendAgreementNotifyUrl;
	}

	/**
	 * The static reference is cleared only when the dialog was showing.
	 */
	public static void dissmissPaydialog() {
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
			payDialog = null;
		}
	}

	@Override
	public void onNewIntent(Activity pActivity, Intent pIntent) {
		// A NORMAL status in the returned data is not taken alone as proof:
		// confirmAgreementAndCreateOrder asks the server again before saving the flag. Any other
		// or missing status reports CANCEL.
		super.onNewIntent(pActivity, pIntent);

		String scheme = pIntent.getScheme();
		String dataString = pIntent.getDataString();

		Log.i(logTag, "scheme = " + scheme);
		Log.i(logTag, "data = " + dataString);

		HashMap<String, String> mapRequest = getHashMapFormData(dataString);

		Log.i(logTag, "mapRequest = " + mapRequest);

		String status = mapRequest.get("status");

		if (status != null && status.equals("NORMAL")) {

			confirmAgreementAndCreateOrder();

		} else {

			Count.onActionReportEventSingle(
					Count.DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_FAIL);

			resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.CANCEL, "user cancel"));
		}

	}

	// 向服务器查询签约状态，确认签约后再保存标志并下单
	private void confirmAgreementAndCreateOrder() {

		// Sends the same signQuery request as thirdPayAgreementQuery, but decides through
		// isAgreementNormal, and on success continues straight into createOrder.
		HashMap<String, Object> params = prepareParams(signQueryType, null,
				null);

		RequestCallback callback = new RequestCallback() {

			@Override
			public void onSuccess(Object responseData) {

				if (isAgreementNormal(responseData)) {

					SharedPreferences preferences = IxlavikCache.get()
							.getApplicationContext()
							.getSharedPreferences("ixlavik_p",
									Context.MODE_PRIVATE);

					preferences.edit().putBoolean("isAlipayFastUser", true)
							.commit();
					payParams.put("wallet_sign_status", "success");

					// Routes this first order's result through the sign-success dialog.
					needsSuccessDialog = true;

					createOrder();

					Count.onActionReportEventSingle(
							Count.DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_SUCCESS);
				} else {

					Count.onActionReportEventSingle(
							Count.DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_FAIL);

					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.CANCEL, "user cancel"));
				}
			}

			@Override
			public void onFail(ServerError serverError) {

				Count.onActionReportEventSingle(
						Count.DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_FAIL);

				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, serverError.toString()));
			}
		};

		RequestExecutor.makeRequestInBackground("POST",
				"alipay/signQuery", params, 1118464,
				MiriRenPayment.class, callback);
	}

	private boolean isAgreementNormal(Object responseData) {

		// Unlike thirdPayAgreementQuery, this checks the signature before decoding. A null
		// response, an empty field, a failed signature, a parse error or any status other than
		// NORMAL gives false.
		if (responseData == null) {
			return false;
		}

		MiriRenPayment dpp = (MiriRenPayment) responseData;

		if (TextUtils.isEmpty(dpp.sign) || TextUtils.isEmpty(dpp.data)
				|| !dataVerify(dpp.data, dpp.sign)) {
			return false;
		}

		try {
			SignQuery qData = new Gson().fromJson(
					new String(Base64Codec.decode(dpp.data)), SignQuery.class);
			return qData != null && "NORMAL".equals(qData.status);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private HashMap<String, String> getHashMapFormData(String dataString) {

		HashMap<String, String> map = new HashMap<String, String>();

		// Splits on '&' and then on '='. For example, "status=NORMAL&x" gives {status=NORMAL,
		// x=""}, and for "a=b=c" only "b" is kept because kV[1] is used. Empty segments are
		// skipped, and a repeated key keeps its last value.
		String[] dataSplitArray = dataString.split("[&]");

		for (String keyAndValue : dataSplitArray) {
			String[] kV = keyAndValue.split("[=]");
			if (kV.length > 1) {
				map.put(kV[0], kV[1]);
			} else {
				if (!"".equals(kV[0])) {
					map.put(kV[0], "");
				}
			}
		}

		return map;
	}
}

/*
 * Runs a QQ wallet payment. pay checks that QQ is installed and that the openApi built in
 * onInitialize supports pay. createPreOrder then builds a signed request, posts it through
 * OrderCreator, verifies the signed reply and calls startQQPay. The outcome arrives later in
 * onQQPayCallBack, called on the singleton by QQPayCallback, so resultHandler and orderNo set
 * during this flow must still hold there. Request and reply are signed the same way: the uppercase
 * MD5 of the encoded data followed by the appKey config value. Each outcome is sent as a
 * PluginResult to the handler given to pay, and is skipped when that handler is null.
 */
package com.zalrivio.android.qq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.PaymentPluginInterface;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResult.Status;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.utils.AddressCodec;
import com.zalrivio.lib.utils.AddressVerifier;
import com.zalrivio.lib.utils.DeviceInfo;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.UdidUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * QQ钱包支付插件
 * 
 */
public class QQPlugin extends AbstractPaymentPlugin implements PaymentPluginInterface {
	/**
	 * Double-checked singleton; volatile makes the fully built instance visible across threads,
	 * and onInitialize overwrites it with the instance being initialized.
	 */
	private static volatile QQPlugin instance = null;
	/**
	 * Zero-length array used only as the monitor for getInstance.
	 */
	private static byte[] lock = new byte[0];
	private Activity activity;
	String tag = "com.zalrivio.android.qq.QQPlugin";
	/**
	 * Handler for the payment in progress; each pay call replaces it, and initCreateOrderParams
	 * sets it to null after reporting missing fields.
	 */
	PluginResultHandler resultHandler = null;
	ResourceManager resourceManager = null;
	/**
	 * Set in pay and written into the order JSON, so initCreateOrderParams relies on pay having
	 * assigned it first.
	 */
	private String productName = "";

	public static QQPlugin getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new QQPlugin();
				}
			}
		}
		return instance;
	}

	/**
	 * Kept across payments; addProperty replaces the same three keys on each order instead of
	 * starting a new object.
	 */
	JsonObject callbackData = new JsonObject();
	/**
	 * Order number of the latest verified order, reported with Status.OK when the payment
	 * succeeds.
	 */
	String orderNo = null;
	private String methodId = null;
	private IOpenApi openApi = null;
	private String qqAppId = null;

	/**
	 * Checks run in order: QQ installed, openApi created, and installed QQ supports the pay API.
	 * The first failure reports ERROR and stops; if all pass, the order is created. params must
	 * hold an Activity under context plus the keys read by initCreateOrderParams.
	 */
	@Override
	public void pay(HashMap<String, Object> params,
			PluginResultHandler pluginResultHandler) {
		LogUtil.e(tag, "<---QQ钱包支付 params");
		for (String key : params.keySet()) {
			LogUtil.d(tag, key + ":" + params.get(key) + "\n");
		}
		LogUtil.e(tag, "QQ钱包支付 params:---->");
		resultHandler = pluginResultHandler;
		productName = (String) params.get("productName");
		activity = (Activity) params.get("context");
		methodId = (String) params.get("methodid");

		if (!isQQAvilible()) {
			Toast.makeText(activity, "您没有安装QQ，无法进行支付", Toast.LENGTH_SHORT)
					.show();
			if (resultHandler != null) {
				PluginResult pluginResult = new PluginResult(Status.ERROR,
						"没有安装QQ");
				resultHandler.onHandlePluginResult(pluginResult);
			}
		} else {
			if (null == openApi) {
				LogUtil.e(tag, "openApi==null");
				if (resultHandler != null) {
					PluginResult pluginResult = new PluginResult(Status.ERROR,
							getString("server_error"));
					resultHandler.onHandlePluginResult(pluginResult);
				}
			} else if (!openApi.isMobileQQSupportApi("pay")) {
				Toast.makeText(activity, "您的QQ版本暂不支持QQ支付",
						Toast.LENGTH_SHORT).show();
				if (resultHandler != null) {
					PluginResult pluginResult = new PluginResult(Status.ERROR,
							getString("server_error"));
					resultHandler.onHandlePluginResult(pluginResult);
				}
			} else {
				// 创建订单
				createPreOrder(params);
			}

		}

	}

	/**
	 * Creates the server order, then on a verified reply starts the payment. Every failure path
	 * reports ERROR except onFail's err_code 2.
	 */
	private void createPreOrder(HashMap<String, Object> params) {
		final Activity activity = (Activity) params.get("context");

		// Not cancelable, so the screen stays blocked until the request callback or the
		// empty-params branch dismisses it.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		final HashMap<String, Object> createParams = prepareCreateOrderParams(
				params, activity);
		// prepareCreateOrderParams returns null on any failure; on success the map holds data,
		// sign and signType.
		if (createParams != null && createParams.size() != 0) {

			OrderCreator.getInstance().createOrder(createParams,
					new RequestCallback() {
						@Override
						public void onSuccess(Object obj) {
							LogUtil.d(tag, tag + "orderCreate onSuccess");
							// Exceptions from dismiss are swallowed so the reply is still
							// processed.
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
							// The raw reply text from the shared cache is used here only for
							// logging.
							String responseStr = (String) IxlavikCache.get().get(
									"response_string");
							LogUtil.d(tag, "createOrder success response string:"
									+ responseStr);
							if (null != obj) {
								if (obj instanceof MiriRenPayment) {
									MiriRenPayment dspp = (MiriRenPayment) obj;
									String sign = dspp.sign;
									String dataEncoded = dspp.data;
									// data arrives encoded; AddressCodec.decode yields bytes,
									// turned into text with the platform default charset and later
									// parsed as JSON.
									String data = dataEncoded == null ? null : new String(
											AddressCodec.decode(dataEncoded));

									// A missing or empty sign, encoded data or decoded text
									// reports server_error without attempting verification.
									if (sign == null
											|| TextUtils.isEmpty(sign)
											|| dataEncoded == null
											|| TextUtils.isEmpty(dataEncoded)
											|| data == null
											|| TextUtils.isEmpty(data)) {
										if (resultHandler != null) {
											PluginResult pluginResult = new PluginResult(
													Status.ERROR,
													getString("server_error"));
											resultHandler
													.onHandlePluginResult(pluginResult);
										}
										return;
									}
									LogUtil.d(tag,
											"createOrder response dataBase64:"
													+ dataEncoded + "\n dataJson:" + data + "\n sign:" + sign);

									MiriRenData paydata = null;
									// Malformed JSON is reported as server_error. A reply without
									// payInfo is rejected next, because startQQPay reads every
									// field from it.
									try {
										paydata = new Gson().fromJson(data,
												MiriRenData.class);
									} catch (Exception ex) {
										ex.printStackTrace();
										if (resultHandler != null) {
											PluginResult pluginResult = new PluginResult(
													Status.ERROR,
													getString("server_error"));
											resultHandler
													.onHandlePluginResult(pluginResult);
										}
										return;
									}
									if (paydata == null
											|| paydata.payInfo == null) {
										if (resultHandler != null) {
											PluginResult pluginResult = new PluginResult(
													Status.ERROR,
													getString("server_error"));
											resultHandler
													.onHandlePluginResult(pluginResult);
										}
										return;
									}

									// Verifies over the still-encoded data, the same form
									// prepareCreateOrderParams signs on the request side.
									boolean signVerify = dataVerify(dataEncoded,
											sign);

									if (signVerify) {
										// Writes the server order number back into the caller's
										// params map under order.id.
										params.put("order.id", paydata.orderNo);
										String appType = IxlavikCache.get()
												.getConfig("game_type");
										// Only when game_type is "1" is a CREATED_ORDER result
										// sent before payment, carrying extraInfo, serverId and
										// the order number.
										if ("1".equals(appType)) {
											callbackData.addProperty(
													"extral_info",
													(String) params
															.get("extraInfo"));
											callbackData.addProperty(
													"server_id",
													(String) params
															.get("serverId"));
											callbackData
													.addProperty("order_id",
															paydata.orderNo);
											if (resultHandler != null) {
												PluginResult pluginResult = new PluginResult(
														Status.CREATED_ORDER,
														callbackData);
												resultHandler
														.onHandlePluginResult(pluginResult);
											}
										}
										// Set before startQQPay so the later callback reports this
										// order's number.
										orderNo = paydata.orderNo;

										// QQ支付
										startQQPay(paydata);
									} else {
										if (resultHandler != null) {
											PluginResult pluginResult = new PluginResult(
													Status.ERROR,
													getString("server_error"));
											resultHandler
													.onHandlePluginResult(pluginResult);
										}
									}
								}
							} else {
								// A null reply object is reported as server_busy rather than
								// server_error.
								if (resultHandler != null) {
									PluginResult pluginResult = new PluginResult(
											Status.ERROR,
											getString("server_busy"));
									resultHandler
											.onHandlePluginResult(pluginResult);
								}
							}
						}

						@Override
						public void onFail(ServerError se) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
							if (se.err_code == 2) {
								PluginResult pluginResult = new PluginResult(
										Status.OK, "already_paid");
								if (resultHandler != null) {
									resultHandler
											.onHandlePluginResult(pluginResult);
								}
							} else if (resultHandler != null) {
								PluginResult pluginResult = new PluginResult(
										Status.ERROR, se.toString());
								resultHandler.onHandlePluginResult(pluginResult);
							}
						}

					});
		} else if (null != resultHandler) {
			dialog.dismiss();
			PluginResult pluginResult = new PluginResult(Status.ERROR,
					getString("server_error"));
			resultHandler.onHandlePluginResult(pluginResult);
		}
	}

	/**
	 * Copies payInfo into a PayApi and runs it through openApi; the result comes back later
	 * through QQPayCallback. If checkParams fails, only a toast is shown. Any exception is
	 * printed, and in neither case is a PluginResult sent.
	 */
	final void startQQPay(MiriRenData orderBean) {
		LogUtil.d(tag, "appId=" + orderBean.payInfo.appId + ",tokenId="
				+ orderBean.payInfo.tokenId + ",nonce="
				+ orderBean.payInfo.nonce + ",timeStamp="
				+ orderBean.payInfo.timeStamp + ",bargainorId="
				+ orderBean.payInfo.bargainorId + ",sig="
				+ orderBean.payInfo.sig + ",sigType="
				+ orderBean.payInfo.sigType);
		PayApi api = new PayApi();
		try {
			api.appId = orderBean.payInfo.appId;
			api.serialNumber = "1";
			// Per the comment, the callback scheme is qwallet followed by the app id, e.g. appId
			// 123 gives qwallet123.
			api.callbackScheme = "qwallet" + orderBean.payInfo.appId;// 这里Scheme为qwallet和您的appId的组合。
			api.tokenId = orderBean.payInfo.tokenId;// 支付token_id
			api.pubAcc = "";
			api.pubAccHint = "";
			api.nonce = orderBean.payInfo.nonce;
			// timeStamp arrives as text and must parse as a long, e.g. "12345" becomes 12345L; any
			// other text throws into the catch below.
			api.timeStamp = Long.parseLong(orderBean.payInfo.timeStamp);
			api.bargainorId = orderBean.payInfo.bargainorId; // 商户号
			api.sig = orderBean.payInfo.sig;
			api.sigType = orderBean.payInfo.sigType;
			if (api.checkParams()) {
				LogUtil.d(tag, openApi.execApi(api));
			} else {
				Toast.makeText(activity, "QQ参数不完整", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 验签
	 * @param data 业务数据
	 * @param sign 业务签名md5值
	 * @return 是否签名成功
	 */
	final boolean dataVerify(String data, String sign) {
		// Recomputes the signature as the MD5 of data followed by the appKey config value,
		// uppercased, and compares it to sign case-sensitively. Example: data "abc" and key "k"
		// hash "abck", so sign must be the uppercase digest. A missing appKey or any exception
		// returns false.
		boolean signVerify = false;
		try {
			String dataStr = data;
			String key = IxlavikCache.get().getConfig("appKey");
			LogUtil.d(tag, "orderCreateDataVerify success sign priKey");
			if (key == null || TextUtils.isEmpty(key)) {
				return false;
			}
			dataStr += key;
			LogUtil.d(tag, "orderCreateDataVerify data:"
					+ data);
			String md5 = AddressVerifier.md5(dataStr).toUpperCase();
			LogUtil.d(tag, "orderCreateDataVerify data md5:" + md5);

			if (dataStr == null || TextUtils.isEmpty(dataStr) || md5 == null
					|| TextUtils.isEmpty(md5)) {
				signVerify = false;
			} else {
				// 验签成功
				signVerify = sign.equals(md5) ? true : false;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.d(tag, "orderCreateDataVerify signVerify exception:"
					+ ex.getMessage());
			return false;
		}
		return signVerify;
	}

	/**
	 * Builds the request map. The order JSON is encoded with AddressCodec from its UTF-8 bytes,
	 * signed as the uppercase MD5 of that text plus appKey, and both values are URL-encoded.
	 * Returns null on any failure, never an empty map.
	 */
	private HashMap<String, Object> prepareCreateOrderParams(
			HashMap<String, Object> params, Activity activity2) {
		JsonObject initParams = initCreateOrderParams(params, activity2);
		// initCreateOrderParams has already reported pay_params_error and set resultHandler to
		// null, so createPreOrder's server_error branch is skipped for this case.
		if (initParams == null) return null;

		String tmp;
		try {
			tmp = AddressCodec.encode(initParams.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			return null;
		}
		if (tmp == null || TextUtils.isEmpty(tmp)) {
			return null;
		}
		String priKey = IxlavikCache.get().getConfig("appKey");
		if (priKey == null || TextUtils.isEmpty(priKey)) {
			return null;
		}
		LogUtil.d(tag, "appKey: set");
		// The sign covers tmp before URL encoding, while the data field carries the URL-encoded
		// form.
		String dataAndAppKey = tmp + priKey;
		String signDataMD5;
		try {
			signDataMD5 = URLEncoder.encode(
					AddressVerifier.md5OfBytes(dataAndAppKey.toString().getBytes(
							"UTF-8")).toUpperCase(), "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		if (signDataMD5 == null || TextUtils.isEmpty(signDataMD5)) {
			return null;
		}
		LogUtil.d(tag, "===> createOrder data:" + tmp
				+ "\n sign:"
				+ signDataMD5);
		HashMap<String, Object> hps = new HashMap<String, Object>();
		try {
			hps.put("data", URLEncoder.encode(tmp, "UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			return null;
		}
		hps.put("sign", signDataMD5);
		hps.put("signType", "MD5");
		return hps;

	}

	/**
	 * Gathers order fields from params, the shared cache and DeviceInfo into JSON. quantity and
	 * price are unboxed directly, so params must hold an Integer and a Float under those keys.
	 */
	private JsonObject initCreateOrderParams(
			HashMap<String, Object> params, Activity activity2) {
		JsonObject json = null;
		LogUtil.d(tag, "WechatPayPlugin initCreateOrderParams");
		json = new JsonObject();

		String appId = (String) IxlavikCache.get().get("appId");
		String uid = (String) IxlavikCache.get().get("uid");
		String appVer = DeviceInfo.getAppVersion(activity2);
		String sdkVer = IxlavikCache.get().getSdkVersion();
		String imei = DeviceInfo.getImei(activity2);
		String imsi = DeviceInfo.getImsi(activity2);
		String udid = UdidUtil.getUdid(activity2);
		String channel = (String) IxlavikCache.get().get("channel_id");
		String osVer = (String) params.get("osVersion");
		String deviceName = (String) IxlavikCache.get().get("deviceName");
		String telOper = (String) params.get("telOper");
		String netType = DeviceInfo.getNetType(activity2);
		String outOrderNo = (String) params.get("outOrderNo");
		String productId = (String) params.get("productId");
		int quantity = (Integer) params.get("quantity");
		float price = (Float) params.get("price");
		String payMethod = (String) params.get("payMethod");
		String extraInfo = (String) params.get("extraInfo");
		String callbackUrl = (String) params.get("callbackUrl");
		// "-1", empty or null payMethod becomes "1002"; TextUtils.isEmpty treats null as empty.
		if ("-1".equals(payMethod) || TextUtils.isEmpty(payMethod)) {
			payMethod = "1002";
		}
		// Zero or negative quantity is sent as 1, e.g. 0 or -3 both become 1.
		if (quantity <= 0)
			quantity = 1;
		// Only these fields are required; the others may be null and are then stored as JSON null
		// by addProperty.
		if (outOrderNo == null || TextUtils.isEmpty(outOrderNo)
				|| appId == null || TextUtils.isEmpty(appId) || uid == null
				|| TextUtils.isEmpty(uid) || channel == null
				|| TextUtils.isEmpty(channel) || productId == null
				|| TextUtils.isEmpty(productId) || payMethod == null
				|| TextUtils.isEmpty(payMethod)) {
			if (null != resultHandler) {
				PluginResult pluginResult = new PluginResult(Status.ERROR,
						getString("pay_params_error"));
				resultHandler.onHandlePluginResult(pluginResult);
			}
			// Setting resultHandler to null ends reporting for this attempt, so pay_params_error
			// is the only result sent.
			resultHandler = null;
			return null;
		}
		json.addProperty("appId", appId);
		json.addProperty("uid", uid);
		json.addProperty("appVersion", appVer);
		json.addProperty("sdkVersion", sdkVer);
		json.addProperty("imei", imei);
		json.addProperty("imsi", imsi);
		json.addProperty("udid", udid);
		json.addProperty("channelId", channel);
		json.addProperty("osVersion", osVer);
		json.addProperty("deviceName", deviceName);
		json.addProperty("telOper", telOper);
		json.addProperty("netType", netType);
		json.addProperty("outOrderNo", outOrderNo);
		json.addProperty("productId", productId);
		json.addProperty("quantity", quantity);
		json.addProperty("price", price);
		json.addProperty("payMethod", payMethod);
		json.addProperty("extraInfo", extraInfo);
		json.addProperty("callbackUrl", callbackUrl);
		json.addProperty("productName", productName);
		return json;
	}

	/**
	 * Resolves a string resource by name; requires onInitialize to have created resourceManager.
	 * An empty or null name returns null.
	 */
	public String getString(String name) {
		if (!TextUtils.isEmpty(name)) {
			return resourceManager.getString(name);
		}
		return null;
	}

	/**
	 * Makes this object the singleton, loads the string resources used in error messages, and
	 * creates openApi only when the cache holds a qqAppId; without one, pay reports server_error.
	 */
	@Override
	protected void onInitialize(Context context) {
		instance = this;
		resourceManager = new ResourceManager(context);
		resourceManager.addStringPath("miriren/resouce",
				"string", "values.xml");
		resourceManager.commit();
		qqAppId = (String) IxlavikCache.get(context).get("qqAppId");
		if (null == qqAppId) {
			LogUtil.e(tag, "qqAppId==null");
		} else {
			openApi = OpenApiFactory.getInstance(context, qqAppId);
		}
	}

	/**
	 * 回调的时候统一回来处理
	 * 
	 * @param resp
	 */
	public void onQQPayCallBack(BaseResponse resp) {
		// Only a successful PayResponse yields OK with orderNo; a null response, a failed payment
		// or any other response type yields ERROR with no message.
		if (null == resp) {
			if (resultHandler != null) {
				PluginResult pluginResult = new PluginResult(Status.ERROR);
				resultHandler.onHandlePluginResult(pluginResult);
			}
		} else if (resp instanceof PayResponse) {
			PayResponse response = (PayResponse) resp;
			if (response.isSuccess()) {
				if (resultHandler != null) {
					PluginResult pluginResult = new PluginResult(Status.OK,
							orderNo);
					resultHandler.onHandlePluginResult(pluginResult);
				}
			} else {
				if (resultHandler != null) {
					PluginResult pluginResult = new PluginResult(Status.ERROR);
					resultHandler.onHandlePluginResult(pluginResult);
				}
			}
		} else {
			if (resultHandler != null) {
				PluginResult pluginResult = new PluginResult(Status.ERROR);
				resultHandler.onHandlePluginResult(pluginResult);
			}
		}

	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean shouldFilter(HashMap<String, Object> params) {
		// Returns true when the device is not a phone or QQ is not installed.
		boolean isPhone = DeviceInfo.isPhone(IxlavikCache.get()
				.getApplicationContext());
		return (!isPhone || !isQQAvilible());
	}

	public boolean isQQAvilible() {
		// Detects QQ by its package name.
		boolean qq = DeviceInfo.isAppInstalled(IxlavikCache.get()
				.getApplicationContext(), "com.tencent.mobileqq");
		LogUtil.i(tag, "isQQAvilible" + qq);
		return qq;

	}

	@Override
	public int getCreateOrderPoint(PaymentMethod paymentMethod) {
		return 4;
	}

	@Override
	public void onResume(Activity paramActivity) {
		super.onResume(paramActivity);
	}

	@Override
	public void onDestroy(Activity paramActivity) {
		super.onDestroy(paramActivity);
	}

}

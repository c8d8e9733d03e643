/*
 * Runs a WeChat payment through the SDK's plugin framework in three stages. First, pay checks that
 * WeChat is installed and that onInitialize created the SDK API. Then createPreOrder sends the
 * server a request built from a JSON order whose encoded text is signed with an md5 digest of
 * itself plus the configured appKey. The server's reply is decoded and checked with the same
 * digest scheme, and its payInfo is sent to the WeChat app as a PayReq. The app's answer comes
 * back through wxPayCallBackOnCreate or wxPayCallBackOnNewIntent into WxPayResponseHandler, which
 * reads resultHandler, orderNo, payActivity and callbackActivity from this object.
 */
package com.zalrivio.android.wechat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.InternalConstants;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.utils.AddressCodec;
import com.zalrivio.lib.utils.AddressVerifier;
import com.zalrivio.lib.utils.DeviceInfo;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.UdidUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class WeChatPlugin extends AbstractPaymentPlugin implements InternalConstants {
	
	/**
	 * getInstance uses double-checked locking. The volatile field makes a fully built instance
	 * visible to other threads, and the lock object guards creation.
	 */
	private static volatile WeChatPlugin instance=null;
	private static byte[] lock = new byte[0];
	private IWXAPI callbackApi;
	public static WeChatPlugin getInstance() {
		System.currentTimeMillis();
		if (instance == null) {
			synchronized(lock) {
				if (instance == null) {
					instance = new WeChatPlugin();
				}
			}
		}
		return instance;
	}
	
	
	String logTag="com.zalrivio.android.wechat.WeChatPlugin";
	/**
	 * The current caller's handler. Each pay call replaces it, WxPayResponseHandler reads it, and
	 * a parameter error clears it to null.
	 */
	PluginResultHandler resultHandler=null;
	ResourceManager resourceManager=null;
	private String productName="";
	/**
	 * Used by WxPayResponseHandler as the context for its failure toast.
	 */
	Activity payActivity;
	
	
	
	/**
	 * Records the caller's handler, product name, activity and method id before any checks. Later
	 * stages and the response handler depend on these values. Each early exit reports ERROR and
	 * returns without contacting the server. The map's "context" value must be an Activity and the
	 * other read values must be Strings, or the casts throw.
	 */
	@Override
	public void pay(HashMap<String, Object> payBeanMap, PluginResultHandler l) {
		LogUtil.e(logTag,"<---微信支付 params");
		Iterator<String> it = payBeanMap.keySet().iterator();
		String key;
		while (it.hasNext()) {
			key= it.next();
			LogUtil.d(logTag,key+":"+payBeanMap.get(key)+"\n");
		}
		LogUtil.e(logTag,"微信支付 params:--->");
		resultHandler = l;
		productName=(String) payBeanMap.get("productName");
		payActivity = (Activity) payBeanMap.get("context");
		this.methodId=(String) payBeanMap.get("methodid");
		
		if(!isWechatAvilible()) {

			Toast.makeText(payActivity, "您没有安装微信，无法进行支付",Toast.LENGTH_SHORT).show();
			if(resultHandler!=null){
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"没有安装微信"));
			}
			return;
		}
		// wxApi is still null when onInitialize found no wxAppId, so payment cannot be sent.
		if(wxApi==null){
			if(resultHandler!=null){
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"微信参数有误"));
			}
			return;
		}
		createPreOrder(payBeanMap);
	}
	
	/**
	 * The non-cancelable progress dialog is shown before the parameters are built. Every exit path
	 * dismisses it: the empty-params branch, onSuccess and onFail.
	 */
	private void createPreOrder(final HashMap<String, Object> payBeanMap) {
		final Activity activity = (Activity) payBeanMap.get("context");
		
		// dialog加载中效果
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		HashMap<String, Object> params = prepareCreateOrderParams(payBeanMap, activity);
		
		// Null covers missing required fields, encoding failures and a missing appKey. After a
		// missing field, initCreateOrderParams has already reported pay_params_error and set
		// resultHandler to null, so the null check below prevents a second report.
		if(null == params || params.size() == 0) {
			dialog.dismiss();
			if(resultHandler!=null){
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						getString("server_error")));
			}
			return;
		}
		
		OrderCreator.getInstance();
		OrderCreator.createOrder(
				params, new RequestCallback() {
					
			@Override
			public void onSuccess(Object object) {
				LogUtil.d(logTag,logTag+"orderCreate onSuccess");
				try {
					dialog.dismiss();
				}catch (Exception e) {
					
				}
				// The cached raw response string is only logged here. The parsed object passed to
				// this method is used for every decision.
				String responseString = (String) IxlavikCache.get().get(
						"response_string");
				LogUtil.d(logTag,"createOrder success response string:"
						+ responseString);
				// A non-null object that is not a MiriRenPayment matches neither branch, so no
				// result is reported for it.
				if (object != null) {
					if (object instanceof MiriRenPayment) {
						MiriRenPayment resultObj = (MiriRenPayment) object;
						String sign = resultObj.sign;
						String dataBase64 = resultObj.data;
						
						// Decoding runs only for non-empty input. Otherwise data becomes null, and
						// the check on the next line sends the call to the server_error branch.
						String data = TextUtils.isEmpty(dataBase64) ? null : new String(AddressCodec.decode(dataBase64));
						if(sign!=null&&!TextUtils.isEmpty(sign)&&dataBase64!=null&&!TextUtils.isEmpty(dataBase64)&&data!=null&&!TextUtils.isEmpty(data)) {
							LogUtil.d(logTag,
									"createOrder response dataBase64:"
											+ dataBase64 + "\n dataJson:"
											+ data + "\n sign:" + sign);
							
							MiriRenData dataObj;
							try {
								dataObj = new Gson().fromJson(data,
										MiriRenData.class);
							} catch (Exception e) {
								e.printStackTrace();
								if(resultHandler!=null){
									resultHandler.onHandlePluginResult(
											new PluginResult(
													PluginResult.Status.ERROR,
													getString("server_error")));
								}
								return;
							}
							
							if(dataObj!=null&&dataObj.payInfo!=null) {
								// The signature is checked against the still-encoded text, not the
								// decoded JSON, in the same way the request was signed.
								if(dataVerify(dataBase64, sign)){
									payBeanMap.put("order.id",dataObj.orderNo);
									// When the game_type config is "1", the caller receives a
									// CREATED_ORDER result with its extra info, server id and
									// order number before the WeChat app opens. callbackData is a
									// field, so each new order overwrites these properties.
									if("1".equals(IxlavikCache.get().getConfig("game_type"))){
										callbackData.addProperty("extral_info", (String)payBeanMap.get("extraInfo"));
										callbackData.addProperty("server_id", (String)payBeanMap.get("serverId"));
										callbackData.addProperty("order_id", dataObj.orderNo);
										if(resultHandler!=null){
											PluginResult re = new PluginResult(PluginResult.Status.CREATED_ORDER,
													callbackData);
											resultHandler.onHandlePluginResult(re);
										}
										
									}
									// Stored so that WxPayResponseHandler can return the order
									// number with an OK result.
									orderNo = dataObj.orderNo;
									startWXPay(dataObj);
								}else{
									//签名错误
									if(resultHandler!=null){
										resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
												getString("server_error")));
									}
								}
							}else{
								if(resultHandler!=null){
									resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
											getString("server_error")));
								}
							}
						}else{
							if(resultHandler!=null){
								resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
										getString("server_error")));
							}
						}
					}
				} else {
					if(resultHandler!=null){
						resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
								getString("server_busy")));
					}
				}
			}
			
			@Override
			public void onFail(ServerError error) {
				try {
					dialog.dismiss();
				}catch (Exception e){
					
				}
				// Error code 2 is reported as success with the text "already_paid" instead of as
				// an error.
				if(error.err_code==2){
					PluginResult plr=new PluginResult(PluginResult.Status.OK,"already_paid");
					if(resultHandler!=null){
						resultHandler.onHandlePluginResult(plr);
					}
				}else{
					if(resultHandler!=null){
						resultHandler.onHandlePluginResult(
								new PluginResult(PluginResult.Status.ERROR,
										error.toString()));
					}
				}
			}
		});
	}
	
	/**
	 * 微信支付启动
	 */
	final void startWXPay(MiriRenData miriRenData) {
		
		// Copies the server's payInfo field by field into the SDK request. sendReq only hands the
		// request to the WeChat app, and the payment outcome arrives later through respHandler.
		LogUtil.d(logTag, "appid=" + miriRenData.payInfo.appid
				+ ",partnerid=" + miriRenData.payInfo.partnerid
				+ ",prepayid=" + miriRenData.payInfo.prepayid + ",noncestr="
				+ miriRenData.payInfo.noncestr + ",timestamp="
				+ miriRenData.payInfo.timestamp + ",packagevalue="
				+ miriRenData.payInfo.packagevalue + ",sign="
				+ miriRenData.payInfo.sign);

		Log.e(logTag, "appid=" + miriRenData.payInfo.appid
				+ ",partnerid=" + miriRenData.payInfo.partnerid
				+ ",prepayid=" + miriRenData.payInfo.prepayid + ",noncestr="
				+ miriRenData.payInfo.noncestr + ",timestamp="
				+ miriRenData.payInfo.timestamp + ",packagevalue="
				+ miriRenData.payInfo.packagevalue + ",sign="
				+ miriRenData.payInfo.sign);
		
		PayReq req = new PayReq();
		req.appId = miriRenData.payInfo.appid;
		req.partnerId = miriRenData.payInfo.partnerid;
		req.prepayId = miriRenData.payInfo.prepayid;
		req.nonceStr = miriRenData.payInfo.noncestr;
		req.timeStamp = miriRenData.payInfo.timestamp;
		req.packageValue = miriRenData.payInfo.packagevalue;
		req.sign = miriRenData.payInfo.sign;
		
		wxApi.sendReq(req);
		
	}
	
	/**
	 * 数据签名校验
	 */
	final boolean dataVerify(String dataBase64String, String sign) {
		// Stays false unless a digest is computed and matches. A missing appKey or any exception
		// during hashing also returns false.
		boolean ret = false;
		try {
			
			String signPriKey = IxlavikCache.get().getConfig("appKey");
			if(signPriKey!=null&&!TextUtils.isEmpty(signPriKey)){
				
				// Example: for encoded data "ABC" and appKey "K", the digest input is "ABCK". The
				// upper-cased md5 of that must equal sign exactly, because equals is
				// case-sensitive.
				String dataBase64AndKey = dataBase64String + signPriKey;

				String dataBase64StringAndKeyMD5 = AddressVerifier.md5(dataBase64AndKey)
						.toUpperCase();
				LogUtil.d(logTag, "orderCreateDataVerify data md5:"
						+ dataBase64StringAndKeyMD5);
				// The caller has already checked that sign is non-null and non-empty, so calling
				// equals on it cannot throw.
				if(dataBase64AndKey!=null&&!TextUtils.isEmpty(dataBase64AndKey)&&dataBase64StringAndKeyMD5!=null&&!TextUtils.isEmpty(dataBase64StringAndKeyMD5)&&sign.equals(dataBase64StringAndKeyMD5)){
					ret =  true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(logTag, "orderCreateDataVerify signVerify exception:"
					+ e.getMessage());
		}
		return ret;
	}
		
	/**
	 * Both fields persist across pay calls. orderNo keeps the last created order until a new one
	 * replaces it.
	 */
	JsonObject callbackData= new JsonObject();
	String orderNo = null;
	
	/**
	 * 准备请求服务端生成预支付订单的参数
	 */  
	private HashMap<String, Object> prepareCreateOrderParams(
			HashMap<String, Object> params, Activity activity) {
		
		// Every failure returns null, never a partial map, so createPreOrder can treat null or an
		// empty map as a single error case.
		HashMap<String, Object> hashMap = null;
		
		JsonObject json = initCreateOrderParams(params, activity);
		if (json == null) return hashMap;
		String data = json.toString();
		
		String dataBase64 = null;
		try {
			dataBase64 = AddressCodec.encode(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return hashMap;
		}
		
		if(dataBase64==null||TextUtils.isEmpty(dataBase64)) {
			return hashMap;
		}
		
		String appkey = IxlavikCache.get().getConfig("appKey");
		if(appkey==null||TextUtils.isEmpty(appkey)){
			return hashMap;
		}
		
		// The request is signed the same way dataVerify checks replies: the md5 of the encoded
		// text followed by appKey, upper-cased. Here the digest is then URL-encoded.
		String dataBase64AndKey = dataBase64 + appkey;
		String signDigest = null;
		
		try {
			signDigest = URLEncoder.encode(AddressVerifier.md5(
					dataBase64AndKey.toString().getBytes("UTF-8")).toUpperCase(),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return hashMap;
		}
		
		if(signDigest==null||TextUtils.isEmpty(signDigest)){
			return hashMap;
		}
		LogUtil.d(logTag,"===> createOrder data:"+dataBase64+"\n sign:" +signDigest);
		
		// The result holds only three entries: the URL-encoded data, the sign and the signType
		// label.
		hashMap = new HashMap<String, Object>();
		
		try {
			hashMap.put("data", URLEncoder.encode(dataBase64,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		hashMap.put("sign",signDigest);
		hashMap.put("signType", "MD5");
		
		return hashMap;
	}
	
	
	/**
	 * Reads identity values from IxlavikCache and device details from DeviceInfo and UdidUtil.
	 * quantity and price are unboxed from the map, so they must be present as an Integer and a
	 * Float. Optional values that are null are added as JSON nulls.
	 */
	private JsonObject initCreateOrderParams(HashMap<String,Object> params,Activity activity){
		LogUtil.d(logTag,"WechatPayPlugin initCreateOrderParams");

		String appId =  (String) IxlavikCache.get().get("appId");
		String uid =  (String) IxlavikCache.get().get("uid");
		String appVersion = DeviceInfo.getAppVersion(activity);
		String sdkVersion = IxlavikCache.get().getSdkVersion();
		String imei = DeviceInfo.getImei(activity);
		String imsi = DeviceInfo.getImsi(activity);
		String udid = UdidUtil.getUdid(activity);
		String channelId = (String) IxlavikCache.get().get("channel_id");
		String osVersion = (String) params.get("osVersion");
		String deviceName = (String) IxlavikCache.get().get("deviceName");
		String telOper = (String) params.get("telOper");
		String netType = DeviceInfo.getNetType((Context) activity);

		String outOrderNo = (String) params.get("outOrderNo");
		String productId = (String) params.get("productId");
		int quantity = (Integer) params.get("quantity");
		float  price = (Float) params.get("price");
		String payMethod = (String) params.get("payMethod");
		String extraInfo = (String) params.get("extraInfo");
		String callbackUrl =(String) params.get("callbackUrl");
		
		// Example: a payMethod of "" or "-1" becomes "1001". After this default, the payMethod
		// part of the required-field check below can no longer fail.
		if(TextUtils.isEmpty(payMethod)||"-1".equals(payMethod)){
			payMethod = "1001";
		}
		// Example: a quantity of 0 or -3 is sent as 1.
		if(quantity<=0){
			quantity=1;
		}
		
		if(null==outOrderNo || TextUtils.isEmpty(outOrderNo) || null==appId||TextUtils.isEmpty(appId) 
				|| null==uid || TextUtils.isEmpty(uid) ||null==channelId  || TextUtils.isEmpty(channelId)
				|| null==productId || TextUtils.isEmpty(productId)   
				|| null==payMethod || TextUtils.isEmpty(payMethod)) {
			// Reports the error once and then drops the handler. Later failure reports for this
			// pay call are skipped, and the next pay call sets a new handler.
			if(resultHandler!=null){
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						getString("pay_params_error")));
			}
			resultHandler = null;
			return null;
		}
		
		JsonObject json = new JsonObject();
		
		json.addProperty("appId", appId);
		json.addProperty("uid", uid);
		
		json.addProperty("appVersion", appVersion);
		json.addProperty("sdkVersion", sdkVersion);
		json.addProperty("imei", imei);
		json.addProperty("imsi", imsi);
		json.addProperty("udid", udid);
		json.addProperty("channelId", channelId);
		
		json.addProperty("osVersion", osVersion);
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
		// Taken from the field that pay set, not from params.
		json.addProperty("productName", productName);
		
		return json;
		}
	
	/**
	 * Returns null for an empty key. resourceManager exists only after onInitialize, so this must
	 * not be called earlier.
	 */
	public String getString(String key){
		if(!TextUtils.isEmpty(key)){
			return resourceManager.getString(key);
		}
		return null;
	}
	
	/**
	 * 初始化插件
	 */
	@Override
	protected void onInitialize(Context context) {
		
		// Loads the plugin's string resources that getString reads. The resources must be
		// committed before use.
		resourceManager=new ResourceManager(context);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.commit();
		
		wxAppId = (String) IxlavikCache.get(context)
				.get("wxAppId");
		
		// Without wxAppId, wxApi stays null and every later pay call reports a parameter error.
		if(wxAppId==null){
			LogUtil.e(logTag, "wxAppId=null，请检查，否则将影响微信支付，没有微信支付请忽略");
		}else{
			this.wxApi = WXAPIFactory.createWXAPI(context, this.wxAppId);
			this.wxApi.registerApp(this.wxAppId);
			// Makes getInstance return this initialized plugin when no instance was created
			// through getInstance first.
			if(instance==null){
				instance=this;
			}
		}
		
	}
	
	/**
	 * 判断插件是否可用，true可用
	 */
	@Override
	public boolean isEnabled() {
		
		return true;
	}
	
	/**
	 * 判断是否需要过滤
	 * @return false前端需要展示，true前端不需要展示
	 */
	@Override
	public boolean shouldFilter(HashMap<String,Object> paramMap) {
		
		// Returning true hides this payment method. It is hidden when the device does not support
		// payment or when WeChat is not installed.
		boolean shouldFilter=false;
		shouldFilter = !(DeviceInfo.isPaySupported(IxlavikCache.get().getApplicationContext()));
		if (shouldFilter) {
			return true;
		}
		// 微信安装了才能支付
		shouldFilter = !isWechatAvilible();
		if (shouldFilter) {
			return true;
		}
		
		return false;
	}
	
	private String methodId = null; 
	
	private IWXAPI wxApi = null;
	
	private String wxAppId = null;
			
	@Override
	public int getCreateOrderPoint(PaymentMethod plugin) {
		// Returns the same value whatever plugin is passed.
		return 4;
	}
	
	/**
	 * Created once per plugin. It reports results through this object's resultHandler and orderNo
	 * fields.
	 */
	private IWXAPIEventHandler respHandler=new WxPayResponseHandler(this);
	
	/**
	 * 判断微信是否安装
	 */
	public boolean isWechatAvilible() {
		// Checks for the WeChat package through the application context, so it does not need
		// payActivity.
		boolean isInstall = DeviceInfo.isAppInstalled(
				IxlavikCache.get().getApplicationContext(), "com.tencent.mm");
		LogUtil.i(logTag, "isWechatAvilible" + isInstall);
		return isInstall;
	}
	
	/**
	 * 添加生命周期回调
	 */
	
	
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
	}
	
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}
	
	//wxpay 回调activity
	Activity callbackActivity=null;
	/**
	 * Called from the activity that receives the WeChat result. It must run before
	 * wxPayCallBackOnNewIntent, which reuses callbackApi. The activity is stored first because the
	 * response handler finishes it after reporting.
	 */
	public void wxPayCallBackOnCreate(Activity activity,Intent intent){
		callbackActivity=activity;
		callbackApi = WXAPIFactory.createWXAPI(activity,(String) IxlavikCache.get(activity).get("wxAppId"));
		callbackApi.handleIntent(intent, respHandler);
	}
	
	public void wxPayCallBackOnNewIntent(Activity activity,Intent intent){
		callbackActivity=activity;
		// Replaces the activity's intent so that its getIntent returns the result that has just
		// arrived.
		activity.setIntent(intent);
		callbackApi.handleIntent(intent, respHandler);
	}
	
}

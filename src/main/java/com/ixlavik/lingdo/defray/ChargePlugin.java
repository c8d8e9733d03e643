/*
 * Connects the plugin payment requests to the MiriRen charge SDK. showChargeView and
 * startPayByMethodId store the result handler and call create, which posts an order request to
 * DefrayService on the main thread. OrderRequestCallback turns the returned Payment into a
 * HashMap, and channelPay or the map overload of startPayByMethodId copies that map into a
 * MiriRenBean for the SDK. Every outcome goes back to the stored payHandler through onCallBack.
 * The SDK is initialized only in onUserLoggedIn, and payment checks the isInit flag set by that
 * initialization, so a charge made before it has succeeded ends with ERROR.
 */
package com.ixlavik.lingdo.defray;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.miriren.android.DskyChargeCallback;
import com.miriren.android.DskyInitializeCallback;
import com.miriren.android.MiriRen;
import com.miriren.android.MiriRenBean;
import com.miriren.android.DskySettings;
import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.defray.pay.Payment;
import com.ixlavik.lingdo.interfaces.ChargeFrameInterface;
import com.ixlavik.lingdo.interfaces.leisure.OnLoginListener;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ChargePlugin extends Plugin implements ChargeFrameInterface, OnLoginListener{

	String TAG = this.getClass().getSimpleName();
	
	private long createLDOrderStart;
	
	/**
	 * Bound to the main looper, so the order request built in create runs on the UI thread and not
	 * on the caller's thread.
	 */
	private Handler ChargePluginHandler = new Handler(Looper.getMainLooper());
	
	public static final int ORDER_TYPE_VIRTUAL_MONEY = 8;
	
	private boolean chargeOnce = false;
	
	/**
	 * Lazily filled by getInstance.
	 */
	private static ChargePlugin sPlugin = null;
	
	//gdp
	boolean isInit=false;
	/**
	 * Set from the "paymethod" request entry in startPayByMethodId and passed to
	 * MiriRen.startPayByMethodId; stays -1 until the first such call.
	 */
	private int dskyPaymethodId = -1;

	@Override
	public boolean getCharegeOnce() {
		return chargeOnce ;
	}

	@Override
	public void setCharegeOnce(boolean chargeOnce) {
		this.chargeOnce = chargeOnce;
	}
	
	/**
	 * Only logs; SDK setup waits for onUserLoggedIn because it needs the logged-in user's open id.
	 */
	@Override
	protected void onInitialize(Context context) {
		Log.d(TAG, "onInitialize");
		
	};

	@Override
	public void showChargeView(Activity activity, Map<Object, Object> payRequest, final PluginResultHandler orderPayHandler) {
		Log.d(TAG, "showChargeView ");
		// Stored on the instance so the SDK callbacks, which arrive later, can reach it; a second
		// charge started before the first ends replaces it, and both then report to the newer
		// handler.
		this.payHandler = orderPayHandler;
		create(payRequest, new OrderCallBack() {
			
			@Override
			public void onSuccess(HashMap<String, Object> payReturn) {
				channelPay(payReturn);
			}
			
			@Override
			public void onFaile(ServerError serverError) {
				Log.d(TAG, "serverError:" + serverError.toString());
				ChargePlugin.this.onCallBack(orderPayHandler, Status.ERROR, "patment order create failed.");
			}
		});
	}
	
	//gdp
	private long createChannelOrderStart = 0;

	/**
	 * Lets create hand either the assembled pay map or the server error to whichever flow started
	 * the order.
	 */
	interface OrderCallBack{
		
		void onSuccess(HashMap<String, Object> payReturn);
		
		void onFaile(ServerError serverError);
	}
	
	/**
	 * 创建订单
	 */
	public void create(final Map<Object, Object> payRequest, final OrderCallBack callBack) {
		createLDOrderStart = System.currentTimeMillis();
		// payRequest is read only inside the posted Runnable, so it must still hold a Float under
		// "wapMoney" at that point; a missing value fails on unboxing there, on the main thread.
		ChargePluginHandler.post(new Runnable() {	
			@Override
			public void run() {
				final float price = (Float) payRequest.get("wapMoney");
				final String productId = (String) payRequest.get("product_id");
				final String productName = (String) payRequest.get("pname");
				DefrayService.createPayment(price, productId, productName,
						new OrderRequestCallback(ChargePlugin.this, callBack, price, productId, productName));
			}
		});
	};
	
	/**
	 * A null handler drops the result silently; otherwise the status and object are wrapped in a
	 * PluginResult and delivery goes through the inherited post.
	 */
	final void onCallBack(final PluginResultHandler handler, final Status status, final Object obj) {
		if (handler != null) {
			post(new Runnable() {
				
				@Override
				public void run() {
					handler.onHandlePluginResult(new PluginResult(status, obj));
				}
			});
			
		}
	}
	
	/**
	 * Keeps the price and product fields from the request, because the server's Payment supplies
	 * only the order and game ids.
	 */
	static class OrderRequestCallback implements RequestCallback {
		final ChargePlugin plugin;
		final OrderCallBack handler;
		final float price;
		final String productId;
		final String productName;
		OrderRequestCallback(ChargePlugin plugin, OrderCallBack handler, float price, final String productsId, final String productName){
			this.plugin = plugin;
			this.handler = handler;
			this.price = price;
			this.productId = productsId;
			this.productName = productName;
		}

		@Override
		public void onFail(ServerError error) {
			handler.onFaile(error);
			Log.d(plugin.TAG, "serverError:" + error.toString());
		}

		@Override
		public void onSuccess(Object object) {
			Log.d(plugin.TAG, "OrderCreator : Success");
			Payment payment = (Payment) object;
			try {
				String orderId = payment.id;
				// Joins the order id and game id with an underscore, for example id "1001" and
				// game_id 7 give "1001_7".
				String extralInfo = orderId + "_" + payment.game_id;
				String consumerKey = IdsLingdoCache.get().getConsumerKey();
				// Built from IDSLINGDO_FEED_URL plus the channel callback path.
				String notifyUrl;
				if (!TextUtils.isEmpty(consumerKey) && (consumerKey.endsWith("CONSUMER_KEY_SUFFIX_1") || consumerKey.endsWith("CONSUMER_KEY_SUFFIX_2"))) {
					notifyUrl = IdsLingdoConfig.IDSLINGDO_FEED_URL+ "Channel_callback/androidgdp/1.0";
				} else {
					notifyUrl = IdsLingdoConfig.IDSLINGDO_FEED_URL+ "Channel_callback/androidgdp/1.0";
				}
				// These keys are the ones channelPay and the map overload of startPayByMethodId
				// read; "product_des" repeats the product name as the description.
				HashMap<String, Object> payReturn = new HashMap<String, Object>();
				payReturn.put("wapMoney", price);
				payReturn.put("orderId", orderId);
				payReturn.put("product_id", productId);
				payReturn.put("productName", productName);
				payReturn.put("product_des", productName);
				payReturn.put("extral_info", extralInfo);
				payReturn.put("notifyurl", notifyUrl);
				handler.onSuccess(payReturn);
			} catch (Exception e) {
				// An exception here is only printed, so neither onSuccess nor onFaile is called
				// and the caller's handler receives no result.
				e.printStackTrace();
			}
		}
	}
	
	PluginResultHandler payHandler;
	
	final void channelPay(HashMap<String, Object> payReturn) {
		// isInit is true only after MiriRen.initialize has succeeded in onUserLoggedIn.
		if (!isInit) {
			LogUtil.d(TAG, "gdp-SDK 初始化失败");
			onCallBack(  payHandler,Status.ERROR,"支付失败的回调");
			return;
		}
		final MiriRenBean payBean = new MiriRenBean();
		payBean.callbackUrl = (String)payReturn.get("notifyurl");
		payBean.desc = (String)payReturn.get("product_des");
		payBean.extraInfo = (String)payReturn.get("extral_info");
		payBean.outOrderNo = (String)payReturn.get("orderId");
		// Unboxes the Float that OrderRequestCallback boxed from the float price.
		payBean.price = (Float)payReturn.get("wapMoney");
		// The SDK product id comes from configuration, not from the request's product_id.
		payBean.productId = getGDPParam("gdp_productid");
		payBean.quantity = 1;
		
		// Cancel maps to CANCEL, failure to ERROR with the SDK message, success to OK;
		// onOrderCreated only logs.
		MiriRen.showChargePage(payBean, new  DskyChargeCallback (){

			@Override
			public void onChargePageCancel() {
				LogUtil.d(TAG, "gdp-支付取消的回调");
				onCallBack(  payHandler,Status.CANCEL,"支付取消的回调");
			}

			@Override
			public void onChargePageFailed(int dskyChargeCode, String message) {
				LogUtil.d(TAG, "gdp-支付失败的回调:"+message);
				onCallBack( payHandler,Status.ERROR,message);
			}

			@Override
			public void onChargePageSuccess(String orderId) {
				LogUtil.d(TAG, "gdp-支付成功的回调"+orderId);
				// This path reports our own order id, while startPayByMethodId reports the id that
				// MiriRen passes in.
				onCallBack(  payHandler,Status.OK,payBean.outOrderNo);
			}
			
			@Override
			public void onOrderCreated(String orderId) {
				LogUtil.d(TAG, "gdp orderid created:"+orderId);
			}
			
		});
	};
	
	@Override
	public void startPayByMethodId(Activity activity,Map<Object, Object> payRequest, PluginResultHandler payHandler) {
		this.payHandler = payHandler;
		// The request must hold an Integer under "paymethod"; the cast and unboxing throw before
		// any order is created if it does not.
		dskyPaymethodId = (Integer) payRequest.get("paymethod");
		
		LogUtil.d(TAG, "startPayByMethodId dskyPaymethodId:"+dskyPaymethodId);
		
		create(payRequest, new OrderCallBack() {
			
			@Override
			public void onSuccess(HashMap<String, Object> payReturn) {
				// Calls the map overload, which charges directly by the stored method id instead
				// of opening the charge page.
				startPayByMethodId(payReturn);
			}
			
			@Override
			public void onFaile(ServerError serverError) {
				Log.d(TAG, "serverError:" + serverError.toString());
				ChargePlugin.this.onCallBack(payHandler, Status.ERROR, "patment order create failed.");
			}
		});
	}
	
	final void startPayByMethodId( HashMap<String, Object> payReturn){
		if (!isInit) {
			LogUtil.d(TAG, "gdp-SDK 初始化失败");
			onCallBack(  payHandler,Status.ERROR,"支付失败的回调");
			return;
		}
		
		final MiriRenBean payBean = new MiriRenBean();
		payBean.callbackUrl = (String)payReturn.get("notifyurl");
		payBean.desc = (String)payReturn.get("product_des");
		payBean.extraInfo = (String)payReturn.get("extral_info");
		payBean.outOrderNo = (String)payReturn.get("orderId");
		payBean.price = (Float)payReturn.get("wapMoney");
		payBean.productId = getGDPParam("gdp_productid");
		payBean.quantity = 1;
		
		MiriRen.startPayByMethodId(dskyPaymethodId,payBean, new  DskyChargeCallback (){

			@Override
			public void onChargePageCancel() {
				LogUtil.d(TAG, "gdp-支付取消的回调");
				onCallBack(  payHandler,Status.CANCEL,"支付取消的回调");
			}

			@Override
			public void onChargePageFailed(int dskyChargeCode, String message) {
				LogUtil.d(TAG, "gdp-支付失败的回调:"+message);
				onCallBack( payHandler,Status.ERROR,message);
			}

			@Override
			public void onChargePageSuccess(String orderId) {
				LogUtil.d(TAG, "gdp-支付成功的回调");
				// Unlike channelPay, which reports its own order id, this path reports the id the
				// SDK passes in.
				onCallBack(  payHandler,Status.OK,orderId);
			}
			@Override
			public void onOrderCreated(String orderId) {
				LogUtil.d(TAG, "gdp orderid created:"+orderId);
			}		
		});
	}
	
	/**
	 * Looks up the key in the cached params first and, if that is empty, falls back to the
	 * application's manifest meta-data. Any failure there, such as no current activity, no
	 * meta-data or a missing key, is logged, and the empty or null cached value is returned.
	 */
	private String getGDPParam(String key){
		String sdkparam = (String) IdsLingdoCache.get().getParamsValue(key);
		if(TextUtils.isEmpty(sdkparam)){
			try {
				LogUtil.d(TAG, "throught manifest meta_data get the params");
				sdkparam =  IdsLingdoCache.get().getCurrentActivity().getPackageManager().getApplicationInfo(IdsLingdoCache.get().getCurrentActivity().getPackageName(),
						PackageManager.GET_META_DATA).metaData.get(key).toString();
			} catch (Exception e) {
				LogUtil.d(TAG, "gdp params do not be set");
				e.printStackTrace();
			}
		}
		return sdkparam;
	}

	/**
	 * Builds DskySettings from the configured app id, the user's open id and the channel id, then
	 * initializes the SDK; the callback sets isInit, which gates every later payment.
	 */
	@Override
	public void onUserLoggedIn(Activity activity) {//login gdp
		
		String appId = getGDPParam("gdp_appid");
		String openId = (String) IdsLingdoCache.get().get("open_id");
		String wxAppId = (String) IdsLingdoCache.get().getParamsValue("WECHAT_APP_ID");
		String qqAppId = (String) IdsLingdoCache.get().getParamsValue("QQ_APP_ID");
		String channelid = IdsLingdoCache.get().getChannelId();
		
		// Falls back to the "openid" cache key when "open_id" is empty.
		if(TextUtils.isEmpty(openId))
			openId = (String) IdsLingdoCache.get().get("openid");
		
		LogUtil.d(TAG, "user:"+appId+","+openId+","+channelid);

		DskySettings dskySettings = new DskySettings(appId, openId, channelid);
		
		// The QQ and WeChat pay params are set only when their app ids exist in the cached params.
		if(qqAppId!=null)
			dskySettings.setQQPayParams(qqAppId);
		
		if(wxAppId!=null)
			dskySettings.setWxPayParams(wxAppId);

		LogUtil.d(TAG, "appId:"+appId+"--uid:"+openId+"--wxAppId:"+wxAppId+"--qqAppId:"+qqAppId);
		
		MiriRen.initialize(activity, dskySettings, new  DskyInitializeCallback(){

			@Override
			public void onInitializeFailed(int dskyChargeCode, String message) {
				LogUtil.d(TAG, "onInitialize fail,code:"+dskyChargeCode+",message:"+message);
				isInit = false;
			}

			@Override
			public void onInitializeSuccess() {
				LogUtil.d(TAG, "onInitialize success");
				isInit = true;
			}
		});
	}

	/**
	 * Lazily creates one shared instance without synchronization.
	 */
	public static ChargePlugin getInstance() {
		if(sPlugin == null) {
			sPlugin = new ChargePlugin();
		}
		return sPlugin;
	}
	
}

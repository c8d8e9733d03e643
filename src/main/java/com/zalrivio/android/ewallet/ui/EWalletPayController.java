/*
 * Drives the e-wallet payment page. start() opens EWalletActivity, which creates this controller
 * and calls onCreate. That call must come first, because it sets the activity, plugin, order
 * fields, web view and main-thread handler that later methods use. Order data is read once from
 * EWalletPlugin's parameter map and served to the page through getPageInfo. The page calls back
 * through EWalletJsBridge to pay, recharge, report events or go back, and each action is posted to
 * the main-thread handler.
 */
package com.zalrivio.android.ewallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zalrivio.android.ewallet.EWalletPlugin;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.plugin.PluginManager;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class EWalletPayController {
	
	public static final int STATE_IDLE =    0;
	public static final int STATE_ACTIVE =  1;
	
	private static final String TAG = "EWallet";

	private float price;
	private String productName;
	private String activities;
	private String orderId;
	private String methodId;

	public static void start(Activity activity){
		Intent mIntent = new Intent();
		mIntent.setClass(activity, EWalletActivity.class);
		activity.startActivity(mIntent);
	}

	private HashMap<String, Object> params;
	private Handler handler;
	EWalletPlugin plugin;
	private PluginResultHandler resultHandler;
	String balance;
	/**
	 * The field is static, so every controller shares it; 0 marks a pending WeChat recharge for
	 * the next onResume.
	 */
	public static int rechargeFlag = 1;
	PayWebView webView;
	ResourceManager resourceManager = null;
	Activity activity = null;

	public void onCreate(Activity activity) {
		LogUtil.d("TAG","start Activity:onCreate");
		this.activity = activity;
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = activity.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		resourceManager = new ResourceManager(activity);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.commit();
		plugin = EWalletPlugin.getInstance();
		params = plugin.getParams();
		resultHandler = plugin.getPluginResultHandler();
		// String.valueOf turns a missing balance into "null", which payWithBalance later cannot
		// parse.
		balance = String.valueOf(params.get("balance"));
		productName = (String)params.get("productName");
		// The map must hold a Float under "price"; any other type throws here.
		price = (Float)params.get("price");
		activities = (String)params.get("activities");
		orderId = (String)params.get("id");
		methodId = (String)params.get("methodid");
		webView = new PayWebView(activity,new EWalletJsBridge());
		activity.setContentView(webView);
		// The handler is bound to the main looper because the WebView calls bridge methods on a
		// background thread, so UI work is posted here.
		handler = new Handler(activity.getMainLooper());
		webView.loadHome();
	}
	
	public final class EWalletJsBridge {

		public static final String JS_INTERFACE_NAME = "H5ToApp";

		@JavascriptInterface
		public void dismiss() {
			handler.post(new AddressDecryptor(this));
		}

		@JavascriptInterface
		public String getPageInfo() {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj = new JSONObject();
				jsonObj.put("balance", balance);
				jsonObj.put("product_name", productName);
				jsonObj.put("product_price", price);
				jsonObj.put("activity_details", activities);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObj.toString();
		}

		@JavascriptInterface
		public void reportEvent(String l1Code, String action, String label, String extra) {
			Count.onActionReportEvent(l1Code, action, label, extra);
		}

		@JavascriptInterface
		public void goBack() {
			handler.post(new BackNavigationTask(EWalletPayController.this));
		}

		@JavascriptInterface
		public void payWithBalance() {
			try {
				// Example: balance "12.5" with price 10.0 starts balancePay; balance "5" shows the
				// insufficient-balance toast; an unparsable balance is caught, and nothing
				// happens.
				float mBalance = Float.parseFloat(balance);
				if (mBalance < price) {
					handler.post(() -> Toast.makeText(activity, getLocalString("ewallet_pay_balance_no"), Toast.LENGTH_SHORT).show());
				} else {
					handler.post(() -> plugin.balancePay(activity));
				}
			} catch (Exception e) {
			}
		}

		@JavascriptInterface
		public void recharge(int amount) {
			// The codes 1000 here and 1001 in rechargeWechat are what tell eWalletRecharge which
			// route was chosen; the page's amount is passed through unchanged.
			handler.post(() -> plugin.eWalletRecharge(activity, 1000, amount));
		}
		@JavascriptInterface
		public void rechargeWechat(int amount) {
			handler.post(() -> plugin.eWalletRecharge(activity, 1001, amount));
			// Set to 0 so the next onResume also resumes the "pay_wechat_h5" plugin, which
			// then resets the flag to 1.
			rechargeFlag = 0;
		}
	}

	private boolean firstResume = true;

	public void onResume() {
		// The first resume follows onCreate and only clears firstResume; later resumes refresh
		// user info only while the home page is shown.
		if (!firstResume && !webView.canGoBack()) {
			plugin.getUserInfo(activity, null, new UserInfoCallback(this));
			if (rechargeFlag == 0) {
				// This expects "pay_wechat_h5" to be registered as an AbstractPaymentPlugin;
				// otherwise the cast or call throws.
				Object paymentPlugin = PluginManager.getInstance(activity).getPlugin("pay_wechat_h5");
				AbstractPaymentPlugin abstractpaymentPlugin = (AbstractPaymentPlugin) paymentPlugin;
				abstractpaymentPlugin.onResume(activity);
				rechargeFlag = 1;
			}
		} else {
			firstResume = false;
		}
	}

	private void refreshAfterDelay() {
		new Handler().postDelayed(new FileUtils(this), 1000L);
	}

	public void onBackPressed() {
		handler.post(new BackNavigationTask(this));
	}

	public final String getLocalString(final String name) {
		// A null or empty name returns null without using the resource manager.
		if (!TextUtils.isEmpty(name)) {
			String str = resourceManager.getString(name);
			return str;
		}
		return null;
	}
	
	private void onCloseRequested() {
		handler.post(new BackNavigationTask(this));
	}
	
	private void reportPayClose() {
		Count.onActionReportEventOne(orderId, Count.DSKY_SDK_EWALLET_PAY_CLOSE, methodId);
	}

	/** The balance paid the order (the plug-in has reported it): say so and close. */
	public void balancePaySuccess(String orderId) {
		Toast.makeText(activity, getLocalString("tips_purchase_ok"), Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	public void onDestroy() {
		// The close event is reported with the order and method ids on every destroy, whatever the
		// payment outcome.
		reportPayClose();
	}
}

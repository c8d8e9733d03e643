/*
 * Connects the game to Weibo sharing. sendSinaMessage stores the share parameters and the result
 * handler on this singleton, then starts the Share activity from the current activity. Share later
 * reads the map through getInstance and reports back through shareOnCallback, which passes the
 * result to the stored handler. sendSinaMessage must therefore run before Share starts.
 * isWeiboAppInstall is a separate check that builds an SDK handle just to ask whether the Weibo
 * client is installed.
 */
package com.ixlavik.lingdo.plugin.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.leisure.SinaInterface;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.ProguardMethod;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class SDKPluginSina extends Plugin implements SinaInterface,
		ProguardMethod {

	private static String TAG = "SDKPluginSina";

	/**
	 * Created on first use. Share reaches the plug-in only through getInstance, so the map and
	 * handler must live on this same instance.
	 */
	private static SDKPluginSina mSDKPluginSina;

	public static Activity mActivity;

	private PluginResultHandler shareHandler;

	/**
	 * Share reads this in its onCreate. Each sendSinaMessage replaces the whole map rather than
	 * merging into it.
	 */
	public Map<String, Object> map = new HashMap<String, Object>();

	public static SDKPluginSina getInstance() {
		if (mSDKPluginSina == null) {
			mSDKPluginSina = new SDKPluginSina();
		}
		return mSDKPluginSina;
	}

	public void init(Activity activity, Map params) {

		LogUtil.d(TAG, "onInitialize");
	}

	/** The game activity, forwarded by the no-UI plug-in: shares start from it. */
	public void onCreate(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Forwarded by the no-UI plug-in. Weibo answers the share screen (Share) itself, so the game
	 * activity's new intents carry nothing for this plug-in.
	 */
	public void onNewIntent(Intent intent) {
		LogUtil.d(TAG, "onNewIntent " + intent);
	}

	@Override
	protected void onInitialize(Context ctx) {

	}

	@Override
	public boolean isWeiboAppInstall(Context mContext) {
		// Starts as false so that any exception from building the SDK handle is reported as not
		// installed. A Context that is not an Activity fails the cast and ends up here.
		boolean result = false;

		try {
			IWBAPI mShareHandler = WBAPIFactory.createWBAPI(
					(Activity) mContext);
			result = mShareHandler.isWBAppInstalled();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	@Override
	public void sendSinaMessage(HashMap<String, Object> map,
			PluginResultHandler handler) {
		// Both values are stored before the activity starts, because Share reads the map in
		// onCreate and answers through the handler. A second call before the first share ends
		// replaces them both.
		this.map = map;
		shareHandler = handler;
		// The activity currently tracked by the cache is used, not the one passed to onCreate.
		mActivity = IdsLingdoCache.get().getCurrentActivity();
		LogUtil.d(TAG, "sendSinaMessage mActivity:" + mActivity);
		Intent intent = new Intent(mActivity, Share.class);
		mActivity.startActivity(intent);
	}

	/**
	 * If no handler was set by sendSinaMessage, the result is only logged.
	 */
	public void shareOnCallback(PluginResult result) {
		if (shareHandler != null) {
			shareHandler.onHandlePluginResult(result);
		} else {
			LogUtil.d(TAG, "shareOnCallback shareHandler is null");
		}
	}
}

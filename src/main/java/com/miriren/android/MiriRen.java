/*
 * Static facade that forwards SDK calls to an implementation class resolved by name once a hotfix
 * loader is set up. initialize must be called first: it initialises AppHolder with the activity,
 * broadcasts an init intent, then reflectively invokes the implementation's static initialize.
 * Every other entry point resolves the same cached class and invokes a static method of the same
 * name and parameter types, passing its arguments through unchanged. Failures are printed only in
 * debug mode; initialize alone reports them to its caller through the init callback.
 */
package com.miriren.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

import com.telrino.hotfix.loader.AppHolder;
import com.telrino.hotfix.loader.PluginClassLoader;
import com.telrino.hotfix.util.HotfixLog;

public abstract class MiriRen {
	private final static String TAG = "MiriRen";

	public static final String APK_NAME = "MiriRen.apk";
	// 当调用用支付页面在SDK打开之前回调
	public static final int PAY_BEFORE_CREATED = 1;
	// 当调用支付页面在SKD打开之后回调
	public static final int PAY_AFTER_CREATED = 2;
	
	public static final int SUBSCRIPTION_ALIPAY = 1;
	public static final int SUBSCRIPTION_WECHAT = 2;
	public static final int SUBSCRIPTION_AUTO = 3;
	
	/**
	 * The named class must declare public static methods whose names and parameter types match
	 * each getMethod lookup below, or the lookup throws and the call is dropped.
	 */
	public final static String SKYNET_CLASS ="com.miriren.android.MiriRenImpl";
	
	static PluginClassLoader pluginClassLoader;
	/**
	 * Null until the first successful lookup; a failed lookup leaves it null, so the next call
	 * tries again.
	 */
	static Class<?> mClass = null;

	public static void initialize(Activity activity, DskySettings setting, DskySdkInitInterface dskySdkInitInterface) {
		// 加载补丁
		try {
			// A patch-loading failure does not stop initialization; the context later passed to
			// getSkynetClass still comes from AppHolder.
			AppHolder.getInstance().init(activity);
		} catch (Exception e) {
			if(HotfixLog.isDebug()) e.printStackTrace();
		}
		// Sent whether or not the patch init above succeeded.
		activity.sendBroadcast(new Intent("com.telrino.hotfix.INIT"));
		
		try {
			HotfixLog.d("hotfix", "initialize");
			Class<?> clazz = getSkynetClass(AppHolder.getInstance().getContext());
            Method method = clazz.getMethod("initialize", Activity.class, DskySettings.class, DskySdkInitInterface.class);
            // Passing null as the receiver requires the target to be static. Any failure,
            // including a missing class, a signature mismatch or an exception thrown inside the
            // call, is printed only in debug mode and reported to the caller as a failed init.
            method.invoke(null, activity, setting, dskySdkInitInterface);
        } catch (Exception e) {
        	if(HotfixLog.isDebug()) e.printStackTrace();
        	dskySdkInitInterface.onSdkInitializeFailed(DskySdkInitInterface.INIT_FAILED, e.toString());
        }
	
	}
	
	public static void startPayByMethodId(int payMothodId, MiriRenBean spayBean,
			DskyChargeCallback sskyChargeCallback) {
		// Unlike initialize, a failure here triggers no callback, so sskyChargeCallback is never
		// called if the implementation cannot be reached.
		try {
			HotfixLog.d("hotfix", "startPayByMethodId");
			
			Class<?>clazz = getSkynetClass(AppHolder.getInstance().getContext());
			Method method = clazz.getMethod("startPayByMethodId", int.class, MiriRenBean.class, DskyChargeCallback.class);
            // The int argument is boxed to Integer for invoke and unboxed again to match the
            // int.class parameter.
            method.invoke(null, payMothodId, spayBean, sskyChargeCallback);
		} catch (Exception e) {
			if(HotfixLog.isDebug()) e.printStackTrace();
		}
	}

	public static void showChargePage(MiriRenBean payBean, DskyChargeCallback callback) {
		try {
			HotfixLog.d("hotfix", "showChargePage");
			Class<?>clazz = getSkynetClass(AppHolder.getInstance().getContext());
			Method method = clazz.getMethod("showChargePage", MiriRenBean.class, DskyChargeCallback.class);
            method.invoke(null, payBean, callback);
		} catch (Exception e) {
			if(HotfixLog.isDebug()) e.printStackTrace();
		}
	}
	
	public static void wxPayCallBackOnCreate(Activity activity, Intent intent) {
		try {
			HotfixLog.d("hotfix", "wxPayCallBackOnCreate");
			Class<?>clazz = getSkynetClass(AppHolder.getInstance().getContext());
			Method method = clazz.getMethod("wxPayCallBackOnCreate", Activity.class, Intent.class);
            // Forwards the intent that created the payment result activity.
            method.invoke(null, activity, intent);
		} catch (Exception e) {
			if(HotfixLog.isDebug()) e.printStackTrace();
		}
	}

	public static void wxPayCallBackOnNewIntent(Activity activity, Intent intent) {
		try {
			HotfixLog.d("hotfix", "wxPayCallBackOnNewIntent");
			Class<?>clazz = getSkynetClass(AppHolder.getInstance().getContext());
			Method method = clazz.getMethod("wxPayCallBackOnNewIntent", Activity.class, Intent.class);
            // Forwards an intent delivered to an already running payment result activity.
            method.invoke(null, activity, intent);
		} catch (Exception e) {
			if(HotfixLog.isDebug()) e.printStackTrace();
		}
	}
	
	private static Class<?> getSkynetClass(Context context) throws ClassNotFoundException {
		// The check is not synchronised; two threads resolving at once each store the same class
		// object.
		if(mClass==null){
			mClass  = Class.forName(SKYNET_CLASS);
		}
		return mClass;
	}

}

/*
 * Forwards login, payment, lifecycle, account and anti-addiction calls to the plugin class named
 * by PLUGIN_CLASS_NAME, reached only through reflection. Nearly every method follows one path: log
 * the call through HotfixLog, call AppHolder's ensureLoaded, resolve the plugin class with
 * Class.forName, find a public method by exact name and parameter types, then invoke it statically
 * with a null receiver. In the forwarding methods any Exception on that path is swallowed, with a
 * stack trace only when debug logging is on, so value-returning ones fall back to false, an empty
 * string or null. The nested listener interfaces are the callback types the plugin's method
 * signatures must name.
 */
package com.pay.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrino.hotfix.loader.AppHolder;
import com.telrino.hotfix.loader.PluginClassLoader;
import com.telrino.hotfix.util.HotfixLog;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Holds only static members, and being abstract it cannot be instantiated directly.
 */
public abstract class PayPluginBridge {

	/**
	 * The lookups below go through Class.forName, not this field, so setting it does not change
	 * which class they resolve.
	 */
	static PluginClassLoader pluginLoader;
	
	public static final int CODE_OK = 0;
	public static final int CODE_ERROR = -10;
	
	public static final String SERVER_ID_KEY = "talvetro_pay_serverid"; 
	
	public static final String WAP_MONEY_KEY = "talvetro_pay_wapMoney"; 
	public static final String MONETARY_UNIT_KEY = "talvetro_pay_monetary_unit"; 
	public static final String PRODUCT_NAME_KEY = "talvetro_pay_productName"; 
	public static final String PRODUCT_DES_KEY = "talvetro_pay_productDes"; 
	public static final String AMOUNT_KEY = "talvetro_pay_amount"; 
	
	public static final String QUANTIFIER_KEY = "talvetro_pay_quantifier"; 
	public static final String GOODS_ID_KEY = "talvetro_pay_goodsid"; 
	public static final String RATE_KEY = "talvetro_pay_rate"; 
	public static final String COUNT_KEY = "talvetro_pay_count"; 
	public static final String NOTIFY_URL_KEY = "talvetro_pay_notifyurl"; 
	
	public static final String EXTRA_INFO_KEY = "talvetro_pay_ExtraInfo"; 
	
	public static final String ONLINE_APK_NAME = "Online.apk";
	
	/**
	 * Binary class name resolved by every reflective lookup below. If it is not reachable from
	 * this class's loader, each forwarding method catches the ClassNotFoundException and does
	 * nothing.
	 */
	public static final String PLUGIN_CLASS_NAME = "com.skynet.android.SkynetForPlugin";
	
	private static void placeholder()
	{
		
	}
	
	/**
	 * Registers the login callback with the plugin. Nothing is returned, so a caller cannot tell
	 * whether registration reached the plugin.
	 */
	private static void setLoginListener(final LoginListener loginListener)
	{
		
		try {
			HotfixLog.log("hotfix", "setLoginListener");
			// Runs before Class.forName here and in most methods. Only getPluginClass, initialize,
			// setGamePauseHandler, attachBaseContext, onApplicationCreate and showActivationView
			// look the class up without it.
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			// getMethod matches public methods by exact name and by the exact parameter Class
			// objects. The plugin must therefore declare a public setLoginListener taking this
			// very LoginListener type. A copy of the interface defined by another class loader
			// would not match, and the call would end in a caught NoSuchMethodException.
			Method method = pluginClass.getMethod("setLoginListener", LoginListener.class);
			// A null receiver is valid only for a static method. If the plugin method were an
			// instance method, invoke would throw NullPointerException, which the catch below
			// absorbs.
			method.invoke(null, loginListener);
		} catch (Exception e) {
			// Failures surface only as a debug-mode stack trace. Errors thrown while loading the
			// plugin class, such as ExceptionInInitializerError or LinkageError, are not
			// Exceptions and propagate to the caller.
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		} 
	}
	/**
	 * Registers the init callback the same way setLoginListener registers the login one. The
	 * plugin's parameter type must be exactly InitListener.
	 */
	private static void setInitListener(final InitListener initListener)
	{
		try {
			HotfixLog.log("hotfix", "setInitListener");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("setInitListener", InitListener.class);
			method.invoke(null, initListener);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		} 
	}
	// ---------------------------------------反射方法----------------------------------
	private static Class getPluginClass() throws ClassNotFoundException{
		// Unlike the forwarding methods, this lookup neither calls ensureLoaded nor catches, so
		// ClassNotFoundException reaches the caller.
		return Class.forName(PLUGIN_CLASS_NAME);
	}
	
	/**
	 * Announces initialization with a broadcast and then forwards to the plugin's initialize,
	 * without calling ensureLoaded first.
	 */
	private static void initialize(final Activity activity, ChargeListener callback) {
		try {
			HotfixLog.log("hotfix", "initialize");
			// sendBroadcast only queues this Intent, so receivers run later. There is no guarantee
			// any receiver has handled it before the plugin's initialize is invoked a few lines
			// down.
			Intent intent = new Intent("com.telrino.hotfix.INIT");
			// A null activity throws NullPointerException here; it is caught, and the plugin is
			// never called.
			activity.sendBroadcast(intent);
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("initialize", Activity.class, ChargeListener.class);
			method.invoke(null, activity, callback);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Routes an arbitrary call through the plugin's own four-parameter invokePluginMethod
	 * dispatcher instead of resolving the target method here. It returns whatever the plugin
	 * returns, or null if any step throws. A null result therefore cannot distinguish failure from
	 * a null return.
	 */
	private static Object invokePluginMethod(final String methodName,
			final Class<?>[] parameterTypes, final Object[] args) {
		Object result = null;
		try {
			HotfixLog.log("hotfix", "invokePluginMethod");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("invokePluginMethod",
					String.class, String.class, Class[].class, Object[].class);
			// methodName fills both String parameters. The two arrays are separate elements of
			// invoke's varargs, so they are not flattened. For example, "foo" with parameterTypes
			// {String.class} and args {"x"} reaches the plugin as four arguments: "foo", "foo",
			// the Class array and the Object array.
			result = method.invoke(null, methodName, methodName,
					parameterTypes, args);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Defaults to false. If the lookup or invocation fails, result stays false. If the plugin
	 * returns null, unboxing at the (Boolean) assignment throws NullPointerException inside the
	 * try, and result also stays false.
	 */
	private static boolean isNeedChangeAccountButton() {
		boolean result = false;
		try {
			HotfixLog.log("hotfix", "isNeedChangeAccountButton");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("isNeedChangeAccountButton");
			result = (Boolean) method.invoke(null);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Follows the same false-on-failure and false-on-null rule as isNeedChangeAccountButton.
	 */
	private static boolean isNeedEnterGameCenterButton() {
		boolean result = false;
		try {
			HotfixLog.log("hotfix", "isNeedEnterGameCenterButton");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("isNeedEnterGameCenterButton");
			result = (Boolean) method.invoke(null);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Passes the activity through unchanged; invoke accepts null for a reference parameter, so a
	 * null activity reaches the plugin as null.
	 */
	private static void setCurrentActivity(final Activity activity) {
		try {
			HotfixLog.log("hotfix", "setCurrentActivity");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("setCurrentActivity",
						Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		} 
	}

	/**
	 * Forwards the activity and cpID string positionally to the plugin's (Activity, String)
	 * showLoginView.
	 */
	private static void showLoginView(final Activity activity, 
		final String cpID) {
		try {
			HotfixLog.log("hotfix", "showLoginView");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("showLoginView",
					Activity.class, String.class);
			method.invoke(null, activity, cpID);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Targets the plugin's five-parameter showChargePage, whose third slot is a primitive float.
	 * This overload takes no amount of its own.
	 */
	private static void showChargePage(final String productName,
			final String monetaryUnit,
			final String wapMoney, final ChargeListener callback) {

		try {
			HotfixLog.log("hotfix", "showChargePage");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("showChargePage",
					String.class, String.class, float.class, String.class,
					ChargeListener.class);
			// -1.0f is boxed to Float for the varargs call and unboxed by invoke to match
			// float.class. Passing a different wrapper type, such as Double, would raise
			// IllegalArgumentException, which would then be swallowed.
			method.invoke(null, productName, monetaryUnit, -1.0f, wapMoney,
					callback);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Selects a different plugin overload by its (Activity, Map, ChargeListener) parameter types.
	 * The map is handed over as the same object reference the caller supplied.
	 */
	private static void showChargePageWithMap(final Activity activity,
			final Map<Object, Object> argmap, final ChargeListener callback) {

		try {
			// The log text is identical to that of the other showChargePage overloads, so log
			// lines alone do not tell them apart.
			HotfixLog.log("hotfix", "showChargePage");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("showChargePage",
					Activity.class, Map.class, ChargeListener.class);
			method.invoke(null, activity, argmap, callback);

		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Resolves the same five-parameter plugin showChargePage as the overload above.
	 */
	@Deprecated
	private static void showChargePage(final String productName,
			final String monetaryUnit, final float amount,
			final String wapMoney, final ChargeListener callback) {

		try {
			HotfixLog.log("hotfix", "showChargePage");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("showChargePage",
					String.class, String.class,float.class, String.class, ChargeListener.class);
			method.invoke(null, productName,
					monetaryUnit, -1.0f, wapMoney, callback);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Here the float slot carries the caller's amount, boxed for invoke and unboxed to match
	 * float.class. ledouAmount, monetaryUnit and serverId follow as strings in that order.
	 */
	private static void showLedouChargePage(final float amount, final String ledouAmount,
			final String monetaryUnit, final String serverId,
			final ChargeListener callback) {

		try {
			HotfixLog.log("hotfix", "showLedouChargePage");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("showLedouChargePage",
					float.class, String.class, String.class, String.class,
					ChargeListener.class);
			method.invoke(null, amount, ledouAmount, monetaryUnit, serverId,
					callback);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Arguments are positional and must line up with (String, float, String, String, String,
	 * ChargeListener). Swapping two of the String arguments, such as productDes and quantifier,
	 * would still match the lookup and would go unnoticed.
	 */
	private static void purchaseProduct(final String productName,
			final float price, final String productDes,
			final String quantifier, final String notifyURL,
			final ChargeListener callback) {
		try {
			HotfixLog.log("hotfix", "purchaseProduct");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("purchaseProduct",
					String.class, float.class, String.class, String.class,
					String.class, ChargeListener.class);
			method.invoke(null, productName, price, productDes, quantifier,
					notifyURL, callback);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Forwards the boolean flag, autoboxed for invoke and unboxed to match boolean.class.
	 */
	private static void setChargeOnce(final boolean isOnce){
		try {
			HotfixLog.log("hotfix", "setCharegeOnce");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			// The looked-up name is "setCharegeOnce", which differs from this method's own name.
			// getMethod needs the plugin's exact spelling, so this string has to follow the
			// plugin's declaration.
			Method method = pluginClass.getMethod("setCharegeOnce",
					boolean.class);
			method.invoke(null, isOnce);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the context to the plugin's (Context) logout.
	 */
	private static void logout(final Context context) {
		try {
			HotfixLog.log("hotfix", "logout");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("logout", Context.class);
			method.invoke(null, context);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns "" if any step throws. A null from the plugin passes the (String) cast and is
	 * returned as null, so callers can see either value.
	 */
	private static String getUserId() {
		String result = "";
		try {
			HotfixLog.log("hotfix", "getUserId");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("getUserId");
			result = (String) method.invoke(null);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	
	/**
	 * Forwards the context and a CallbackListener to the plugin's showDashboard.
	 */
	private static void showDashboard(final Context context, final CallbackListener callback) {
		try {
			HotfixLog.log("hotfix", "showDashboard");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("showDashboard",
					Context.class, CallbackListener.class);
			method.invoke(null, context, callback);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The two exit overloads resolve different plugin methods by listener type. This one needs
	 * exit(Activity, ExitListener), while the deprecated one needs exit(Activity,
	 * CallbackListener). Each does nothing if the plugin lacks its particular overload.
	 */
	private static void exit(final Activity activity,final ExitListener callback) {
		try {
			HotfixLog.log("hotfix", "exit");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("exit", Activity.class,
					ExitListener.class);
			method.invoke(null, activity, callback);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Resolves exit(Activity, CallbackListener); CallbackListener's single onComplete replaces
	 * ExitListener's confirm and cancel pair.
	 */
	@Deprecated
	private static void exit(final Activity activity,
			final CallbackListener exitListener) {
		try {
			HotfixLog.log("hotfix", "exit");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("exit", Activity.class,
					CallbackListener.class);
			method.invoke(null, activity, exitListener);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Passes methodName to the plugin query and unboxes its Boolean answer. As with the other
	 * boolean queries, the result is false on any failure or on a null return.
	 */
	private static boolean isNeedAchieveMethod(final String methodName) {
		boolean result = false;
		try {
			HotfixLog.log("hotfix", "isNeedAchieveMethod");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("isNeedAchieveMethod",
					String.class);
			result = (Boolean) method.invoke(null, methodName);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Skips ensureLoaded, so the plugin class must already be reachable through Class.forName when
	 * this runs. Otherwise the lookup fails quietly.
	 */
	private static void setGamePauseHandler(final Activity activity,
			final CallbackListener callback) {
		try {
			HotfixLog.log("hotfix", "setGamePauseHandler");
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("setGamePauseHandler",
					Activity.class, CallbackListener.class);
			method.invoke(null, activity, callback);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Resolves showPausePage(Activity, CallbackListener), the same parameter types used by
	 * setGamePauseHandler.
	 */
	@Deprecated
	private static void showPausePage(Activity activity, CallbackListener listener)
	{
		try {
			HotfixLog.log("hotfix", "showPausePage");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("showPausePage",
					Activity.class, CallbackListener.class);
			method.invoke(null, activity, listener);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the activity to the plugin's showFloatView; dismissFloatView below resolves the
	 * matching method with the same Activity parameter.
	 */
	private static void showFloatView(final Activity activity) {
		try {
			HotfixLog.log("hotfix", "showFloatView");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("showFloatView",
					Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirrors showFloatView with the plugin's dismissFloatView.
	 */
	private static void dismissFloatView(final Activity activity) {
		try {
			HotfixLog.log("hotfix", "dismissFloatView");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("dismissFloatView",
					Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the activity to the plugin's setApiCurrentContext.
	 */
	private static void setApiCurrentContext(final Activity activity) {
		try {
			HotfixLog.log("hotfix", "setApiCurrentContext");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("setApiCurrentContext",
					Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the activity and cpID to the plugin's (Activity, String) changeAccount.
	 */
	private static void changeAccount(final Activity activity, final String cpID) {
		try {
			HotfixLog.log("hotfix", "changeAccount");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("changeAccount",
					Activity.class, String.class);
			method.invoke(null, activity, cpID);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reaches the same two-parameter plugin changeAccount as the overload above.
	 */
	@Deprecated
	private static void changeAccount(final Activity activity) {
		try {
			HotfixLog.log("hotfix", "changeAccount");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("changeAccount",
					Activity.class, String.class);
			// The literal null becomes the second element of invoke's argument array, so the
			// plugin receives cpID as null.
			method.invoke(null, activity, null);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The lifecycle forwarders from here pass framework arguments straight through. On a first
	 * launch Android supplies a null savedInstanceState, and that null is forwarded as is.
	 */
	private static void onCreate(final Activity activity,
			final Bundle savedInstanceState) {
		try {
			HotfixLog.log("hotfix", "onCreate");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onCreate", Activity.class,
					Bundle.class);
			method.invoke(null, activity, savedInstanceState);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes no arguments; the lookup matches the plugin's parameterless userLoginSuccessed.
	 */
	private static void userLoginSuccessed() {
		try {
			HotfixLog.log("hotfix", "userLoginSuccessed");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("userLoginSuccessed");
			method.invoke(null);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Forwards the activity to the plugin's pushBindUidAndUdid.
	 */
	private static void pushBindUidAndUdid(final Activity activity) {
		try {
			HotfixLog.log("hotfix", "pushBindUidAndUdid");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("pushBindUidAndUdid", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Skips ensureLoaded, so the plugin class must already be reachable through Class.forName at
	 * this point. pluginPathName is passed through unchanged with the base context.
	 */
	private static void attachBaseContext(Context base, final String pluginPathName) {
		try {
			HotfixLog.log("hotfix", "attachBaseContext");
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("attachBaseContext", Context.class, String.class);
			method.invoke(null, base, pluginPathName);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Skips ensureLoaded, like attachBaseContext, and resolves the plugin's
	 * onApplicationCreate(Context).
	 */
	private static void onApplicationCreate(Context context) {
		try {
			HotfixLog.log("hotfix", "onApplicationCreate");
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onApplicationCreate", Context.class);
			method.invoke(null, context);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the outState Bundle the framework supplied, so any values the plugin writes into it
	 * go into that same Bundle.
	 */
	private static void onSaveInstanceState(Activity activity, Bundle outState) {
		try {
			HotfixLog.log("hotfix", "onSaveInstanceState");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onSaveInstanceState", Activity.class,
					Bundle.class);
			method.invoke(null, activity, outState);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * onRestart, onStart, onResume, onPause, onStop, onBackPressed and onDestroy below each
	 * resolve a plugin method of the same name taking one Activity.
	 */
	private static void onRestart(Activity activity) {
		try {
			HotfixLog.log("hotfix", "onRestart");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onRestart", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the activity to the plugin's onStart(Activity).
	 */
	private static void onStart(Activity activity) {
		try {
			HotfixLog.log("hotfix", "onStart");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onStart", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the activity to the plugin's onResume(Activity).
	 */
	private static void onResume(Activity activity) {
		try {
			HotfixLog.log("hotfix", "onResume");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onResume", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the activity to the plugin's onPause(Activity).
	 */
	private static void onPause(Activity activity) {
		try {
			HotfixLog.log("hotfix", "onPause");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onPause", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the activity to the plugin's onStop(Activity).
	 */
	private static void onStop(Activity activity) {
		try {
			HotfixLog.log("hotfix", "onStop");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onStop", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the activity to the plugin's onBackPressed(Activity).
	 */
	private static void onBackPressed(Activity activity) {
		try {
			HotfixLog.log("hotfix", "onBackPressed");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onBackPressed", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the activity to the plugin's onDestroy(Activity).
	 */
	private static void onDestroy(Activity activity) {
		try {
			HotfixLog.log("hotfix", "onDestroy");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onDestroy", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * requestCode and resultCode are boxed for invoke and unboxed to match int.class. data may be
	 * null and is forwarded as is.
	 */
	private static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		try {
			HotfixLog.log("hotfix", "onActivityResult");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onActivityResult", Activity.class, int.class, int.class,
					Intent.class);
			method.invoke(null, activity, requestCode, resultCode, data);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Resolves the plugin's three-parameter onActivityResult without an Activity, a separate
	 * overload from the one above.
	 */
	@Deprecated
	private static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try {
			HotfixLog.log("hotfix", "onActivityResult");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onActivityResult", int.class, int.class,
					Intent.class);
			method.invoke(null, requestCode, resultCode, data);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the Intent is forwarded; no activity is passed with it.
	 */
	private static void onNewIntent(Intent intent) {
		try {
			HotfixLog.log("hotfix", "onNewIntent");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onNewIntent", Intent.class);
			method.invoke(null, intent);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Passed as three separate invoke arguments, so the arrays arrive whole and are not spread.
	 * getMethod matches them as String[].class and int[].class.
	 */
	private static void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		try {
			HotfixLog.log("hotfix", "onRequestPermissionsResult");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onRequestPermissionsResult",
					int.class, String[].class, int[].class);
			method.invoke(null, requestCode, permissions, grantResults);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the context to the plugin's releaseSdkResource.
	 */
	private static void releaseSdkResource(Context context) {
		try {
			HotfixLog.log("hotfix", "releaseSdkResource");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("releaseSdkResource", Context.class);
			method.invoke(null, context);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Forwards the Bundle object to the plugin's setExtraBundle.
	 */
	private static void setExtraBundle(final Bundle bundle){
		try {
			HotfixLog.log("hotfix", "setExtraBundle");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("setExtraBundle", Bundle.class);
			method.invoke(null, bundle);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null on any failure, which is indistinguishable from the plugin returning null.
	 */
	private static Object getExtraObject() {
		Object result = null;
		try {
			HotfixLog.log("hotfix", "getExtraObject");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("getExtraObject");
			result = method.invoke(null);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		return result;
	}
	//----------------------------------防沉迷相关----------------------------------
	private static void antiAddictionQuery(final Activity activity, QueryListener listener)
	{
		// antiAddictionQuery and realNameRegister both use (Activity, QueryListener). Each
		// resolves its own plugin method by name.
		try {
			HotfixLog.log("hotfix", "antiAddictionQuery");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("antiAddictionQuery", Activity.class, QueryListener.class);
			method.invoke(null, activity, listener);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	private static void realNameRegister(final Activity activity, QueryListener listener)
	{
		// Same shape as antiAddictionQuery; only the looked-up method name differs.
		try {
			HotfixLog.log("hotfix", "realNameRegister");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("realNameRegister", Activity.class, QueryListener.class);
			method.invoke(null, activity, listener);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * obj has static type Object, so the compiler wraps it as a single varargs element. Even an
	 * array passed here arrives as one value, matching Object.class.
	 */
	private static void setExtraObject(final Object obj) {
		try {
			HotfixLog.log("hotfix", "setExtraObject");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("setExtraObject", Object.class);
			method.invoke(null, obj);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns "" if any step throws, while a null from the plugin is returned as null. The key is
	 * passed through without checks.
	 */
	private static String getSkynetConfig(final Context context, final String key) {
		String result = "";
		try {
			HotfixLog.log("hotfix", "getSkynetConfig");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("getSkynetConfig", Context.class, String.class);
			result = (String) method.invoke(null, context, key);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same fallbacks as getSkynetConfig: "" on failure, null if the plugin returns null.
	 */
	private static String getChannelId() {
		String result = "";
		try {
			HotfixLog.log("hotfix", "getChannelId");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("getChannelId");
			result = (String) method.invoke(null);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Forwards key and value positionally to the plugin's (String, String) setSkynetCache.
	 */
	private static void setSkynetCache(final String key, final String value) {
		try {
			HotfixLog.log("hotfix", "setSkynetCache");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("setSkynetCache", String.class, String.class);
			method.invoke(null, key, value);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Forwards the activity and data string to the plugin's (Activity, String) submitExtendData.
	 */
	private static void submitExtendData(final Activity activity, final String data)
	{
		try {
			HotfixLog.log("hotfix", "submitExtendData");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("submitExtendData", Activity.class, String.class);
			method.invoke(null, activity, data);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Takes only a QueryListener, with no activity, and resolves the plugin's
	 * queryMyInfo(QueryListener).
	 */
	private static void queryMyInfo(final QueryListener queryListener)
	{
		try {
			HotfixLog.log("hotfix", "queryMyInfo");
			AppHolder.getInstance().ensureLoaded();
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("queryMyInfo", QueryListener.class);
			method.invoke(null, queryListener);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Skips ensureLoaded, then resolves by the name "onApplicationCreate" with (Activity,
	 * ActivationListener). getMethod separates this from the (Context) overload used by
	 * onApplicationCreate above by parameter types.
	 */
	private static void showActivationView(Activity activity, ActivationListener callback)
	{
		try {
			HotfixLog.log("hotfix", "showActivationView");
			Class pluginClass = Class.forName(PLUGIN_CLASS_NAME);
			Method method = pluginClass.getMethod("onApplicationCreate", Activity.class, ActivationListener.class);
			method.invoke(null, activity, callback);
		} catch (Exception e) {
			if (HotfixLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	//----------------------------------监听----------------------------------
	public interface ExtendedChargeListener extends ChargeListener{
		/**
		 * Because this extends ChargeListener, an instance fits any ChargeListener parameter
		 * above. The lookups still match on ChargeListener.class.
		 */
		public void onChargeCancel();
	}

	/**
	 * Named in every charge and purchase lookup, so its Class object must be the same one the
	 * plugin's signatures use.
	 */
	public interface ChargeListener {
		/**
		 * 支付回调函数
		 * 
		 */
		public void onChargeSuccess();

		/**
		 * 支付回调函数
		 * 
		 */
		public void onChargeFailure();

	};

	/**
	 * Declares key strings and the integer codes 1 through 6 alongside its callbacks; none of its
	 * methods takes them as parameters.
	 */
	public static interface LoginListener {
		public static final String OPEN_ID_KEY = "open_id";
		public static final String SESSION_ID_KEY = "session_id";
		public static final String GAME_ID_KEY = "game_id";
		public static final String EXTRA_INFO_KEY = "extra_info";
		public static final String CHANNEL_INFO_KEY = "channel_info";
		public static final String LOGIN_CODE_KEY = "login_code";
		public static final int CODE_ONE = 1;
		public static final int CODE_TWO = 2;
		public static final int CODE_THREE = 3;
		public static final int CODE_FOUR = 4;
		public static final int CODE_FIVE = 5;
		public static final int CODE_SIX = 6;
		public void onLoginSuccess();

		public void onLoginFailure();
	};
	/**
	 * Parameter type for setInitListener's lookup.
	 */
	public static interface InitListener
	{
		public void onInitSuccess();
		
		public void onInitFailure();
	};
	/**
	 * Parameter type for the non-deprecated exit lookup.
	 */
	public static interface ExitListener
	{
		public void onConfirmExit();
		
		public void onCancelExit();
	};
	/**
	 * Shared by showDashboard, the deprecated exit, setGamePauseHandler and showPausePage.
	 */
	public static interface CallbackListener
	{
		void onComplete();
	};

	/**
	 * Shared by antiAddictionQuery, realNameRegister and queryMyInfo; onResult carries no data.
	 */
	public static interface QueryListener
	{
		public void onResult();
	}
	/**
	 * Named only in showActivationView's lookup.
	 */
	public interface ActivationListener
	{
		public void onConfirm();
		
		public void onCancel();
	}
	

}

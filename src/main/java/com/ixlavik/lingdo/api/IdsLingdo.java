/*
 * Static entry point that game code calls for setup, login, payment, sharing, identity checks and
 * activity lifecycle events, each of which is forwarded to a plugin that PluginManager finds by
 * name, such as "user", "weixin", "qq", "dlog" or the unify login plugin. initialize must come
 * first, because it creates the single HandlerThread behind sApiHandler, writes the key, secret
 * and channel parameters into IdsLingdoCache, loads every plugin and queues the init tasks. Most
 * later calls post a task object to sApiHandler, so those tasks run one at a time on that thread
 * in the order they were posted. The direct "user" and unify calls run on the caller's thread
 * instead, and they report back through PluginResultHandler adapters that map the result status
 * onto the listener types nested below. State shared across calls lives in static fields: the
 * handler, the stored activity, the global init, login and exit listeners, and the cached unify
 * login interface.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.talvetro.tool.adtrack.AdsTrackManagerInland;
import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.UnifyLoginInterface;
import com.ixlavik.lingdo.interfaces.UserInterface;
import com.ixlavik.lingdo.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.lingdo.interfaces.leisure.QQInterface;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;
import com.ixlavik.lingdo.lib.common.UnifyUserInfo;
import com.ixlavik.lingdo.lib.common.UserInfo;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.dorribex.android.DorriBex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外部接口
 * @see PluginInterface
 * @see Settings
 */
public class IdsLingdo {

	/**
	 * Only initialize sets this, and only the task that onNewIntent queues reads it, to hand over
	 * the new intent. onNewIntent therefore depends on initialize having stored an activity, and a
	 * later initialize replaces it.
	 */
	private static Activity mActivity = null;

	static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	static final String TAG = IdsLingdo.class.getSimpleName();

	/**
	 * Null until initialize builds it, and checkInit treats null as "not initialized". One
	 * HandlerThread looper drains it, so posted tasks run serially in post order. The lifecycle
	 * methods rely on that order when they queue plugin tasks ahead of a cache update.
	 */
	public static Handler sApiHandler;
	/**
	 * isAuthorized, isWeixinTimelineSupported and isWXAppInstalled all answer false while this is
	 * false, even after checkInit has passed.
	 */
	static boolean sHasInitializingDone;

	/**
	 * Global listeners set through setInitListener and setLoginListener. Both stay null until set,
	 * and each logout path checks mLoginListener for null before calling onLogout on it.
	 */
	static InitListener mInitListener = null;
	static LoginListener mLoginListener = null;

	public static final int PAY_FINISH = 0;
	public static final int PAY_TOKEN_EXPIRED = -10;

	/**
	 * Only exit reads this, and only its onNoConfirmDialogExit method is called.
	 */
	private static OnGameExitCallBack mOnGameExitCallBack;

	public static final int TYPE_SHARE_TIMELINE = 1; // 微信朋友圈
	public static final int TYPE_SHARE_SESSION = 2; // 微信对话

	public static final int CLAOSE_ALL = 0;// 关闭所有浮标
	public static final int CLAOSE_WX = 1; // 关闭微信浮标
	public static final int CLAOSE_QQ = 2; // 关闭QQ浮标

	/**
	 * 外部接口初始化,该方法必须在其它方法之前首先调用
	 */
	public static void initialize(final Activity activity, Settings settings) {
		// Only the first call creates the thread. A repeated initialize reuses the existing
		// handler, so tasks from every call share one queue.
		if (sApiHandler == null) {
			HandlerThread th = new HandlerThread("api_call_thread", Thread.MAX_PRIORITY);
			th.start();
			sApiHandler = new Handler(th.getLooper());
		}
		mActivity = activity;

		// Each timing print goes to standard error and gives milliseconds since the previous
		// stamp. For example, stamps of 1000 and 1250 print 250.
		long time_start = System.currentTimeMillis();
		System.err.println("time start:" + time_start);

		long time_checkConfig = System.currentTimeMillis();
		System.err.println("time checkconfig:" + (time_checkConfig - time_start));

		final IdsLingdoCache cache = IdsLingdoCache.get(activity);
		// 解决读取硬编码的key进行初始化
		String ledouKey = IdsLingdoCache.get().getConfig("ledou_key");
		String ledouSecret = IdsLingdoCache.get().getConfig("ledou_secret");
		// The ledou_key and ledou_secret config values take effect only when both are non-empty.
		// They then override the key and secret the caller passed, or build a Settings when the
		// caller passed null. If settings is null and either value is empty, settings.key below
		// throws NullPointerException, so a caller without those config entries must pass a
		// Settings.
		if (!TextUtils.isEmpty(ledouKey) && !TextUtils.isEmpty(ledouSecret)) {
			if (settings == null) {
				settings = new Settings(ledouKey, ledouSecret);
			} else {
				settings.setLedou_consumer_key(ledouKey);
				settings.setLedou_consumer_secret(ledouSecret);
			}
		}
		// The key, secret and channel params are written and committed before checkConfig runs and
		// before plugins load, so the cache already holds them during both steps.
		cache.put("consumer_key", settings.key);
		cache.put("consumer_secret", settings.secret);
		cache.put("channel_params", settings.getParams());
		cache.commit();
		// 设置当前的Activity在IdsLingdoCache里面
		cache.setCurrentActivity(activity);
		IdsLingdoConfig.checkConfig(activity);
		long time_IdsLingdocache = System.currentTimeMillis();
		System.err.println("time IdsLingdocache:" + (time_IdsLingdocache - time_checkConfig));

		// A false result aborts initialize with a RuntimeException before any task is queued.
		// sApiHandler already exists by then, so checkInit will pass afterwards even though no
		// init task was posted.
		if (!PluginManager.getDefault(activity).loadAllPlugins()) {
			throw new RuntimeException("See logs above");
		}
		long time_plugin = System.currentTimeMillis();
		System.err.println("time plugin:" + (time_plugin - time_IdsLingdocache));

		// 初始化dlog
		String channelID = IdsLingdoCache.get().getChannelId();
		// The dlog plugin receives six arguments that match the Class array position by position:
		// context, joint game id from BasicConfig, the key after any config override, channel,
		// UDID and SDK version. Any exception is only logged, and initialize goes on.
		try {
			Context cx = activity.getApplicationContext();
			String joint_gameID = BasicConfig.getString("sdk_manager_talvetro_joint_game_id");
			String consumerKey = settings.key;

			String udid = IdsLingdoCache.get().getNewUDID();

			String sdkVersion = IdsLingdoCache.get().getSdkVersion();
			invokePluginMethod("dlog", "initDlogSdk",
					new Class<?>[] { Context.class, String.class, String.class, String.class,
							String.class, String.class },
					new Object[] { cx, joint_gameID, consumerKey, channelID, udid, sdkVersion });
		} catch (Exception e) {
			LogUtil.d(TAG, "IdsLingdo initialize  dlog->initDlogSdk fail Exception");
		}

		// Open tracking is reported with two empty strings in the middle argument slots. A failure
		// here is logged and does not stop initialize.
		try {// tracking
			LogUtil.d(TAG, "AdsTrackManagerInland getConsumerKey:" + IdsLingdoCache.get().getConsumerKey());
			AdsTrackManagerInland.getInstance().requestUrlForOpen(activity,
					IdsLingdoCache.get().getConsumerKey(), "",
					"", IdsLingdoCache.get().getSdkVersion(), IdsLingdoCache.get().getChannelId());

		}catch(Exception e){
			LogUtil.d(TAG, "IdsLingdo AdsTrackManagerInlandUserLoginInterface fail Exception");
		}

		// The collector init is posted before InitRunnable, so it runs first on the worker thread.
		// A false result throws there on the worker thread and never reaches the caller of
		// initialize, which has already returned.
		sApiHandler.post(new Runnable() {
			@Override public void run() {
				if (!PluginManager.getDefault(activity).onBCollectorSdkInit()) {
					throw new RuntimeException("See logs above");
				}
			}
		});
		sApiHandler.post(new InitRunnable(activity));
	}

	/**
	 * 包装的Application的onCreate方法.
	 */
	public static void onApplicationCreate(Context application) {
	}

	/**
	 * 退出游戏
	 *
	 * @param activity
	 */

	public static void exit(Activity activity) {
		// Does nothing when setExitNotify was never called. This method calls only
		// onNoConfirmDialogExit and never onGameExit.
		if (mOnGameExitCallBack != null) {
			mOnGameExitCallBack.onNoConfirmDialogExit();
		}
	}

	public static void releaseSdkResource(Context activity) {
		// The CalbeDexAPI exit event is sent first and is not wrapped in try. The dlog onExit call
		// that follows passes null for both the types array and the arguments array, and its
		// failure is only logged.
		CalbeDexAPI.onExitEvent(activity);
		try {
			invokePluginMethod("dlog", "onExit", null, null);
		} catch (Exception e) {
			LogUtil.d(TAG, "IdsLingdo  onExit(activity ,cb) method  dlog->onExit fail Exception");
		}

	}

	/**
	 * 更新当前Activity
	 */
	public static void setCurrentActivity(final Activity activity) {
		LogUtil.d("IdsLingdo", "setCurrentActivity invoke");
		checkInit();
		// The update is queued rather than applied at once, so it takes effect after every task
		// already posted. A null activity makes the cache fall back to its default activity.
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (activity == null) {
					IdsLingdoCache.get().setDefaultActivity();
				} else {
					IdsLingdoCache.get().setCurrentActivity(activity);
				}
			}
		});
	}

	/**
	 * Looks up the named plugin on the default PluginManager and calls invoke with a method name,
	 * parameter types and arguments, on the calling thread, returning whatever invoke returns. The
	 * types and arguments arrays must line up position by position. Exceptions reach the caller,
	 * and every caller here except shareMessage wraps the call in try.
	 */
	static Object invokePluginMethod(String pluginName, String methodName,
			Class<?>[] parameterTypes, Object[] arguments) {
		return PluginManager.getDefault(null).findPlugin(pluginName).invoke(methodName, parameterTypes, arguments);
	}

	/**
	 * 登录
	 */
	public static void login(final Activity activity) {
		checkInit();
		// The LoginTask runs on the worker thread after every task posted before it, so login may
		// complete after this method returns.
		sApiHandler.post(new LoginTask(activity));
	}

	/**
	 * 注销
	 * @param activity 当前Activity
	 */
	public static void logout(final Activity activity ) {
		// This listener turns a successful logout from the "user" plugin into onLogout on the
		// global mLoginListener. Failure, cancel and the plugin's own onLogout are ignored. There
		// is no checkInit, and any exception from the lookup, cast or call is printed and
		// swallowed, so the caller gets no signal.
		LoginListener loginListener = new LoginListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (mLoginListener != null) {
					mLoginListener.onLogout();
				}
			}
			@Override
			public void onLogout() { }
			@Override
			public void onFailed(int errorCode, String message) { }
			@Override
			public void onCancel() { }
		};
		try {
			UserInterface userInterface = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
			userInterface.logout(activity, loginListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 账号密码登录
	 */
	public static void accountLogin(String loginName, String loginPassword, final LoginListener listener) {
		// Runs on the calling thread without checkInit. The credentials travel under the loginName
		// and loginPassword keys. An OK result is converted to UserInfo; any other status reaches
		// onFailed with error code 0 and the plugin's message. listener is called without a null
		// check.
		UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
		HashMap<String, String> variables = new HashMap<>();
		variables.put("loginName", loginName);
		variables.put("loginPassword", loginPassword);
		user.accountLogin(variables, new PluginResultHandler() {
			@Override public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.OK) {
					listener.onSuccess(result.getResult(UserInfo.class));
				} else {
					listener.onFailed(0, result.getMessage());
				}
			}
		});
	}

	/**
	 * 手机验证码登录
	 */
	public static void phoneLogin(String phone, String code, final LoginListener listener) {
		UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
		HashMap<String, String> variables = new HashMap<>();
		// The type value "login" is also what getVerificationCode sends, so a code requested there
		// and the login made here carry the same type.
		variables.put("type", "login");
		variables.put("phone", phone);
		variables.put("code", code);
		user.phoneLogin(variables, new PluginResultHandler() {
			@Override public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.OK) {
					listener.onSuccess(result.getResult(UserInfo.class));
				} else {
					listener.onFailed(0, result.getMessage());
				}
			}
		});
	}

	/**
	 * 获取登录验证码
	 */
	public static void getVerificationCode(String phone, final IdsLingdoCallBack callBack) {
		UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
		HashMap<String, String> variables = new HashMap<>();
		variables.put("type", "login");
		variables.put("phone", phone);
		// On OK, the plugin's message string goes to onSucceeded and no result object is parsed. A
		// null callBack means the result is dropped silently.
		user.getVerificationCode(variables, new PluginResultHandler() {
			@Override public void onHandlePluginResult(PluginResult result) {
				if (callBack == null) {
					return;
				}
				if (result.getStatus() == PluginResult.Status.OK) {
					callBack.onSucceeded(result.getMessage());
				} else {
					callBack.onFailed(result.getMessage());
				}
			}
		});
	}

	/**
	 * 获取当前的渠道ID
	 * @return String
	 */
	public static String getChannelId() {
		checkInit();
		// Reads the channel from the cache synchronously on the caller's thread, so it does not
		// wait for queued tasks.
		return IdsLingdoCache.get().getChannelId();
	}

	/**
	 * 支付接口
	 */
	public static void charge(final Activity activity, final Map<Object, Object> variables,
			final ChargeListener listener) {
		// Payment goes to the "charge" plugin's charge view, on the worker thread.
		checkInit();
		sApiHandler.post(new ChargeRunnable(listener, variables, activity));
	}

	/**
	 * 把生命周期方法分发给所有实现OnLifeCycleListener的插件
	 */
	private static void findPlugin(final String methodName,
			final Class<?>[] parameterTypes, final Object[] arguments) {
		// Each plugin returned for OnLifeCycleListener gets its own posted task, so plugins see a
		// lifecycle event only after the Android callback that called this method has returned.
		// The instanceof test repeats that filter and skips any returned plugin that does not
		// implement the interface.
		for (final PluginInterface plugin : PluginManager.getDefault(null).findAllPlugins(
				OnLifeCycleListener.class)) {
			if (plugin instanceof OnLifeCycleListener) {
				sApiHandler.post(new Runnable() { @Override public void run() {
						plugin.invoke(methodName, parameterTypes, arguments);
					}
				});
			}
		}
	}

	public static void onStart(Activity activity) {
		findPlugin("onStart", new Class<?>[] { Activity.class }, new Object[] { activity });
	}

	/**
	 * Worker queue order: the plugin onCreate tasks, then CreateRunnable, then setting the current
	 * activity and running onBCollectorSdkInit again, which initialize also queued. A false result
	 * from that second run throws on the worker thread.
	 */
	public static void onCreate(final Activity activity, final Bundle savedInstanceState) {
		findPlugin("onCreate", new Class<?>[] { Activity.class, Bundle.class },
				new Object[] { activity, savedInstanceState });
		sApiHandler.post(new CreateRunnable(activity));
		sApiHandler.post(new Runnable() {
			@Override public void run() {
				IdsLingdoCache.get().setCurrentActivity(activity);
				if (!PluginManager.getDefault(activity).onBCollectorSdkInit()) {
					throw new RuntimeException("See logs above");
				}
			}
		});
	}

	public static void onSaveInstanceState(Activity activity, Bundle outState) {
		findPlugin("onSaveInstanceState", new Class<?>[] { Activity.class, Bundle.class },
				new Object[] { activity, outState });
	}

	/**
	 * After the plugin onStop tasks and StopRunnable, the lifecycle cache entry keyed by the
	 * activity's local class name is cleared. onResume and onDestroy clear the same key.
	 */
	public static void onStop(final Activity activity) {
		findPlugin("onStop", new Class<?>[] { Activity.class }, new Object[] { activity });
		sApiHandler.post(new StopRunnable(activity));

		sApiHandler.post(new Runnable() {
			@Override public void run() {
				IdsLingdoCache.get().clearLifecycleCache(activity.getLocalClassName());
			}
		});
	}

	public static void onNewIntent(final Intent intent) {
		// Plugins receive only the intent. After NewIntentRunnable, the intent is set on the
		// activity stored by initialize, which may not be the activity that received it.
		findPlugin("onNewIntent", new Class<?>[] { Intent.class }, new Object[] { intent });
		sApiHandler.post(new NewIntentRunnable(intent));
		sApiHandler.post(new Runnable() {
			@Override public void run() {
				mActivity.setIntent(intent);
			}
		});
	}

	public static void onActivityResult(final Activity activity, final int requestCode,
			final int resultCode,
			final Intent data) {
		// Plugins are invoked with two int parameter types and an Intent; the activity is not
		// forwarded to them. After ActivityResultRunnable, the data intent, possibly null, is
		// stored in the cache under KEY_ACTIVITY_RESULT_STATUS_CODE.
		findPlugin("onActivityResult", new Class<?>[] { int.class, int.class, Intent.class },
				new Object[] { requestCode, resultCode, data });
		sApiHandler.post(new ActivityResultRunnable(requestCode, resultCode, data));
		sApiHandler.post(new Runnable() {
			@Override public void run() {
				IdsLingdoCache.get().put(
						IdsLingdoCache.KEY_ACTIVITY_RESULT_STATUS_CODE, data);
			}
		});
	}

	public static void onResume(final Activity activity) {
		findPlugin("onResume", new Class<?>[] { Activity.class }, new Object[] { activity });
		sApiHandler.post(new ResumeRunnable(activity));
		try {
			// This dlog call runs directly on the calling thread, so it can happen before the
			// queued plugin onResume tasks and ResumeRunnable. Its failure is only logged.
			invokePluginMethod("dlog", "onResume", new Class<?>[] { Context.class }, new Object[] { activity });
		} catch (Exception e) {
			LogUtil.d(TAG, "IdsLingdo  onResume(activity) method  dlog->onResume fail Exception");
		}
		// Clearing the lifecycle entry is queued last, so it follows ResumeRunnable on the worker
		// thread.
		sApiHandler.post(new Runnable() {
			@Override public void run() {
				IdsLingdoCache.get().clearLifecycleCache(activity.getLocalClassName());
			}
		});
	}

	/**
	 * The dlog call is synchronous and its failure is swallowed. The cache then falls back to the
	 * default activity, after the plugin tasks have run.
	 */
	public static void onPause(final Activity activity) {
		findPlugin("onPause", new Class<?>[] { Activity.class }, new Object[] { activity });
		sApiHandler.post(new PauseRunnable(activity));
		try {
			invokePluginMethod("dlog", "onPause",
					new Class<?>[] { Context.class }, new Object[] { activity });
		} catch (Exception e) {
			LogUtil.d(TAG, "IdsLingdo  onPause(activity) method  dlog->onPause fail Exception");
		}
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				IdsLingdoCache.get().setDefaultActivity();
			}
		});
	}

	public static void onRestart(final Activity activity) {
		findPlugin("onRestart", new Class<?>[] { Activity.class }, new Object[] { activity });
		// After RestartRunnable, the current activity in the cache is set back to this one,
		// undoing the default-activity fallback that onPause queues.
		sApiHandler.post(new RestartRunnable(activity));
		sApiHandler.post(new Runnable() {
			@Override public void run() {
				IdsLingdoCache.get().setCurrentActivity(activity);
			}
		});
	}

	public static void onDestroy(final Activity activity) {
		findPlugin("onDestroy", new Class<?>[] { Activity.class }, new Object[] { activity });
		// The activity stays referenced by these tasks until the worker thread has run them, which
		// may be after the activity has finished.
		sApiHandler.post(new DestroyRunnable(activity));
		sApiHandler.post(new Runnable() {
			@Override public void run() {
				IdsLingdoCache.get().clearLifecycleCache(activity.getLocalClassName());
			}
		});
	}

	/**
	 * 检查是否调用过IdsLingdo.initialize(Activity, Settings),如果没有调用过即抛出异常
	 */
	public static void checkInit() {
		// Only tests whether the worker handler exists. Once initialize gets past handler creation
		// this check passes, even if plugin loading then threw.
		if (sApiHandler == null)
			throw new IllegalStateException("please invoke IdsLingdo.initialize() first");
	}

	/**
	 * 自动登录
	 */
	public static void autoLogin(final LoginListener cb) {
		final UserInterface user = (UserInterface) PluginManager.getDefault(null)
				.findPlugin("user");
		// An OK status with a null UserInfo counts as a failure. Every failure reports error code
		// 0 and an empty message, so the plugin's own message does not reach cb.
		user.autoLogin(new PluginResultHandler() {
			@Override public void onHandlePluginResult(PluginResult result) {
				PluginResult.Status status = result.getStatus();
				if (status == PluginResult.Status.OK) {
					UserInfo info = result.getResult(UserInfo.class);
					if (info != null) {
						cb.onSuccess(info);
					} else {
						cb.onFailed(0, "");
					}
				} else
					cb.onFailed(0, "");
			}
		});
	}

	/**
	 * 关闭第三方绑定浮标
	 *
	 * @param type CLAOSE_ALL, CLAOSE_WX 或 CLAOSE_QQ
	 */
	public static void closeThirdpartyBind(int type) {
		try {
			((UserInterface) PluginManager.getDefault(null).findPlugin("user")).closeThirdpartyBind(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏浮标
	 */
	public static void dismissFloatView(final Activity activity) {
		checkInit();
		// HideFloatViewRunnable is run inline inside this posted task, so it executes on the
		// worker thread, not on the caller's thread.
		sApiHandler.post(new Runnable() {
			@Override public void run() {
				IdsLingdoCache.get().setCurrentActivity(activity);
				// The current activity is set before the float view is hidden.
				new HideFloatViewRunnable(activity).run();
			}
		});
	}

	/**
	 * 显示浮标
	 */
	public static void showFloatView(final Activity activity) {
		showFloatView(activity, true);
	}

	/**
	 * show is handed to the float layer; the public overload always passes true.
	 */
	private static void showFloatView(final Activity activity, final boolean show) {
		checkInit();
		// Like dismissFloatView, this sets the current activity and then runs
		// ShowFloatViewRunnable inline on the worker thread, in that order.
		sApiHandler.post(new Runnable() {
			@Override public void run() {
				IdsLingdoCache.get().setCurrentActivity(activity);
				new ShowFloatViewRunnable(activity, show).run();
			}
		});
	}

	/**
	 * 微信朋友圈
	 */
	@Deprecated
	public static void sendWeixinMessage(final WeixinMessage message) {
		checkInit();
		// The null check runs on the caller's thread, so the NullPointerException reaches the
		// caller instead of surfacing later on the worker.
		if (message == null)
			throw new NullPointerException("WeixinMessage should not be null");
		sApiHandler.post(new SendWeixinMapRunnable(message));
	}

	/**
	 * 调用微信分享的接口,类型为text,
	 *
	 * @param shareType #SHARE_TYPE_TIMELINE为分享到微信朋友圈,#SHARE_TYPE_FRIENDS分享到微信聊天界面
	 */
	@Deprecated
	public static void sendWeixinMessage(final int shareType, final String text,
			final Map<String, Object> params, final CallBack callBack) {
		checkInit();
		// text, params and callBack go unchecked to SendWeixinTempletRunnable, and shareType is
		// expected to be one of the SHARE_TYPE_ values of WeixinMessage.
		sApiHandler.post(new SendWeixinTempletRunnable(shareType, text, params, callBack));
	}

	/**
	 * 微信红包分享
	 *
	 * @param msgShareType
	 *            分享的类型
	 * @param shareSucesscallback
	 *            分享回调
	 */
	public static void sendWXRedPackageMessage(
			final int msgShareType,
			final int count,
			final CallBack shareSucesscallback) {
		checkInit();
		// msgShareType, count and the callback go unchanged to SendWXRedPackageRunnable on the
		// worker thread.
		sApiHandler.post(new SendWXRedPackageRunnable(msgShareType, count, shareSucesscallback));
	}
	
	/**
	 * 查询微信红包分享领取剩余数
	 * @param callBack
	 */
	public static void getWXRedPackageShareCount(final IdsLingdoCallBack callBack) {
		// No checkInit here, so this relies on initialize having created sApiHandler.
		sApiHandler.post(new GetWeixinShareCountRunnable(callBack));
	}

	/**
	 * 调用微信分享的接口
	 *
	 * @param shareType
	 *            #SHARE_TYPE_TIMELINE为分享到微信朋友圈, #SHARE_TYPE_FRIENDS分享到微信聊天界面
	 */
	@Deprecated
	public static void sendWeixinMessage(final int shareType) {
		checkInit();
		sApiHandler.post(new SendWeixinShareTypeRunnable(shareType));
	}


	/**
	 * 调用微信分享的接口
	 *
	 * @param message
	 */
	public static void sendWeixinMessage(final WeixinMessage message, final CallBack callBack) {
		checkInit();
		if (message == null)
			throw new NullPointerException("WeixinMessage should not be null");
		sApiHandler.post(new SendWeixinMessageRunnable(message, callBack));
	}

    public static void isShowQuestionnaireView(Activity activity,final CallBack callBack){
        // The plugin's message goes to onSucceed(String) whatever the status. That overload does
        // nothing unless the caller overrides it.
        final PluginResultHandler resultHandler = new PluginResultHandler(){
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if(null != callBack) {
                    callBack.onSucceed(result.getMessage());
                }
            }
        };
        try {
            // QuestionnaireView is loaded by name and a new instance is created on each call. Any
            // reflective failure, including a missing class, is printed and the callback never
            // runs.
            Class<?> qaclass =  Class.forName("com.ixlavik.lingdo.plugin.question.QuestionnaireView");
            Object obj = qaclass.newInstance();
            Method method = qaclass.getMethod("isShowQuestionnaireView", new Class<?>[]{Activity.class,PluginResultHandler.class});
            method.invoke(obj,activity,resultHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void showQuestionnaireView(Activity activity,String answerId,final CallBack callBack){
		final PluginResultHandler resultHandler = new PluginResultHandler(){
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if(null != callBack) {
					callBack.onSucceed(result.getMessage());
				}
			}
		};
		// Same reflective path as isShowQuestionnaireView, with answerId as the middle argument.
		// Only the listed reflective exceptions are caught here, so any other unchecked exception
		// reaches the caller.
		try {
			Class<?> qaclass =  Class.forName("com.ixlavik.lingdo.plugin.question.QuestionnaireView");
			Object obj = qaclass.newInstance();
			Method method = qaclass.getMethod("showQuestionnaireView", new Class<?>[]{Activity.class,String.class,PluginResultHandler.class});
			method.invoke(obj,activity,answerId,resultHandler);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通过反射打开激活码界面
	 */
	public static void showActivationView(Activity activity, final ActivationListener listener) {
		final PluginResultHandler resultHandler = new PluginResultHandler(){
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (null == listener) {
					return;
				}
				if (result.getStatus() == PluginResult.Status.OK) {
					listener.onSucceed(result.getMessage());
				} else {
					listener.onFail(result.getMessage());
				}
			}
		};
		// ActivationManager is loaded by name and given the activity as its Context. An OK status
		// maps to onSucceed and any other status to onFail, both carrying the plugin's message. A
		// reflective failure is printed and the listener is not called.
		try {
			Class<?> activationClass = Class.forName("com.ixlavik.lingdo.plugin.activationcode.ActivationManager");
			Object obj = activationClass.newInstance();
			Method method = activationClass.getMethod("showActivationView", new Class<?>[]{Context.class,PluginResultHandler.class});
			method.invoke(obj,activity,resultHandler);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public-field holder that the caller fills and the share tasks read. msgType and msgShareType
	 * start at -1, which matches none of the TYPE_ or SHARE_TYPE_ constants, so an untouched
	 * message names neither a type nor a target.
	 */
	public static class WeixinMessage {

		public static final int TYPE_TEXT = 1;

		public static final int TYPE_IMAGE = 2;

		public static final int TYPE_URL = 3;

		/**
		 * 分享到微信朋友圈
		 */
		public static final int SHARE_TYPE_TIMELINE = 1;

		/**
		 * 分享给微信好友
		 */
		public static final int SHARE_TYPE_FRIENDS = 2;

		/**
		 * 分享的字段内容
		 */
		public String fieldText;

		/**
		 * 图片ID
		 */
		public String thumbImage;

		/**
		 * 用户自定义分享图片URL
		 */
		public String thumbImageUrl;

		/**
		 * 使用SDK内定义的模版
		 */
		public boolean isUserDefaultModule = false;

		/**
		 * 消息模版
		 */
		public int msgType = -1;

		/**
		 * 根据消息模版来决定的文字
		 */
		public String msgTitle;

		/**
		 * 分享消息描述
		 */
		public String msgDescription;

		/**
		 * 图片
		 */
		public byte[] image;

		/**
		 * 附加参数
		 */
		public Map<String, Object> extras;

		/**
		 * 分享到朋友圈还是朋友
		 */
		public int msgShareType = -1;

		/**
		 *<p>webUrl</p>
		 * 用于分享跳转的URL
		 */
		public String webUrl;

		/**
		 * 是否需要判断特权用户|用户状态，默认为false
		 */
		public boolean isAuthorize;

	}

	/**
	 * 调用新浪分享的接口
	 */
	public static void sendSinaMessage(final SinaMessage message, final CallBack callback) {
		checkInit();
		// Null is rejected on the calling thread before anything is queued, so the worker task
		// always receives a message.
		if (message == null) {
			throw new NullPointerException("SinaMessage should not be null");
		}
		sApiHandler.post(new SendSinaMessageRunnable(message, callback));
	}

	/**
	 * The type codes here start at 0 while WeixinMessage's start at 1. For example, 1 means image
	 * here but text there, so the two sets of codes cannot be swapped.
	 */
	public static class SinaMessage {

		// 分享文字
		public static final int TYPE_TEXT = 0;

		// 分享带图片的文字
		public static final int TYPE_IMAGE = 1;

		// 分享网址链接
		public static final int TYPE_URL = 2;

		public String text; // 微博需要分享的文字

		public Bitmap image; // 微博需要分享的图片

		public String webpageUrl; // 微博分享的链接地址，必须为url

		public String webpareTitle; // 微博分享的链接标题

		public String webpareDes; // 微博分享的链接说明

		public int msgShareType = -1;

	}

	/**
	 * msgType defaults to -1, which is none of 1, 5 or 6, so it has to be set to choose a share
	 * kind. shareTo defaults to SHARE_TO_QQ_FLAG_DEFAULT.
	 */
	public static class QQShareMessage {

		/** QQ好友分享(文本分享) */
		public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
		/** 分享图片到QQ好友 */
		public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
		/** 图文分享给QQ好友和QQ空间 */
		public static final int SHARE_TO_QQ_TYPE_TEMPLET = 6;
		/** 点击图片后弹出分享页面 */
		public static final int SHARE_TO_QQ_FLAG_DEFAULT = 0;
		/** 设置点击QQ空间图片后自动打开QQ空间 */
		public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1;

		public int msgType = -1;
		/**
		 * 标识模版的标识码
		 */
		public String templetIdentifier ;

		public String msgTitle;					// 分享消息标题
		public String msgSummary;				// 分享消息摘要
		public String msgTargetUrl;				// 使用分享连接跳转时填写
		public String msgImgUrl;

		// 保存在应用目录下的 本地图片 信息（完整路经）
		public String msgImgLocalPath;

		public byte[] msgImage;
		public String msgAppName;
		public int shareTo = SHARE_TO_QQ_FLAG_DEFAULT;
		public String gamePlayerId;//玩家Id
	}


	/**
	 * 调用QQ分享接口
	 *
	 * @param activity
	 * @param message
	 */
	public static void sendQQShareMessage(Activity activity, QQShareMessage message) {
		checkInit();
		// Unlike the weixin and sina senders, message is not checked for null before the task is
		// posted.
		sApiHandler.post(new QQShareMessageRunnable(message, activity));
	}

	/**
	 * @param activity
	 * @param message
	 * @param callBack
	 */
	public static void sendQQShareMessage(Activity activity, QQShareMessage message, CallBack callBack) {
		checkInit();
		sApiHandler.post(new QQShareCallbackRunnable(message, activity, callBack));
	}


	/**
	 * 空实现
	 *
	 * @param baseContext
	 */
	public static void attachBaseContext(Context baseContext) {
	}

	public static boolean getIsLogin() {
		// Asks the "user" plugin synchronously. Any exception, such as a failed lookup or cast,
		// yields false, so false covers both "not logged in" and "could not ask".
		boolean isLogin = false;
		try {
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
					"user");
			isLogin = user.isLogin();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLogin;
	}

	/**
	 * 查询用户状态
	 */
	public static void getUserStatus(final UserCallback callback) {
		try {
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
					"user");
			// The callback receives the plugin message whatever the status, so success and failure
			// can be told apart only by that text. A failed lookup is printed and the callback
			// never runs.
			user.getUserStatus(new PluginResultHandler() {
				@Override
				public void onHandlePluginResult(PluginResult result) {
					if (callback != null) {
						callback.ononComplete(result.getMessage());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询是否已实名认证
	 */
	public static void isAuthentication(final ActivationListener listener) {
		PluginResultHandler resultHandler = new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (listener == null) {
					return;
				}
				if (result.getStatus() == PluginResult.Status.OK) {
					listener.onSucceed(result.getMessage());
				} else {
					listener.onFail(result.getMessage());
				}
			}
		};
		// Unlike most "user" calls here, a failure to reach the plugin is still reported: the
		// catch feeds an ERROR result holding the exception's string form into the same handler,
		// and the listener's onFail receives it.
		try {
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
					"user");
			user.isAuthentication(resultHandler);
		} catch (Exception e) {
			e.printStackTrace();
			resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(e)));
		}
	}

	/**
	 * 提交实名认证信息
	 */
	public static void showAuthentication(String name, String idNumber, final CallBack callBack) {
		PluginResultHandler resultHandler = new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (callBack == null) {
					return;
				}
				if (result.getStatus() == PluginResult.Status.OK) {
					callBack.onSucceed();
				} else {
					callBack.onFailed(result.getMessage());
				}
			}
		};
		// name and idNumber go to the plugin unchanged. As in isAuthentication, an exception
		// becomes an ERROR result, so callBack.onFailed receives the exception text.
		try {
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
					"user");
			user.showAuthentication(name, idNumber, resultHandler);
		} catch (Exception e) {
			e.printStackTrace();
			resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(e)));
		}
	}

	/**
	 * 实名认证界面
	 */
	public static void showAuthenticationView(Activity activity, final CallBack callBack) {
		PluginResultHandler resultHandler = new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (callBack == null) {
					return;
				}
				if (result.getStatus() == PluginResult.Status.OK) {
					callBack.onSucceed();
				} else {
					callBack.onFailed(result.getMessage());
				}
			}
		};
		// Here a caught exception is only printed, and callBack is never told.
		try {
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
					"user");
			user.showAuthenticationView(activity, resultHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定手机界面
	 */
	public static void showBindPhone(Activity activity, final CallBack callBack) {
		try {
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
					"user");
			// OK maps to onSucceed() with no message, and any other status to onFailed with the
			// plugin's message. A lookup failure is printed only.
			user.showBindPhone(activity, new PluginResultHandler() {
				@Override
				public void onHandlePluginResult(PluginResult result) {
					if (callBack == null) {
						return;
					}
					if (result.getStatus() == PluginResult.Status.OK) {
						callBack.onSucceed();
					} else {
						callBack.onFailed(result.getMessage());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第三方绑定界面
	 */
	public static void showThirdBind(Activity activity, final CallBack callBack) {
		try {
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
					"user");
			// Same status mapping as showBindPhone, routed to the plugin's thirdpartyBind.
			user.thirdpartyBind(activity, new PluginResultHandler() {
				@Override
				public void onHandlePluginResult(PluginResult result) {
					if (callBack == null) {
						return;
					}
					if (result.getStatus() == PluginResult.Status.OK) {
						callBack.onSucceed();
					} else {
						callBack.onFailed(result.getMessage());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户协议界面
	 */
	public static void showUserAgreementView(Activity activity, final CallBack callBack) {
		// Not wrapped in try, so a failed lookup or cast reaches the caller, unlike the
		// neighbouring view methods.
		UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
				"user");
		user.showUserAgreementView(activity, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (callBack == null) {
					return;
				}
				if (result.getStatus() == PluginResult.Status.OK) {
					callBack.onSucceed();
				} else {
					callBack.onFailed(result.getMessage());
				}
			}
		});
	}

	public static void showUserCenter(Activity activity) {
		try {
			// The handler ignores every result, so the caller learns nothing about how the user
			// center closed.
			PluginResultHandler resultHandler = new PluginResultHandler() {
				@Override
				public void onHandlePluginResult(PluginResult result) {

				}
			};
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
					"user");
			user.showUserCenterView(activity, resultHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 实名认证界面(无回调)
	 */
	public static void showUserAuthentication(Activity activity) {
		try {
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
					"user");
			// null is passed as the result handler, so no result is delivered back through this
			// method.
			user.showAuthenticationView(activity,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录结果回调
	 */
	public static abstract class LoginListener {
		public static final int USER_LOGOUT_CANCEL = 4;

		public abstract void onSuccess(UserInfo userInfo);

		public abstract void onLogout();

		public abstract void onFailed(int errorCode, String message);

		public abstract void onCancel();
	}

	/**
	 * 初始化后的反馈此接口
	 */
	public interface InitListener {
		void onSuccess();

		void onError(String message);
	}

	/**
	 * 激活码及实名认证查询回调
	 */
	public interface ActivationListener {
		void onFail(String message);

		void onSucceed(String message);
	}

	/**
	 * 乐逗提供的配置项
	 */
	public static class Settings {

		private HashMap<String, Object> params;

		public String key;

		public String secret;

		/**
		 * 内部使用构造方法,请调用{@link #Settings(String, String)}
		 */
		@Deprecated
		public Settings() {}

		/**
		 * 传入乐逗默认分配的consumer key和consumer secret
		 *
		 * @param key
		 *            乐逗key
		 * @param secret
		 *            乐逗secret
		 */
		public Settings(String key, String secret) {
			this.key = key;
			this.secret = secret;
		}

		public HashMap<String, Object> getParams() {
			// Creates an empty map on first use and returns the same instance afterwards. Entries
			// a caller adds before initialize are therefore in the map that initialize stores as
			// channel_params.
			if (params == null) {
				params = new HashMap<>(0);
			}
			return params;
		}

		@Deprecated
		public void setLedou_consumer_key(String key) {
			this.key = key;
		}

		@Deprecated
		public void setLedou_consumer_secret(String secret) {
			this.secret = secret;
		}
	}

	public static class NoSuchFunctionException extends Exception {

		private static final long serialVersionUID = 1L;

		public NoSuchFunctionException() {
		}

		public NoSuchFunctionException(String detailMessage) {
			super(detailMessage);
		}
	}

	public interface OnCallBack {
		/** 分享结束（不管成功与否） */
		void onComplete();

	}

	/**
	 * 分享等操作的回调
	 */
	public static abstract class CallBack {
		/** 成功 */
		public abstract void onSucceed();

		/** 失败 */
		public abstract void onFailed(String msg);

		/** 取消 */
		public abstract void onCancle(String msg);

		/**
		 * Non-abstract and empty, so only subclasses that override it see the messages passed by
		 * the questionnaire methods.
		 */
		public void onSucceed(String msg){

		}
	}

	public static abstract class ChargeListener {

		/**
		 * 支付失败
		 *
		 * @param errorCode
		 *            失败的错误码
		 * @param msg
		 *            失败的错误消息
		 */
		public abstract void onFailed(int errorCode, String msg);

		/**
		 * 成功提交计费请求后回调
		 *
		 * @param orderId
		 *            本次计费的订单号
		 * @param msg
		 *            计费回调消息
		 *
		 * @see #onFailed(int, String)
		 */
		public abstract void onSuccess(String orderId, String msg);

		/**
		 * 支付取消
		 */
		public abstract void onCancel();
	}

	public interface QueryListener {
		public void onCallback(Object obj);
	}

	public static class OrderInfo {

		public String orderId;
		public OrderStatus status;

		/**
		 * The constructor accepts each int but does not store it, so no constant exposes its code,
		 * and ordinal() gives 0, 1, 2 rather than 0, 1, 3.
		 */
		public enum OrderStatus {
			OK(0), FAILED(1), WAITING(3);

			OrderStatus(int value) {}
		}

	}

	/**
	 * 游戏防沉迷查询
	 *
	 * @param listener
	 *            查询结果监听
	 */
	public static void queryMinor(final QueryListener listener) {
		// Posts without checkInit, so initialize must already have created sApiHandler.
		sApiHandler.post(new QueryMinorRunnable(listener));
	}

	/**
	 * 调用Minor验证接口
	 */
	public static void getVerifyCode(final VerifyCodeCallback callback) {
		checkInit();
		// Requires initialize. The callback later receives RESULT_SUCCESS or RESULT_ERROR from
		// GetVerifyCodeRunnable.
		sApiHandler.post(new GetVerifyCodeRunnable(callback));

	}

	public interface VerifyCodeCallback {

		int RESULT_SUCCESS = 0;

		int RESULT_ERROR = 1;

		/**
		 * @param result
		 *            RESULT_SUCCESS or RESULT_ERROR
		 * @param data
		 *            结果数据
		 */
		public void onReslut(int result, Object data);
	}

	public interface IdsSingleCallback {
		/**
		 * 获取回调
		 * @param results
		 */
		public void onCallback(String results);
	}

	/**
	 * 是否需要切换账号按钮
	 *
	 * @return true
	 */
	public static boolean isNeedChangeAccountButton() {
		return true;
	}

	/**
	 * 是否需要 GameCenter 入口 （返回渠道入口）
	 *
	 * @return
	 */
	public static boolean isNeedEnterGameCenterButton() {
	   return true;
	}

	/**
	 * 用户授权
	 */
	public static boolean isAuthorized() {
		checkInit();
		// Three gates apply: checkInit throws before initialize, false comes back until
		// sHasInitializingDone is set, and then the cached IsAuthorized value is used, with a
		// missing value meaning false. Whatever is stored under that key must be a Boolean for the
		// cast.
		if(!sHasInitializingDone){
			return false;
		}
		if(IdsLingdoCache.get().get("IsAuthorized") != null){
			return (Boolean)IdsLingdoCache.get().get("IsAuthorized");

		}else{
			return false;
		}

	}


	/**
	 * 是否支持微信朋友圈
	 *
	 * @return
	 */
	public static boolean isWeixinTimelineSupported() {
		checkInit();
		if(!sHasInitializingDone)
		{
			return false;
		}
		// Answered synchronously by the "weixin" plugin, only after both the init check and the
		// init flag have passed.
		return ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin"))
				.isWeixinTimelineSupported();
	}

	public static boolean isWXAppInstalled() {
		checkInit();
		if (!sHasInitializingDone) {
			return false;
		}

		return ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin"))
				.isWXAppInstalled();
	}

	public static boolean isQQAppInstalled(Activity activity) {
		// No init check or init flag here, unlike the weixin queries, so this goes straight to the
		// "qq" plugin.
		return ((QQInterface) PluginManager.getDefault(null).findPlugin("qq"))
				.isQQAppInstall(activity);
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing IdsLingdo instance.
	 */
	public class User {
		public String userID;
		public String username;
		public String avatarUrl;
	}

	public interface UserCallback {
		void ononComplete(String result);
	}

	public interface OrderCallback {
		public void onOrderStatusGot(ArrayList<OrderInfo> orders);

		public void onOrderStatusGotFailed(String msg);
	}

	/**
	 * 设置是否只计费一次
	 * 注意：该方法需要在initialize后调用
	 */
	public static void setCharegeOnce(final boolean behavior){
		checkInit();
		// Requires initialize. The setting is applied by SetChargeOnceRunnable after every task
		// already queued.
		sApiHandler.post(new SetChargeOnceRunnable(behavior));
	}

	@Deprecated
	public static void getQQWXUserInfo(final DorriBex.IxlavikCallback callback) {
		// Posts without checkInit, so it depends on initialize having run.
		sApiHandler.post(new GetQQWXUserInfoRunnable(callback));
    }

	public static abstract class IdsLingdoCallBack {
		public abstract void onSucceeded(String outlet);
		public abstract void onFailed(String error);
	}

	public static abstract class UnifyLoginInfoListener {
		public abstract void onFailed(String error);
		public abstract void onSuccess(UnifyUserInfo userInfo);
	}

	/**
	 * 更新接口(http)
	 */
	public static void checkUpdate(final Map<String, Object> variables, final IdsLingdoCallBack cb) {
		// This posts without checkInit, as do getGameConfig, versionUpdateCheck and updateVersion,
		// so each needs sApiHandler to exist already.
		sApiHandler.post(new CheckUpdateRunnable(variables, cb));
	}

	/**
	 * 获取游戏配置
	 */
	public static void getGameConfig(final int RequestCode, final Map<String, String> variables , final IdsLingdoCallBack cb){
		// RequestCode, variables and cb are handed unchanged to GameConfigRunnable.
		sApiHandler.post(new GameConfigRunnable(RequestCode, variables, cb));
	}

	/**
	 * 获取对外乐逗多支付点配置
	 * @param variables 参数
	 * @param cb 结果回调
	 */
	public static void getMultiChargePointConfig(final Map<String, Object> variables, final IdsLingdoCallBack cb){
		checkInit();
		// Unlike the update and config posts around it, this one checks init first.
		sApiHandler.post(new MultiChargePointConfigRunnable(variables, cb));
	}

	/**
	 * 上传数据进行强制版本更新查询
	 */
	public static void versionUpdateCheck(final Map<String, Object> variables, final IdsLingdoCallBack cb) {
		sApiHandler.post(new VersionUpdateCheckRunnable(variables, cb));
	}

	/**
	 * 更新接口(http)
	 */
	public static void updateVersion(final Map<String, Object> variables, final IdsLingdoCallBack cb) {
		sApiHandler.post(new VersionUpdateRunnable(variables, cb));
	}

	/**
	 * 设置额外参数
	 */
	public static void setExtraBundle(final Bundle variables) {
		try {
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin(
					"user");
			// The bundle goes to the "user" plugin synchronously, and exceptions are printed and
			// swallowed.
			user.setExtraBundle(variables);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setExtraObject(Object object){

	}

	public static void setInitListener(InitListener listener) {
		mInitListener = listener;
	}
	public static void setLoginListener(LoginListener listener) {
		mLoginListener = listener;
	}

	/**
	 * 多点计费
  	 */
	public static void startPayByMethodId(final Activity context, final Map<Object, Object> variables, final ChargeListener listener) {
		checkInit();
		// Same path as charge, with PayByMethodIdRunnable doing the work on the worker thread.
		sApiHandler.post(new PayByMethodIdRunnable(listener, variables, context));
		
	}

	public static boolean isLeYi(){
		boolean isLeyi = false;
		String leyiString = (String) IdsLingdoCache.get().getParamsValue("isLeYi");
		Log.e(TAG,"leyiString?"+leyiString);
		// Only the exact string "true" gives true. For example, "TRUE", "1" or a missing value all
		// give false. Both the raw value and a true result are logged at error level on every
		// call.
		if(leyiString!=null && "true".equals(leyiString)){
			Log.e(TAG,"isLeYi?"+true);
			isLeyi = true;

		}else{
			isLeyi = false;
		}
		return isLeyi;
	}

	public static void setExitNotify(OnGameExitCallBack listener) {
		// Replaces any earlier callback. exit is the only reader.
		mOnGameExitCallBack = listener;
	}

	public interface OnGameExitCallBack {
		void onNoConfirmDialogExit();
		void onGameExit();
	}

	/**
	 * 更换账户切换角色
	 */
	public static void changeAccount(final Activity activity) {
		checkInit();
		// Requires initialize. ChangeAccountRunnable runs on the worker thread after already
		// queued tasks.
		sApiHandler.post(new ChangeAccountRunnable(activity));
	}

	/**
	 * 调用分享接口
	 * 有回调方法
	 * @param activity
	 * @param message
	 * @param l 回调方法
	 */
	public static void shareMessage(Activity activity, ShareMessage message, CallBack l){

		// This dlog event is sent on the caller's thread outside any try, so an exception from it
		// reaches the caller and the share view is not shown.
		invokePluginMethod("dlog", "CustomEvent", new Class<?>[]{String.class,String.class	,String.class},
				new Object[]{"LDSDK_StartShareLog","",""});

		// The share view is run on the activity's UI thread, not on the worker thread, and no init
		// check is made.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new ShowShareViewRunnable(activity, message, l).run();
			}
		});

	}

	/**
	 * messageType defaults to 0, which is none of the MESSAGE_TYPE_ values, so an unset message
	 * names no type.
	 */
	public static class ShareMessage {

		/**
		 * 文字
		 */
		public static final int MESSAGE_TYPE_TXT = 1;
		/**
		 * 图片
		 */
		public static final int MESSAGE_TYPE_IMAGE = 2;
		/**
		 * 网址
		 */
		public static final int MESSAGE_TYPE_URL = 3;

		/**
		 * 分享类型
		 */
		public int messageType;

		/**
		 * 分享文字内容
		 */
		public String text;

		/**
		 * 分享网址
		 */
		public String url;
		/**
		 * 分享图片
		 */
		public byte[] image;

		/**
		 * 分享网址标题
		 * 仅在分享网址的时候使用此参数
		 */
		public String title;

	}

	/**
	 * 动态申请权限的结果转交给统一登录插件
	 */
	public static void onRequestPermissionsResult(Activity context,  int requestCode,  String[] permissions,  int[] grantResults) {
		// Goes synchronously to whichever unify plugin getUnifyLoginInterface chose. The call is
		// not in try, so a failed lookup reaches the caller.
		UnifyLoginInterface userInterFace = getUnifyLoginInterface();
		userInterFace.onRequestPermissionsResult(context, requestCode, permissions, grantResults);

	}


	/**
	 * Cached on the first non-null lookup and shared by every unify method below.
	 */
	private static UnifyLoginInterface unifyLoginInterface = null;

	public static UnifyLoginInterface getUnifyLoginInterface() {
		// The first call chooses unifylylogin or unifylogin by isLeYi and keeps that plugin for
		// the process, so a later change to the isLeYi param does not switch plugins. If a lookup
		// returns null, nothing is cached and the next call looks again.
		if (unifyLoginInterface == null) {
			if(isLeYi()){
				unifyLoginInterface = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin(
						 "unifylylogin");

			}else{
				unifyLoginInterface = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin(
						"unifylogin");
			}
		}
		return unifyLoginInterface;
	}

	/**
	 * 统一登录
	 */
	public static void loginUnify(final Activity context, final int loginType, final HashMap<String, Object> variables ) {

		// No checkInit here. UnifyLoginRunnable is run inline inside this posted task, on the
		// worker thread.
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				new UnifyLoginRunnable(context, variables, loginType).run();

			}
		});


	}

	/**
	 * 注销事件
	 *
	 * @param context
	 */
	public static void logoutUnify(Activity context ) {

		UnifyLoginInterface.LoginListener loginListener = new UnifyLoginInterface.LoginListener() {
			@Override
			public void onSuccess(String openId,String memberToken) {
			}
			@Override
			public void onFailed(String msg) {
			}
			@Override
			public void onLogout() {
				if(mLoginListener != null) {
					mLoginListener.onLogout();
				}

			}
		};
		try {
			UnifyLoginInterface userInterFace = getUnifyLoginInterface();
			// The logout outcome goes to a new LoginStatusHandler. Exceptions from the lookup or
			// the call are printed and swallowed.
			userInterFace.logoutUnify(context, new LoginStatusHandler());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 切换账号，会登出重新登录
	 */
	public static void switchAccountUnify(final Activity context) {
		checkInit();
		// Requires initialize. SwitchAccountRunnable runs inline on the worker thread inside this
		// task.
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				new SwitchAccountRunnable(context).run();

			}
		});
	}

	/**
	 * 渠道实名认证界面
	 *
	 * @param context
	 */
	public static void verifyIDViewUnify(final Activity context, final IdsLingdoCallBack outlet) {

		// Forwards both outcomes to outlet without a null check, so outlet must not be null. The
		// wrapper is handed to a VerifyIdCallBackHandler, which the plugin calls.
		IdsLingdoCallBack idsLingdoCallBack = new IdsLingdoCallBack() {
			@Override
			public void onSucceeded(String result) {
				outlet.onSucceeded(result);
			}
			@Override
			public void onFailed(String msg) {
				outlet.onFailed(msg);
			}
		};

		try {
			getUnifyLoginInterface().verifyIDViewUnify(context, new VerifyIdCallBackHandler(idsLingdoCallBack));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过传入用户信息完成渠道实名认证
	 *
	 * @param context
	 */
	public static void verifyIDUnify(final Activity context,HashMap<String, Object> variables, final IdsLingdoCallBack outlet) {
		final IdsLingdoCallBack idsLingdoCallBack = new IdsLingdoCallBack() {
			@Override
			public void onSucceeded(String msg) {
				outlet.onSucceeded(msg);
			}
			@Override
			public void onFailed(String error) {
				outlet.onFailed(error);
			}
		};

		try {
			// variables go to the plugin unchanged. The result reaches outlet through
			// SuccessLogCallBackHandler and the forwarding wrapper, and exceptions are printed
			// only.
			getUnifyLoginInterface().verifyID(context, variables, new SuccessLogCallBackHandler(idsLingdoCallBack));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 渠道的用户中心功能
	 */
	public static void showUserCenterUnify(final Activity context) {

		try {
			// Both outcomes are dropped, so the StatusCallBackHandler is the only receiver of the
			// plugin's result.
			final IdsLingdoCallBack idsLingdoCallBack = new IdsLingdoCallBack() {
				@Override
				public void onSucceeded(String outlet) {
				}
				@Override
				public void onFailed(String outlet) {
				}
			};
			UnifyLoginInterface userInterFace = getUnifyLoginInterface();
			userInterFace.showUserCenterUnify(context, new StatusCallBackHandler(idsLingdoCallBack));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 设定是否要直接从渠道拉相关信息来绑定
     *
     * @param dataType
     */
  	public static void setUserdataTypeUnify(int dataType) {
				try {
					// dataType is passed unchanged to the unify plugin, and exceptions are printed
					// and swallowed.
					UnifyLoginInterface userInterFace = getUnifyLoginInterface();
					userInterFace.setUserdataTypeUnify(dataType);
				} catch (Exception e) {
					e.printStackTrace();
				}
    }

    /**
     * 设置密码
     *
     * @param variables
     */
    public static void setPasswordUnify(final Activity context, final HashMap<String, Object> variables, final IdsLingdoCallBack outlet) {

    try {
        UnifyLoginInterface userInterFace = getUnifyLoginInterface();
        // Like most unify wrappers here, outlet is called without a null check.
        // ResultCallBackHandler sits between the plugin and the wrapper.
        userInterFace.setPassword(context,variables,new ResultCallBackHandler(new IdsLingdoCallBack() {
            @Override
            public void onSucceeded(String result) {
                outlet.onSucceeded(result);
            }
            @Override
            public void onFailed(String error) {
                outlet.onFailed(error);
            }
        }));
    } catch (Exception e) {
        e.printStackTrace();
    }

    }
	/**
	 * 弹出错误信息接口
	 */

	public static void showAlertPopUpUnify(final Activity activity , final IdsLingdoCallBack outlet) {
		try {
			UnifyLoginInterface userInterFace = getUnifyLoginInterface();
			// Routes the popup result through MessageCallBackHandler. outlet must not be null.
			userInterFace.showAlertPopUpUnify(activity,new MessageCallBackHandler(new IdsLingdoCallBack() {
				@Override
				public void onSucceeded(String result) {
					outlet.onSucceeded(result);
				}
				@Override
				public void onFailed(String error) {
					outlet.onFailed(error);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 手机核实界面
	 */
	public static void showBindPhoneDialogUnify(final Activity context, final IdsLingdoCallBack outlet) {

		try {
			UnifyLoginInterface userInterFace = getUnifyLoginInterface();
			// Routes through StatusMessageCallBackHandler. A failed lookup is printed and outlet
			// is never called.
			userInterFace.showBindPhoneDialog(context,new StatusMessageCallBackHandler(new IdsLingdoCallBack() {
				@Override
				public void onSucceeded(String result) {
					outlet.onSucceeded(result);
				}
				@Override
				public void onFailed(String error) {
					outlet.onFailed(error);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 绑定手机
	 */
	public static void bindPhoneUnify(final Activity context,HashMap<String, Object> variables, final IdsLingdoCallBack outlet) {

		try {
			UnifyLoginInterface userInterFace = getUnifyLoginInterface();
			// variables go to bindPhone unchanged, and the result comes back through
			// LogCallBackHandler to outlet.
			userInterFace.bindPhone(context,variables,new LogCallBackHandler(new IdsLingdoCallBack() {
				@Override
				public void onSucceeded(String result) {
					outlet.onSucceeded(result);
				}
				@Override
				public void onFailed(String error) {
					outlet.onFailed(error);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取手机验证码
	 */
	public static void getVerificationCodeUnify(final Activity context,String phoneNumber,String verifyCodeType, final IdsLingdoCallBack outlet) {

		// verifyCodeType is logged at error level on every call before the request is made.
		Log.e(TAG,"getVerificationCodeUnify verifycodeType"+verifyCodeType);

		try {
			UnifyLoginInterface userInterFace = getUnifyLoginInterface();
			// phoneNumber and verifyCodeType go to the plugin unchanged. The same
			// LogCallBackHandler route as bindPhoneUnify carries the result back.
			userInterFace.getVerificationCodeUnify(context,phoneNumber,verifyCodeType,new LogCallBackHandler(new IdsLingdoCallBack() {
				@Override
				public void onSucceeded(String result) {
					outlet.onSucceeded(result);
				}
				@Override
				public void onFailed(String error) {
					outlet.onFailed(error);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * 获取渠道用户账户信息
	 */
	public static void getUserAccountUnify(final Activity context, final UnifyLoginInfoListener outlet) {

		try {
			UnifyLoginInterface userInterFace = getUnifyLoginInterface();
			// The UnifyUserInfo from UnifyLoginInfoHandler is forwarded to outlet as it is, with
			// no null check on outlet.
			userInterFace.getUserAccountUnify(context,new UnifyLoginInfoHandler(new UnifyLoginInfoListener() {
				@Override
				public void onSuccess(UnifyUserInfo userInfo) {
					outlet.onSuccess(userInfo);
				}

				@Override
				public void onFailed(String res) {
					outlet.onFailed(res);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 用户登录后的用户管理回调
	 */
	public static void setmUserTaskCallback(final Activity context , final IdsLingdoCallBack outlet){

		try {
			UnifyLoginInterface userInterFace = getUnifyLoginInterface();
			// Unlike most unify wrappers, this one checks outlet for null on each call, so passing
			// null is allowed. The plugin receives the handler through PayStatusCallBackHandler.
			userInterFace.setmUserTaskCallback(context,new PayStatusCallBackHandler(new IdsLingdoCallBack() {
				@Override
				public void onSucceeded(String result) {
					if(outlet != null) {
						outlet.onSucceeded(result);
					}
				}
				@Override
				public void onFailed(String error) {
					if(outlet != null) {
						outlet.onFailed(error);
					}
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 渠道的用户协议界面功能调用
	 */
	public static void showUserAgreementViewUnify(final Activity context, final IdsLingdoCallBack outlet) {

		try {
			UnifyLoginInterface userInterFace = getUnifyLoginInterface();
			// Null-tolerant like setmUserTaskCallback, and routed through MessageCallBackHandler
			// like showAlertPopUpUnify.
			userInterFace.showUserAgreementViewUnify(context,new MessageCallBackHandler(new IdsLingdoCallBack() {
				@Override
				public void onSucceeded(String result) {
					if(outlet != null) {
						outlet.onSucceeded(result);
					}
				}
				@Override
				public void onFailed(String error) {
					if(outlet != null) {
						outlet.onFailed(error);
					}
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

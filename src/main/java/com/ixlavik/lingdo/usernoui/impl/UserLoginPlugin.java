/*
 * Drives account login and registration for the plugin host without any screens of its own. The
 * post dispatcher and the social, guest and auto-login entry points each pick a route. The
 * password, stored-token, OAuth, guest, registration, Sina and background routes save a token pair
 * through saveToken and fetch the account through getAccountInfo or getGuestAccountInfo.
 * onAccountRetrieveSucceeded then stores the account, starts side requests and finishes with
 * requestOpenId. Account results go to the shared mPluginResultHandler field, which each login
 * entry point overwrites, so they reach whichever caller set it last. Network work runs on
 * RequestExecutor's pool, while account callbacks and the background retry loop are posted to the
 * main looper.
 */
package com.ixlavik.lingdo.usernoui.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.AdAnalysisPluginInterface;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;
import com.ixlavik.lingdo.interfaces.UserModuleInterface;
import com.ixlavik.lingdo.interfaces.leisure.OnLoginListener;
import com.ixlavik.lingdo.interfaces.leisure.QQInterface;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.OAuthMachineFactory;
import com.ixlavik.lingdo.lib.internal.ProguardObject;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResourceLoader;
import com.ixlavik.lingdo.lib.internal.ResourceManager;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.lib.utils.UDIDUtil;
import com.ixlavik.lingdo.usernoui.bean.Account;
import com.ixlavik.lingdo.usernoui.bean.LedouAccounts;
import com.ixlavik.lingdo.usernoui.bean.Player;
import com.ixlavik.lingdo.usernoui.bean.PlayerGroup;
import com.ixlavik.lingdo.usernoui.bean.PrivacyInfo;
import com.ixlavik.lingdo.usernoui.bean.RegisterInfo;
import com.ixlavik.lingdo.usernoui.bean.SocialLoginId;
import com.ixlavik.lingdo.usernoui.util.AccountUtil;
import com.ixlavik.lingdo.usernoui.util.MultiUserManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 乐逗用户登录与注册接口
 */
public class UserLoginPlugin extends Plugin implements UserLoginInterface {

    /**
     * Login-type numbers 0 through 5, kept as public static fields that any code can read or
     * overwrite.
     */
    public static int QQ_LOGIN_TYPE = 0;
	public static int WEIXIN_LOGIN_TYPE = 1;
	public static int QQ_WEB_LOGIN_TYPE = 2;
	public static int SINA_LOGIN_TYPE = 3;
	public static int RENREN_LOGIN_TYPE = 4;
	public static int LEDOU_LOGIN_TYPE = 5;
	/**
	 * socialInit sets qqOpenInit, weixinInit and sinaInit to true only after the matching plugin
	 * class loads and its init call returns. socialLogin refuses a channel whose flag is still
	 * false and reports the sdkinit_fail string.
	 */
	public static boolean qqOpenInit = false;
	public static boolean sinaInit = false;
	public static boolean msdkInit = false;
	public static boolean weixinInit = false;

	/**
	 * Zero-length array used only as the monitor for the double-checked creation in getInstance.
	 */
	private static byte[] sync = new byte[0];

	/**
	 * Plugin classes found by name at runtime. They stay null until socialInit loads them
	 * (getQQWXUserInfo for clazzWXQQ), and the lifecycle forwards catch the exception that a null
	 * class causes.
	 */
	private static Class<?> clazzWXQQ = null;
	private static Class<?> clazzSina = null;
	private static Class<?> clazzQQ = null;
	private static Class<?> clazzWeixin = null;


	/**
	 * Declared volatile so that the double-checked read in getInstance sees a fully constructed
	 * instance published by another thread.
	 */
	private static volatile UserLoginPlugin sInstance = null;
	/**
	 * Lazily creates the single instance. The unlocked null check avoids locking on every call,
	 * and the second check inside the lock stops two threads that both saw null from each building
	 * an instance.
	 */
	public static UserLoginPlugin getInstance() {
		if (sInstance == null) {
			synchronized (sync) {
				if (sInstance == null) {
					sInstance = new UserLoginPlugin();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * Private, so getInstance is the only way in. It takes the application context from
	 * IdsLingdoCache, so that cache must already hold the context before the first getInstance
	 * call; UserHelper is built with the same context.
	 */
	private UserLoginPlugin() {
		super();
		mContext = IdsLingdoCache.get().getApplicationContext();
		mUserHelper = new UserHelper(mContext);
	}

	/**
	 * Handler bound to the main looper. post, postDelayed and removeCallbacks all go through it,
	 * so account listener calls and background-login retries run on the main thread.
	 */
	protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
	protected float mDensity;
	protected User mCurrentUser;
	private final String TAG = "UserLoginPlugin";
	ResourceManager mResourceManager = null;
	ResourceLoader mResourceLoader = null;
	UserHelper mUserHelper = null;
	List<UserModuleInterface> final_modules;
	String gameId;
	String gameUid;
	/**
	 * Account of the signed-in player, replaced in onAccountRetrieveSucceeded. getExtendValue
	 * reads it, and its catch turns a null here into a null result.
	 */
	Account mAccount = null;
	PrivacyInfo mPrivacyInfo = null;
	PlayerGroup mPlayerGroup = null;
	/**
	 * Filled by getPlayerGrade's response. While it is null, the GRADE_ID lookup in getExtendValue
	 * yields null.
	 */
	Grade mGrade;
	Player player;
	private String userId;
	/**
	 * Exponent for the background retry delay. resetLogin sets it to 1, retryBgLogin raises it
	 * before each delay, and a successful account fetch sets it back to 0 on the main looper.
	 */
	private int mBackgroundLoginCount;
    Context mContext;
	/**
	 * 用于处理网络切换导致的联网问题
	 */
	boolean mNetworkFirstOnReceive;
	// 记录最后一次所使用的登录方式
	String loginPlatform = null;
	/**
	 * Listener for the background login loop. An account goes on to onAccountRetrieveSucceeded; a
	 * failure is counted in mBackgroundLoginFailedTimes and schedules the next attempt through
	 * retryBgLogin.
	 */
	AccountChangedListener mBackgroundListener = new AccountChangedListener() {

		@Override
		public void onAccountChanged(Account account) {
			if (account != null) {
				onAccountRetrieveSucceeded(account);
			}
		}

		@Override
		public void onFail(ServerError error) {
			mBackgroundLoginFailedTimes++;
			retryBgLogin();
		}
	};
	private WeakReference<Activity> activity = null;
	public final List<Dialog> userLoginDialogs = new ArrayList<Dialog>();
	/**
	 * Sent as extra info with the open-id request in requestOpenId; it starts as an empty string.
	 */
	String mExtraInfo = "";// 第三方登陆获取的信息如微信、QQ
	/**
	 * Handler of the most recent login, registration, social or auto-login call. Each of those
	 * entry points overwrites it, and each later asynchronous outcome of the login chain reports
	 * to whatever the field holds at that moment.
	 */
	PluginResultHandler mPluginResultHandler = null;
	/**
	 * Set to 1 by ledouLoginAction and register and to 2 by the other login routes in this class;
	 * it starts at 2.
	 */
	int signLoginType = 2;// 乐逗登录用：登录还是创建账号

	String signLoginName = null;// 乐逗登录用：用户输入登录名
	/**
	 * Values written in this class: 1 background login, 2 password login, 3 register, 4
	 * stored-token login, 5 OAuth login, 6 onModulePluginSuccessAction, 8 guest account fetch.
	 */
	int LoginStatus = -1;// 乐逗登录的状态
	/**
	 * Fields that post copies from a register request's map before calling register.
	 */
	public static class LoginParams {
		public String username;
		public String code;
		public String password;
		public String registerType;
	}



	/**
	 * 用于处理网络切换导致的联网问题
	 */
	private boolean mHasRegistered;
	private BroadcastReceiver mNetworkReceiver;
	/**
	 * Key under which AccountUtil stores the guest token pair locally. guestLogin reads it and
	 * ledouGuestLogin writes it.
	 */
	String tokenId = "guest";


	/**
	 * Plain holder with public fields for an avatar URL, a user id and a username.
	 */
	public static class User extends ProguardObject {
        public String avatarUrl;
        public String userID;
        public String username;
    }

	/**
	 * Registers this module's string file with the resource manager and builds the action list
	 * that post dispatches on. Both getString and post depend on this having run.
	 */
	@Override
	protected void onInitialize(Context context) {
		mResourceManager = new ResourceManager(context);
		mResourceManager.addStringPath("dorribex/noui", "string", "values.xml");
		mResourceManager.commit();

		// A string's position in this list is the dispatch key in post: login is 0, register is 1,
		// and any other action gives -1.
		arrayAction = new ArrayList<String>();
		arrayAction.add("login");
		arrayAction.add("register");
	}

	private ArrayList<String> arrayAction;
	@Override
	public void post(String action, HashMap<String, Object> param, PluginResultHandler mPluginResultHandler) {
		LogUtil.d(TAG, "action=" + action);

		int login_type = 0;
		String username = null;
		String password = null;
		// Overwritten on every post, so a login posted without verifycode clears any value from an
		// earlier call. ledouLoginAction and ledouLoginActionByOAuth read this field later.
		verifycode = (String) param.get("verifycode");
		switch (arrayAction.indexOf(action)) {
			case -1:// 其它请求
				// Any action other than login or register is sent as a plain POST through
				// RequestManager with the given handler.
				RequestManager("POST", action, param, mPluginResultHandler);
				break;
			case 0:// 登录
				if (mPluginResultHandler == null) {
					throw new RuntimeException("PluginResultHandler is null !");
				}
				this.mPluginResultHandler = mPluginResultHandler;
				username = (String) param.get("username");
				password = (String) param.get("password");
				try {
					// A missing type throws NullPointerException on unboxing, and a non-Integer
					// throws ClassCastException. Both land in the catch, which reports "params
					// error!" without attempting a login.
					login_type = (Integer) param.get("type");
				} catch (Exception e) {
					mPluginResultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, "params error!"));
					e.printStackTrace();
					break;
				}
				// Type 1 starts the background loop, 2 logs in with name and password, 3 logs in a
				// stored account by name and 4 logs in as guest; any other number reports an
				// error.
				switch (login_type) {
					case 1:
						backgroundLogin(mPluginResultHandler);
						break;
					case 2:
						ledouLoginAction(username, password);
						break;
					case 3:

						if (username == null) {
							mPluginResultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR));
							break;
						}

						// A private-cache hit already carries a token pair, so it goes straight to
						// ledouLoginActionByToken. Otherwise the locally listed account is
						// exchanged for a new pair through ledouLoginActionByOAuth. A name found
						// in neither place is reported as an error.
						LedouAccounts account1 = MultiUserManager.getInstance().findPrivateCache(mContext, username);

						if (account1 == null) {
							account1 = MultiUserManager.getInstance().findLocalAccount(username);
							if (account1 == null) {
								mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));

								break;
							}
							ledouLoginActionByOAuth(account1);

						} else {
							ledouLoginActionByToken(account1);
						}
						break;
					case 4:
						guestLogin(mPluginResultHandler);
						break;
					default:
						mPluginResultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR));
						break;
				}

				break;
			case 1://注册
				if (mPluginResultHandler == null) {
					throw new RuntimeException("PluginResultHandler is null !");
				}
				this.mPluginResultHandler = mPluginResultHandler;
				// Registration reads the code under verify_code and the type as a String, unlike
				// the login branch, which reads verifycode and an Integer type.
				LoginParams loginParams = new LoginParams();
				loginParams.username = (String) param.get("username");
				loginParams.code = (String) param.get("verify_code");
				loginParams.password = (String) param.get("password");
				loginParams.registerType = (String) param.get("type");
				register(loginParams, mPluginResultHandler);
				break;
		}
	}

	/**
	 * Queues the runnable on the main looper. Listener calls from getAccountInfo and
	 * getGuestAccountInfo reach their listeners through here.
	 */
	@Override
	public void post(Runnable runnable) {
		mMainHandler.post(runnable);
	}

	public void postDelayed(Runnable runnable, long delayMillis) {
		mMainHandler.postDelayed(runnable, delayMillis);
	}

	/**
	 * Removes queued copies of the runnable; resetLogin relies on it so that only one background
	 * attempt is pending.
	 */
	public void removeCallbacks(Runnable runnable) {
		mMainHandler.removeCallbacks(runnable);
	}
		
	@Override
	public ResourceManager getResourceManager() {
		return mResourceManager;
	}

	public ResourceLoader getResourceLoader() {
		return mResourceLoader;
	}

	public UserHelper getUserHelper() {
		return mUserHelper;
	}

	public Account getAccount() {
		return mAccount;
	}

	public PlayerGroup getPlayerGroup() {
		return mPlayerGroup;
	}

	public PrivacyInfo getPrivacyInfo() {
		return mPrivacyInfo;
	}

	public float getDensity() {
		return mDensity;
	}
	
	/**
	 * Delegates to the manager set up in onInitialize. Before that runs, mResourceManager is null.
	 */
	@Override
	public String getString(String string_key) {
		return mResourceManager.getString(string_key);
	}
	
	@Override
	public Drawable getDrawable(String drawable_key) {
		return mResourceManager.getDrawable(drawable_key);
	}
	
	public int getColor(String color_key) {
		return mResourceManager.getColor(color_key);
	}

	/**
	 * Looks up one value by key. An unknown or empty key gives null. Any exception, such as a key
	 * read before an account or grade has loaded, is swallowed and also gives null.
	 */
	@Override
	public Object getExtendValue(String key) {
		try {
			
			if (!TextUtils.isEmpty(key)) {
				if (key.equals("GID")) {// 游戏id
					return getAccount().game.id;
				} else if (key.equals("PID")) {
					return getAccount().player.id;
				} else if (key.equals("GAME_UID")) {// 游戏传入的uid
					// Read from the shared cache, where requestOpenId stores gameUid.
					return IdsLingdoCache.get().get("GameUid");
				} else if (key.equals("NICK_NAME")) {// 玩家昵称
					return getAccount().player.nickname;
				} else if (key.equals("PLAYER_PAYMENT_GROUP")) {// 玩家付费分组
					return getAccount().paymentGroup;
				} else if (key.equals("LAST_LOGIN_NICK_NAME")) {// 最后登录的乐逗账号
					return mUserHelper.getLastUser();
				} else if (key.equals("LAST_LOGIN_USER_ID")) {// 最后登录的乐逗账号id
					return mUserHelper.getLastUserId();
				} else if (key.equals("GRADE_ID")) {// 玩家等级
					return mGrade.grade_id;
				} else if (key.equals("PLAYER_PHONE_NUMBER")) {// 玩家绑定的手机号
					return mUserHelper.getPlayerPhone();
				} else if (key.equals("OPEN_ID")) {
					// Holds an empty string until requestOpenId or dlogLoginTrack stores an open
					// id.
					return mOpenId;
				}
			}
			
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public ArrayList<String> getAccountList() {
		ArrayList<String> names = null;
		List<LedouAccounts> accountList = MultiUserManager.getInstance().getAccountList();
		if (!accountList.isEmpty()) {
			names = new ArrayList<String>();
			for (LedouAccounts accounts : accountList) {
				names.add(accounts.username);
			}
		}
		return names;
	}
	
	@Override
	public void handlePluginMessage(Message msg) {
		int what = msg.what;
	}
	
	public Activity getActivity() {
		return activity == null ? null : activity.get();
	}

	public String getExtraInfo() {
		return mExtraInfo;
	}
		
	@Override
	public void onCreate(Activity act) {
        try {
			Method m = clazzSina.getMethod("onCreate", Activity.class);
			m.invoke(clazzSina.newInstance(), act);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onRestart(Context context) {
		
	}
	
	@Override
	public void onResume(Activity act) {
		
	}

	@Override
	public void socialInit(Activity activity, HashMap<String, Object> params) {
		try {
			clazzQQ = Class.forName("com.ixlavik.lingdo.plugin.tencent.TencentUserPlugin");
			Method m = clazzQQ.getMethod("init", Activity.class, Map.class);
			m.invoke(clazzQQ.newInstance(), activity, params);
			qqOpenInit = true;
		} catch (Exception e) {
			LogUtil.e("QQ openSDK 初始化:", "第三方登录插件初始化异常,异常信息：" + e);
		}

		try {
			clazzWeixin = Class.forName("com.ixlavik.lingdo.plugin.weixin.WeixinPlugin");
			Method m = clazzWeixin.getMethod("init", Activity.class, Map.class);
			m.invoke(clazzWeixin.newInstance(), activity, params);
			weixinInit = true;
		} catch (Exception e) {
			LogUtil.e("微信 libammSDK 初始化:", "第三方登录插件初始化异常,异常信息：" + e);
		}
		try {
			clazzSina = Class.forName("com.ixlavik.lingdo.plugin.sina.SDKPluginSina");
			Method m = clazzSina.getMethod("init", Activity.class, Map.class);
			m.invoke(clazzSina.newInstance(), activity, params);
			sinaInit = true;
		} catch (Exception e) {
			LogUtil.e("Sina第三方登录初始化:", "第三方登录插件初始化异常,异常信息：" + e);
		}
	}
	
	@Override
	public void onPause(Activity act) {
		
	}

    /**
     * Starts a third-party login on channel 9, 10 or 11 after checking the matching init flag. The
     * handler is stored before the switch, so an uninitialized plugin is reported to it at once.
     * An unknown channel reports nothing, and a reflection failure is only logged.
     */
    @Override
	public void socialLogin(Activity activity, int channel, HashMap<String, Object> params,
                          final PluginResultHandler handler) {
        // The token pair is read from the JSON result. A missing field is printed and reported to
        // mPluginResultHandler as an error.
        PluginResultHandler thirdLoginListener = new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.isSuccess()) {
					JSONObject jsPlayer = null;
					String token = null;
					String secret = null;
					try {
						jsPlayer = (JSONObject) result.getRet();
						// getString throws JSONException when a key is absent, so a reply without
						// access_token or token_secret never reaches saveToken or the account
						// fetch.
						token = jsPlayer.getString("access_token");
						secret = jsPlayer.getString("token_secret");

						saveToken(token, secret);
						getAccountInfo(
							new AccountChangedListener() {

								@Override
								public void onAccountChanged(Account account) {
									if (account != null) {
										onAccountRetrieveSucceeded(account);
									}
								}

								@Override
								public void onFail(ServerError error) {
									if (mPluginResultHandler != null) {
										mPluginResultHandler.onHandlePluginResult(new PluginResult(
												PluginResult.Status.ERROR, "login fail"));
									}
								}

							}, true, true);
					} catch (JSONException e) {
						e.printStackTrace();
						if (mPluginResultHandler != null) {
							mPluginResultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, "login fail"));
						}
					}

				} else if (mPluginResultHandler != null) {
					mPluginResultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, "invalid access token"));
				}
			}
		};

		this.mPluginResultHandler = handler;
       
		switch (channel) {
            case 9:// QQ登录
            	if (!qqOpenInit) {
					this.mPluginResultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, getString("sdkinit_fail")));
					LogUtil.e(TAG, "qq openSDK未初始化或初始化失敗");
					break;
				}
				
                // The result goes to a SocialLoginResultRouter built on this plugin rather than to
                // thirdLoginListener; the WeChat case below does the same.
                try {
                    Method m = clazzQQ
                            .getDeclaredMethod("login", Activity.class, String.class, PluginResultHandler.class);
                    m.invoke(clazzQQ.newInstance(), activity, "", new SocialLoginResultRouter(this));
				} catch (Exception e) {
					LogUtil.e(TAG, "调用QQ openSDK登录失败" + e);
				}
                break;
			
            case 10:// 微信登录
            	if (!weixinInit) {
					this.mPluginResultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, getString("sdkinit_fail")));
					LogUtil.e(TAG, "微信 libammSDK未初始化或初始化失敗");
					break;
				}
            	// 调用微信登录方法
            	try {
                    Method m = clazzWeixin
                            .getDeclaredMethod("login", Activity.class, String.class, PluginResultHandler.class);
                    m.invoke(clazzWeixin.newInstance(), activity, "", new SocialLoginResultRouter(this));
				} catch (Exception e) {
					LogUtil.e(TAG, "调用微信 libammSDK登录失败" + e);
				}
            	break;
			case 11:
				if (!sinaInit) {
					this.mPluginResultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, getString("sdkinit_fail")));
					LogUtil.e(TAG, "新浪插件未初始化或初始化失敗");
					break;
				}
				// 调用新浪登录方法
				try {
                    // Only the Sina channel uses thirdLoginListener, which saves the returned pair
                    // and starts the account fetch itself.
                    Method m = clazzSina.getDeclaredMethod("showLoginView", Activity.class, PluginResultHandler.class);
                    m.invoke(clazzSina.newInstance(), activity, thirdLoginListener);
					
				} catch (Exception e) {
					LogUtil.e(TAG, "调用Sina登录失败" + e);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void get(String action, HashMap<String, Object> param, PluginResultHandler handler) {
		RequestManager("GET", action, param,
				handler);
	}

	/**
	 * Adds device and channel fields to param, so the caller's map keeps them afterwards. The
	 * request is then sent in the background: completion maps to OK and a server error to ERROR
	 * carrying the error's JSON. The url is reported to dlog as a custom event before anything
	 * else.
	 */
	public void RequestManager(String type, String url,
                               HashMap<String, Object> param, final PluginResultHandler handler) {
		// dlog custom track
		dlogCustomTrack(url);

		param.put("channel_id", IdsLingdoCache.get().getChannelId());
		// Both udid and device_identifier carry ContextUtil.getUUID, while nudid comes from
		// UDIDUtil.
		param.put("udid", ContextUtil.getUUID(mContext));
		param.put("nudid", UDIDUtil.getUdid(mContext));
		param.put("device_identifier", ContextUtil.getUUID(mContext));
		param.put("sign_version", 0);
		// Request type: GET gives 257 and anything else 4353, but any url containing
		// /v1/bbs/plugin is forced to 257. For example, a POST to a url with that path is sent as
		// 257.
		int requestType = 0;
		if ("GET".equals(type)) {
			requestType = 257;
		} else {
			requestType = 4353;
		}
		if (url.contains("/v1/bbs/plugin")) {
			requestType = 257;
		}

		// Binding requests take open_id and platform from the shared cache; requestOpenId stores
		// open_id there after login.
		if ("accounts/accountBind".equals(url)) {
			String open_id = (String) IdsLingdoCache.get().get(
					"open_id");

			String platform = (String) IdsLingdoCache.get().get(
					"platform");

			LogUtil.d(TAG, "accounts/accountBind platform:"+platform + ",open_id:"+ open_id);
			param.put("open_id", open_id);
			param.put("platform", platform);
		}
		
		// The noui_form marker selects the overload without the extra null argument, and only that
		// path turns a cancellation into CANCEL; the other path drops cancellations.
		if(param.get("noui_form") != null && param.get("noui_form").equals("noui_form")){
			RequestExecutor.makeRequestInBackground(type, url, param,
					requestType, new RequestCallback() {

				@Override
				public void onCompleted(Object response) {
					handler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.OK, response));
				}

				@Override
				public void onErrorOccured(ServerError error) {
					handler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, error.getJSONObject()));
				}

				@Override
				public void onCancelled() {
					handler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.CANCEL));
				}

			});
		}else{
			RequestExecutor.makeRequestInBackground(type, url, param,
					requestType, null, new RequestCallback() {

				@Override
				public void onErrorOccured(ServerError error) {
					handler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, error.getJSONObject()));
				}

				@Override
				public void onCancelled() {

				}

				@Override
				public void onCompleted(Object object) {
					handler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.OK, object));
				}

			});
		}

	}

	@SuppressWarnings("unchecked")
	public void requestOauth(final String type, final String url, final HashMap<String, ?> params,
			final RequestCallback callback) {
		RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
			@Override
			public void run() {
				RequestExecutor.makeRequestInBackground(type, url, (HashMap<String, Object>) params,
						"GET".equals(type) ? 257 : 4353, null, callback);
			}
		});
	}

	/**
	 * Entry for a module plugin that already holds a token pair. It stores the pair and runs the
	 * same account fetch as the other logins, with failure reported as "login fail" to
	 * mPluginResultHandler.
	 */
	public void onModulePluginSuccessAction(String token, String secret, int type){
		signLoginType = 2;
		LoginStatus = 6;
		saveToken(token, secret);
		getAccountInfo(
				new AccountChangedListener() {

					@Override
					public void onAccountChanged(Account account) {
						if(account != null){
							onAccountRetrieveSucceeded(account);
						}
					}

					@Override
					public void onFail(ServerError error) {
						if (mPluginResultHandler != null) {
							mPluginResultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, "login fail"));
						}
					}

				}, true, true);
	}
	
	/**
	 * Common end of the login routes in this class once an account is known. The background
	 * counters are cleared and the network receiver removed on the main looper. The previous
	 * account's logout is reported to dlog before mAccount is replaced, and the ids are then taken
	 * from the new account.
	 */
	public void onAccountRetrieveSucceeded(final Account account) {
		// Reports event 1102 to CalbeDexAPI before any other step.
		CalbeDexAPI.onActionReportEvent(1102);
		post(new Runnable() {
           @Override
            public void run() {
            	unregisterNetworkReceiver();
                mBackgroundLoginCount = 0;
                mBackgroundLoginFailedTimes = 0;
              
            }
          
        });
		mIsAuthorized = true;
		IdsLingdoCache.get().put("IsAuthorized", true);
        player = account.player;
        // This must run before mAccount is overwritten, because it reports the old player, the old
        // game and the open id still held from the previous login.
        if(mAccount != null){
			dlogLogoutTrack(mAccount.player.id, mOpenId, mAccount.game.id);
		} else {
			LogUtil.d(TAG, "mAccount is null, dlogLogoutTrack no report!");
		}
        mAccount = account;
    
        userId = player.id;
        gameId = account.game.id;

		// Online games go straight to the follow-up requests. Other games first check the player
		// through checkGameUid; a failed check is passed to mPluginResultHandler unchanged and
		// stops the chain there.
		if (IdsLingdoConfig.isOnlineGame()) {
			delayedShowWindown();
			analysisStartApp();
			getPrivacy(player);
			getPlayerGrade();// 玩家分段
			// requestOpenId is the step that finally reports OK to mPluginResultHandler.
			// Login is not reported to the caller until the open id arrives.
			requestOpenId(account);
		} else {
			checkGameUid(userId, new PluginResultHandler() {

                @Override
                public void onHandlePluginResult(PluginResult result) {
                	if (!result.isSuccess()) {
                		if (mPluginResultHandler != null)
                			mPluginResultHandler.onHandlePluginResult(result);
                		return;
                	}
                	//隐私权限
                	delayedShowWindown();
                	analysisStartApp();
        			getPrivacy(player);
                    getPlayerGrade();// 玩家分段
        			requestOpenId(account);
                }

            });
		}

	}

	/**
	 * Tells the analysis plugin that the app started, passing the app's versionName. A missing
	 * plugin, a failed cast or an unknown package is swallowed.
	 */
	private void analysisStartApp() {
		try {
			AdAnalysisPluginInterface analysis = (AdAnalysisPluginInterface) PluginManager.getDefault(null)
					.findPlugin("analysis");
			Context appContext = IdsLingdoCache.get().getApplicationContext();
			analysis.analysisStartApp(appContext,
					appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Each dlog call goes through the dlog plugin's invoke with three String arguments, and does
	 * nothing when dlogIsEnable finds no dlog class.
	 */
	final void dlogRegisterTrack(String uid, String openId, String gameId) {

		if (dlogIsEnable()) {		
			PluginManager.getDefault(null).findPlugin("dlog")
				.invoke("PlayerRegister", new Class<?>[] {String.class, String.class, String.class}, new Object[] {uid, openId, gameId});
		}
	}
	
	/**
	 * Besides reporting, this stores the open id in mOpenId and replaces the saved dlog game id in
	 * BasicConfig, but only when dlog is present.
	 */
	final void dlogLoginTrack(String uid, String openId, String gameId) {

		if (dlogIsEnable()) {
			LogUtil.d("SkynetDlog", "dlogLoginTrack userId:" + uid + " openId:" + openId + " gameId:" + gameId + " gameUid:" + gameUid);
			mOpenId = openId;

			PluginManager.getDefault(null).findPlugin("dlog")
				.invoke("PlayerLogin", new Class<?>[] {String.class, String.class, String.class}, new Object[] {uid, openId, gameId});
			
			BasicConfig.remove("key_online_game_dlog_gid");
			BasicConfig.putString("key_online_game_dlog_gid", gameId);
		}
	}
	
	private void dlogLogoutTrack(String uid, String openId, String gameId) {

		if (dlogIsEnable()) {
			PluginManager.getDefault(null).findPlugin("dlog")
				.invoke("PlayerLogout", new Class<?>[] {String.class, String.class, String.class}, new Object[] {uid, openId, gameId});
		}
	}
	
	final void dlogCustomTrack(String appendedUrl) {
		
		if (dlogIsEnable()) {
			PluginManager.getDefault(null).findPlugin("dlog")
				.invoke("CustomEvent", new Class<?>[] {String.class, String.class, String.class}, new Object[] {"event_id_custom", "url_suffix", appendedUrl});
		}
	}
	
	/**
	 * Looks for the dlog class with initialize set to false, so the class is found but not
	 * initialized. Any Throwable, including a missing class, gives false. The lookup repeats on
	 * every call.
	 */
	private static boolean dlogIsEnable() {

		boolean ret = false;
		try {

			Class.forName("com.calbedex.v2.CalbeDexV2API", false, UserLoginPlugin.class.getClassLoader());
			ret = true;

		} catch (Throwable e) {
			LogUtil.e("SkynetDlog", "dlog jar is no found!");
		}
		return ret;
	}

	/**
	 * Stores the pair twice: persistently through UserHelper, and in the shared cache with
	 * is_token_ready set. The cache is then committed so request code can use the pair. The login
	 * routes call this before fetching the account.
	 */
	public void saveToken(String token,String secret) {
		mUserHelper.saveTokenAndSecret(token, secret);
		IdsLingdoCache cache = IdsLingdoCache.get();
		cache.put("access_token", token);
		cache.put("token_secret", secret);
		cache.put("is_token_ready", true);
		cache.commit();
	}
	
	@Override
	public void onStop(Activity act) {

	}

	@Override
	public void onNewIntent(Intent intent) {
        try {
            Method m = clazzSina.getMethod("onNewIntent", Intent.class);
            m.invoke(clazzSina.newInstance(), intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
     * 通过接口返回的信息获取用户信息
     */
    @Override
    @Deprecated
	public void getQQWXUserInfo(PluginResultHandler handler) {
        // Loads its own plugin class on each call and passes the handler through. Any failure is
        // only logged, and the handler is not called.
        try {
            clazzWXQQ = Class.forName("com.yyb.talvetro.plugin.SdkPluginMSDK");
            Method m = clazzWXQQ.getMethod("queryMyInfo", PluginResultHandler.class);
            m.invoke(clazzWXQQ.newInstance(), handler);
        } catch (Exception e) {
            LogUtil.e(TAG, "获取用户登录信息失败："+e);
        }

	}

	/**
	 * Unregisters once and nulls the field, so a repeated call only logs. It runs on the main
	 * looper after each successful account retrieval.
	 */
	final void unregisterNetworkReceiver() {
		if(mNetworkReceiver != null && mContext != null){
			mContext.unregisterReceiver(mNetworkReceiver);
			mNetworkReceiver = null;
		} else {
			LogUtil.d(TAG, "unregisterNetworkReceiver mNetworkReceiver:" + mNetworkReceiver + ",mContext:" + mContext);
		}
	}

	@Override
	public void onDestroy(Activity act) {

	}

	/**
	 * Restarts the background loop from the top. The count goes to 1, so the first failure waits
	 * 60 s; any pending attempt is cancelled, and a new one is posted at once.
	 */
	final void resetLogin() {
		mBackgroundLoginCount = 1;
		LogUtil.i(TAG, "reset login");
		removeCallbacks(mLoginRunnable);
		post(mLoginRunnable);
	}

	/**
	 * 后台登录失败后按指数退避延时重试，最长间隔 3600 秒
	 */
	final void retryBgLogin() {
		// The delay is 15 s times 2 to the power of the new count, capped at 3600. After
		// resetLogin the first failure gives count 2 and 60 s, then 120, 240, 480, 960 and 1920 s.
		// From count 8 on (3840 before the cap), each retry waits 3600 s.
		LogUtil.d(TAG, "retryBgLogin");
		mBackgroundLoginCount++;
		int delay = (int) Math.min(Math.pow(2.0, mBackgroundLoginCount) * 15, 3600);
		if (delay > 3600) {
			Log.i("UserLoginPlugin", "Login progress failed too many times, stop trying.");
		} else {
			LogUtil.e(TAG, "background login times " + mBackgroundLoginCount + " and delay " + delay + " s");
			postDelayed(mLoginRunnable, delay * 1000);
		}
	}

	/**
	 * A single shared runnable, so removeCallbacks in resetLogin can find queued attempts; it runs
	 * the no-argument backgroundLogin.
	 */
	private Runnable mLoginRunnable = new Runnable() {
		@Override
		public void run() {
			backgroundLogin();
		}
	};
	/**
	 * One background attempt. A stored token pair is copied into the cache and checked with an
	 * account fetch; without one, OAuth machine 4 is run to obtain a pair. Server errors and empty
	 * pairs end in retryBgLogin, directly or through mBackgroundListener.
	 */
	final void backgroundLogin() {

		LogUtil.i(TAG, "begins to login in background...");
		signLoginType = 2;
		LoginStatus = 1;

		String access_token = mUserHelper.getAccessToken();
		String tokenSecret = mUserHelper.getTokenSecret();

		if (access_token != null && tokenSecret != null) {
			IdsLingdoCache cache = IdsLingdoCache.get();
			cache.put("access_token", access_token);
			cache.put("token_secret", tokenSecret);
			cache.put("is_token_ready", true);
			cache.commit();
			getAccountInfo(mBackgroundListener, true, true);
		} else {
			OAuthMachine lm = OAuthMachineFactory.createInstance(mContext,
					4);
			lm.setMachineListener(new LoginListener() {

				@Override
				public void onError(String t) {

					// Machine errors are wrapped as a ServerError with code -1, so they go through
					// the same failure count and retry as server errors.
					ServerError error = new ServerError();
					error.err_code = -1;
					error.err_detail = t;
					if (mBackgroundListener != null) {
						mBackgroundListener.onFail(error);
					}
				}

				@Override
				public void onAuthorizeSucceeded(String weiboID,
						String accessToken, String tokenSecret) {

					if (!TextUtils.isEmpty(accessToken)
							&& !TextUtils.isEmpty(tokenSecret)) {
						saveToken(accessToken, tokenSecret);
						getAccountInfo(mBackgroundListener, true, true);
					} else {
						// An empty token or secret schedules another attempt without changing
						// mBackgroundLoginFailedTimes.
						retryBgLogin();
					}
				}
			});

			lm.begin();
		}

	}
    
    private Method method = null;
    /**
     * 查找指定插件并调用其方法
     * 
     * @param className
     *            插件名
     * @param methodName
     *            方法名
     * @param params
     *            方法中的传参
     * @return 调用对应方法后的返回值
     */
    private static Object invokePluginMethod(String className, String methodName, Class<?>[] paramTypes, Object[] params) {
        
        // Finds the plugin by name and calls its invoke; the one caller in this class wraps this
        // call in a catch.
        PluginInterface plugin = PluginManager.getDefault(null).findPlugin(className);
        Object retObj = plugin.invoke(methodName, paramTypes, params);
        return retObj;
    }

	@Override
	public void autoLogin(final PluginResultHandler mPluginResultHandler){
		this.mPluginResultHandler = mPluginResultHandler;
		
		String loginType = BasicConfig.getString("login_type");
		if(TextUtils.isEmpty(loginType)){
			mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "local token is null"));
		}else{
			if(loginType.equals("guest")){
				guestLogin(mPluginResultHandler);
			}else if(loginType.equals("weixin")){
					((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin")).loginWithLocalRecord(new SocialLoginResultRouter(this));
			}else if(loginType.equals("qq")){
				((QQInterface) PluginManager.getDefault(null).findPlugin("qq")).loginWithLocalRecord(new SocialLoginResultRouter(this));
			}
		}
	}

	/**
	 * Loads the stored pair into the cache and fetches the account. With no stored pair, the
	 * listener gets a ServerError with code -1 and the unmatched_username_pwd string.
	 */
	public void loginDirectly(AccountChangedListener accountListener, int type){
		LogUtil.i(TAG, "loginDirectly");
		signLoginType = 2;
		String access_token = mUserHelper.getAccessToken();
		String tokenSecret = mUserHelper.getTokenSecret();
		if (access_token != null && tokenSecret != null) {
			IdsLingdoCache cache = IdsLingdoCache.get();
			cache.put("access_token", access_token);
			cache.put("token_secret", tokenSecret);
			cache.put("is_token_ready", true);
			cache.commit();
			LogUtil.d(TAG, "token and secret loaded");
			getAccountInfo(accountListener, true, true);

		} else {
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = getString("unmatched_username_pwd");
			if(null != accountListener){
				accountListener.onFail(error);
			}
		}
		
	}

	/**
	 * Puts a caller-supplied pair into the shared cache only, without UserHelper, and then runs
	 * the usual account fetch reporting to the given handler.
	 */
	public void requestUserInfo(String token, String secret, final PluginResultHandler mPluginResultHandler) {
		IdsLingdoCache cache = IdsLingdoCache.get();
		cache.put("access_token", token);
		cache.put("token_secret", secret);
		cache.put("is_token_ready", true);
		cache.commit();
		this.mPluginResultHandler = mPluginResultHandler;
		getAccountInfo(new AccountChangedListener() {

			@Override
			public void onAccountChanged(Account account) {
				if (account != null) {
					onAccountRetrieveSucceeded(account);
				}
			}

			@Override
			public void onFail(ServerError error) {
				if (mPluginResultHandler != null) {
					mPluginResultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, "login fail"));
				}
			}

		}, true, true);
	}
	
	/**
	 * 后台自动登录，并监听网络变化
	 */
	public void backgroundLogin(PluginResultHandler mPluginResultHandler) {
		// Registers the network receiver before starting the loop, so a later connectivity change
		// can restart it.
		registNetworkReceiver();
		resetLogin();
	
	}

	/**
	 * Registers at most once, guarded by mHasRegistered. The receiver restarts background login
	 * only when its own flag differs from mNetworkFirstOnReceive. The first delivery (false
	 * against false) is skipped. The second (true against false) sets the shared field and calls
	 * resetLogin. Later deliveries match and do nothing.
	 */
	private void registNetworkReceiver() {
		if (!mHasRegistered) {
			mHasRegistered = true;
			if (mNetworkReceiver == null) {
				mNetworkReceiver = new BroadcastReceiver() {
					private boolean mFirstOnReceive;
					@Override
					public void onReceive(Context context, Intent intent) {
						if (mFirstOnReceive != mNetworkFirstOnReceive) {
							mNetworkFirstOnReceive = mFirstOnReceive;
							resetLogin();
						}
						mFirstOnReceive = true;
					}
				};
			}
			// Listens for the connectivity-change broadcast on the application context taken in
			// the constructor.
			mContext.registerReceiver(mNetworkReceiver, new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE"));
		}
	}
	/**
	 * 游客模式登录
	 */
	public void guestLogin(final PluginResultHandler mPluginResultHandler){
		// Requires a handler and throws without one. A guest pair saved under tokenId is reused;
		// with none saved, ledouGuestLogin creates a guest account and saves its pair.
		LogUtil.d(TAG, "guestLogin");
		if(null == mPluginResultHandler){
			LogUtil.e(TAG, "bindLedouAcount->PluginResultHandler is null!");
			throw new RuntimeException("PluginResultHandler is null !");
		}
		this.mPluginResultHandler = mPluginResultHandler;

		Map<String, String>map = AccountUtil.getInstance(mContext).readFromLoc(tokenId);
		final String token;
		final String secret;
		if(map !=  null){//缓存中有

			token = map.get("token");
			secret = map.get("secret");
			saveToken(token, secret);
			getGuestAccountInfo(new AccountChangedListener() {

				@Override
				public void onAccountChanged(Account account) {
					if(account != null){
						onAccountRetrieveSucceeded(account);
					}
				}

				@Override
				public void onFail(ServerError error) {
					// The outer field is named explicitly here because the parameter of the same
					// name shadows it.
					if (UserLoginPlugin.this.mPluginResultHandler != null) {
						UserLoginPlugin.this.mPluginResultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR, "login fail"));
					}
				}


			}, true ,false);
		}else{//缓存中没有，创建账号
			ledouGuestLogin();
		}

	}

	/**
	 * 游客账号登录（创建游客账号）
	 */

	final void ledouGuestLogin() {
		// Runs OAuth machine 16 to create a guest account. The new pair is first written to local
		// storage under tokenId, so later guestLogin calls reuse it, then saved and used for the
		// guest account fetch.
		LogUtil.d(TAG, "ledouGuestLogin()");
		signLoginType = 2;
		OAuthMachine lm = OAuthMachineFactory.createInstance(mContext,
				16);
		lm.setMachineListener(new LoginListener() {
			@Override
			public void onError(String err_detail) {
				if (mPluginResultHandler != null) {
					mPluginResultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, "login fail"));
				}
			}

			@Override
			public void onAuthorizeSucceeded(String weiboID, String accessToken,
					String tokenSecret) {
				String token = accessToken;
				String secret = tokenSecret;
				AccountUtil.getInstance(mContext).writeToLoc(tokenId, token, secret);
				saveToken(token, secret);
				getGuestAccountInfo(new AccountChangedListener() {

					@Override
					public void onAccountChanged(Account account) {
						if (account != null) {
							onAccountRetrieveSucceeded(account);
						}
					}

					@Override
					public void onFail(ServerError error) {
						if (mPluginResultHandler != null) {
							mPluginResultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, "login fail"));
						}
					}


				}, true, false);
			}

		});
		lm.begin();
	}
	/**
	 * 乐逗登录
	 */

	public void ledouLoginAction(String loginName, String password) {
		// Password login through OAuth machine 0 with login_name and login_password, plus the
		// verify code from the last post call when it is not empty.
		LogUtil.i(TAG, "ledouLoginAction");
		signLoginType = 1;
		signLoginName = loginName;
		LoginStatus = 2;
		OAuthMachine lm = OAuthMachineFactory.createInstance(mContext,
				0);
		lm.addExtraParameter("login_name", loginName);
		lm.addExtraParameter("login_password", password);


		if(verifycode != null && !TextUtils.isEmpty(verifycode) ){
			lm.addExtraParameter("verifycode", verifycode);
		}

		lm.setMachineListener(new LoginListener() {
			@Override
			public void onError(String err_detail) {
				if (mPluginResultHandler != null) {
					mPluginResultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, "login fail"));
				}
			}

			@Override
			public void onAuthorizeSucceeded(String weiboID, String accessToken,
					String tokenSecret) {
				String token = accessToken;
				String secret = tokenSecret;
				saveToken(token, secret);
				getAccountInfo(new AccountChangedListener() {

					@Override
					public void onAccountChanged(Account account) {
						if (account != null) {
							onAccountRetrieveSucceeded(account);
						}
					}

					@Override
					public void onFail(ServerError error) {
						if (mPluginResultHandler != null) {
							mPluginResultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, "login fail"));
						}
					}


				}, true, true);
			}

		});
		lm.begin();
	}
	
	/**
	 * 乐逗登录
	 */
	public void ledouLoginActionByToken(LedouAccounts account) {

		// Uses the token pair stored with a cached account, without any OAuth step; a null account
		// is only logged.
		LogUtil.i(TAG, "ledouLoginActionByToken");
		signLoginType = 2;
		LoginStatus = 4;

		if (account != null) {
			String token = account.token;
			String secret = account.secret;
			saveToken(token, secret);
			LogUtil.d(TAG, "token and secret saved");

			getAccountInfo(new AccountChangedListener() {

				@Override
				public void onAccountChanged(Account account) {
                    if(account != null){
						onAccountRetrieveSucceeded(account);
					}
				}

				@Override
				public void onFail(ServerError error) {
					// login failed
					if (mPluginResultHandler != null) {
						mPluginResultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR, "login fail"));
					}

				}


			}, true, true);
		} else {
			LogUtil.d(TAG, "账号为空！");
		}
	}

	public void ledouLoginActionByOAuth(LedouAccounts account) {

		// Exchanges a locally listed account's app key, token and open id for a fresh pair through
		// OAuth machine 15. account must be non-null because its fields are read at once.
		LogUtil.i(TAG, "ledouLoginActionByOAuth");
		signLoginType = 2;
		LoginStatus = 5;
		OAuthMachine lm = OAuthMachineFactory.createInstance(mContext,
				15);
		lm.addExtraParameter("app_key", account.appkey);
		lm.addExtraParameter("access_token", account.token);
		lm.addExtraParameter("open_id", account.openid);

		if(verifycode != null && !TextUtils.isEmpty(verifycode) ){
			lm.addExtraParameter("verifycode", verifycode);
		}

		lm.setMachineListener(new LoginListener() {
			@Override
			public void onError(String err_detail) {
				if (mPluginResultHandler != null) {
					mPluginResultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, "login fail"));
				}
			}

			@Override
			public void onAuthorizeSucceeded(String weiboID, String accessToken, String tokenSecret) {
				String token = accessToken;
				String secret = tokenSecret;

				saveToken(token, secret);
				getAccountInfo(new AccountChangedListener() {

					@Override
					public void onAccountChanged(Account account) {
						if (account != null) {
							onAccountRetrieveSucceeded(account);
						}
					}

					@Override
					public void onFail(ServerError error) {
						if (mPluginResultHandler != null) {
							mPluginResultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, "login fail"));
						}
					}


				}, true, true);
			}

		});
		lm.begin();
	}
	
	/**
	 * Registers on the pool, then logs in with the returned pair. Registration errors go to the
	 * handler with the server's JSON; cancellation reports nothing.
	 */
	public void register(LoginParams params, final PluginResultHandler mPluginResultHandler) {
		signLoginType = 1;// 乐逗创建为注册
		signLoginName = params.username;
		LoginStatus = 3;
		registerUser(params.username, params.password, params.code, params.registerType, true,
				new RequestCallback() {

					@Override
					public void onErrorOccured(ServerError error) {
						if (mPluginResultHandler != null)
							mPluginResultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, error.getJSONObject()));

					}

					@Override
					public void onCancelled() {

					}

					@Override
					public void onCompleted(Object response) {

						// The login that follows uses the new account's token and secret.
						RegisterInfo info = (RegisterInfo) response;
						saveToken(info.token_key, info.token_secret);
						loginDirectly(new AccountChangedListener() {

							@Override
							public void onAccountChanged(Account account) {
								if (account != null) {
									onAccountRetrieveSucceeded(account);
								}
							}

							@Override
							public void onFail(ServerError error) {
								if (mPluginResultHandler != null) {
									mPluginResultHandler.onHandlePluginResult(new PluginResult(
											PluginResult.Status.ERROR, "login fail"));
								}
							}


						}, 1);
					}

				});
	}

	/**
	 * Moves the register request onto RequestExecutor's pool, so the caller's thread does not wait
	 * on it.
	 */
	private void registerUser(final String username, final String password, final String code,
			final String registerType, boolean isRegister, final RequestCallback callback) {
		RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
			@Override
			public void run() {
				UserRequest.registerUser(username, password, code, registerType, callback);
			}
		});
	}
	
	/**
	 * 获取游戏自己的openID和sessionID
	 *
	 * @param account
	 *            登录成功后返回的用户信息
	 */
	final void requestOpenId(final Account account) {
		// Publishes the ids to the shared cache for other plugins before asking for the open id;
		// gameUid is whatever the field holds at this point.
		IdsLingdoCache.get().put("Userid", userId);
		IdsLingdoCache.get().put("GameUid", gameUid);
		IdsLingdoCache.get().put("Gameid", account.game.id);
		IdsLingdoCache.get().put("Username", account.player.nickname);
		IdsLingdoCache.get().commit();
       
        LogUtil.d(TAG, "onAccountRetrieveSucceeded userId:" + userId + ",gameUid:" + gameUid);
		// When a phone number is present, it is saved as both the user name and the second value;
		// otherwise the nickname is saved with an empty second value.
		if (!TextUtils.isEmpty(account.player.phone)) {
			mUserHelper.saveUser(account.player.phone,
					account.player.phone, userId, gameUid);
		} else {
			mUserHelper.saveUser(account.player.nickname, "", userId, gameUid);
		}

		UserRequest.getOpenIdAndSessionId(account.player.id, mExtraInfo,
				new RequestCallback() {

					@Override
					public void onCompleted(Object response) {
						// The ids are kept here; OpenIdCallback keeps the account and tells
						// mPluginResultHandler and the login listeners.
							SocialLoginId obj = (SocialLoginId) response;
							mOpenId = obj.openid;
							IdsLingdoCache.get().put("open_id",
									mOpenId);

							// Login time in whole seconds: the millisecond clock divided by 1000,
							// truncated.
							IdsLingdoCache.get().put("Login_time",
									System.currentTimeMillis() / 1000);
							IdsLingdoCache.get().commit();

							new OpenIdCallback(UserLoginPlugin.this, account).onSuccess(obj);
					}

					@Override
					public void onErrorOccured(ServerError error) {
						new OpenIdCallback(UserLoginPlugin.this, account).onFail(error);
					}

					@Override
					public void onCancelled() {

					}
				});
	}
		

    /**
     * 服务器返回登录成功后，启动对外接口 OnLoginListener 的 onLogin() 回调方法，以及绑定玩家推送信息
     * 
     * @param account
     *            登录成功后返回的用户账号信息
     */
    final void invokeOnLoginListener(final Account account) {
        // Each OnLoginListener plugin is called on the main looper with the current activity, and
        // an exception from one listener is logged without stopping the others.
        List<PluginInterface> list = PluginManager.getDefault(null).findAllPlugins(OnLoginListener.class);
        for (PluginInterface pi : list) {
            if (pi instanceof OnLoginListener) {
                final OnLoginListener listener = (OnLoginListener) pi;
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listener.onUserLoggedIn(IdsLingdoCache.get().getCurrentActivity());
                        } catch (Exception e) {
                            LogUtil.e(TAG, "启动 OnLoginListener 接口的 onLogin() 回调方法, 异常信息：" + e);
                        }
                    }
                });
            }
        }

        // 绑定玩家推送信息
        Activity act = IdsLingdoCache.get().getCurrentActivity();
        // The push binding uses the current activity's versionCode as a string (left null if the
        // package is not found), together with the channel, UDID and player id. Failures of the
        // push call are caught.
        String gameId = account.game.id;
        String appVersion = null;
        try {
            appVersion = String.valueOf(act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channelId = IdsLingdoCache.get().getChannelId();
        String udid = IdsLingdoCache.get().getNewUDID();
        String playerId = account.player.id;

        try {
            invokePluginMethod("push", "bindUidAndUdid", new Class<?>[] { Activity.class,
                    String.class, String.class, String.class, String.class, String.class }, new Object[] { act,
                    gameId, appVersion, channelId, udid, playerId });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

	/**
	 * Sends a register event for new accounts and a session-start event otherwise; any exception
	 * is dropped.
	 */
	protected void setTrackEvent(Account account, boolean isRegister) {
		try {
			if (!isRegister) {
				CalbeDexAPI.onSessionStartEvent(account.player.id);

			} else {

				CalbeDexAPI.onRegisterEvent(account.player.id);
			}

		} catch (Exception e) {
		}
	}
    
	/**
	 * 获取玩家等级信息
	 */
	private void getPlayerGrade() {
		// Errors and cancellation leave mGrade as it was.
		UserRequest.getPlayerGrade(new RequestCallback() {

			@Override
			public void onErrorOccured(ServerError error) {

			}

			@Override
			public void onCancelled() {

			}

			@Override
			public void onCompleted(Object response) {

					mGrade = (Grade) response;
			}
		});

	}
	
	/**
	 * 获取玩家隐私信息
	 */
	private void getPrivacy(final Player player) {

		// Parses the response into mPrivacyInfo; a parse failure is logged and leaves the previous
		// value.
		UserRequest.getPrivacy(new RequestCallback() {

			@Override
			public void onErrorOccured(ServerError error) {
			}

			@Override
			public void onCancelled() {

			}

			@Override
			public void onCompleted(Object response) {
				JSONObject jso;

				try {
					jso = (JSONObject) response;
					mPrivacyInfo = PrivacyInfo.from(jso);
				} catch (Exception e) {
					LogUtil.w(TAG,
							"getPrivacy failed:" + e.getLocalizedMessage());
				}

			}

		});
	}	

	
	/**
	 * 请求玩家付费分组信息
	 */
	private void delayedShowWindown() {
        // Fetches the player payment group (GET, request type 257, no params) and stores it in
        // mPlayerGroup, which getExtendValue returns for PLAYER_PAYMENT_GROUP. Failures leave it
        // unchanged.
        RequestExecutor.makeRequestInBackground("GET", "get_player_payment_group", null, 257, null,
        		new RequestCallback() {
			@Override
			public void onCompleted(Object response) {
				try {
					JSONObject jsopg = (JSONObject) response;
					mPlayerGroup = PlayerGroup.from(jsopg);
				} catch (Exception e) {
				}
			}

			@Override
			public void onErrorOccured(ServerError error) {
			}

			@Override
			public void onCancelled() {
			}
		});

	}

	/**
	 * Set to true on each successful account parse and mirrored into the cache as IsAuthorized;
	 * nothing in this class sets it back to false.
	 */
	boolean mIsAuthorized;

	/**
	 * 获取玩家账号信息
	 * 
	 * @param listener
	 * @param auto
	 * @param isNeedDialog
	 */
	public void getAccountInfo(final AccountChangedListener listener,
                               final boolean auto, final boolean isNeedDialog) {

		// Runs the fetch on the pool and posts each listener call to the main looper. A null
		// response, or one that Account.from returns null for, reaches the listener as
		// onAccountChanged(null) rather than onFail.
		RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {

			@Override
			public void run() {

				RequestCallback accountInfoCallback = new RequestCallback() {
					@Override
					public void onErrorOccured(final ServerError error) {
						
							if (listener != null) {
								post(new Runnable() {
									@Override
									public void run() {
										listener.onFail(error);
									}
								});
							}
						
						}

					@Override
					public void onCancelled() {
						if (listener != null) {
							post(new Runnable() {
								@Override
								public void run() {

								}
							});
						}
					}

					@Override
					public void onCompleted(Object response) {
						// 返回用户账号信息
						JSONObject jso = (JSONObject) response;
						if (jso != null) {

							final Account account = Account.from(jso);

							if (account != null) {
								mIsAuthorized = true;
								IdsLingdoCache.get().put(
										"IsAuthorized",
										mIsAuthorized);
								if (listener != null) {
									post(new Runnable() {
										@Override
										public void run() {
											// 获取用户信息
											listener.onAccountChanged(account);
										}
									});
								}
							} else {
								if (listener != null) {
									post(new Runnable() {
										@Override
										public void run() {
											listener.onAccountChanged(null);
										}
									});
								}
							}
						} else {
							if (listener != null) {
								post(new Runnable() {
									@Override
									public void run() {
										listener.onAccountChanged(null);
									}
								});
							}
						}

					}
				};
				// auto picks userAutoLoginGame, otherwise userLoginGame; every caller in this
				// class passes true.
				if (auto) {
					UserRequest.userAutoLoginGame(accountInfoCallback);
				} else {
					UserRequest.userLoginGame(accountInfoCallback);
				}

			}
		});
	}

	//获取游客账号信息
	public void getGuestAccountInfo(final AccountChangedListener listener,
                               final boolean auto, final boolean isNeedDialog) {
		// Same flow as getAccountInfo, except that LoginStatus is set to 8 first.
		LoginStatus = 8;

		RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {

			@Override
			public void run() {

				RequestCallback accountInfoCallback = new RequestCallback() {
					@Override
					public void onErrorOccured(final ServerError error) {
						if (listener != null) {
							post(new Runnable() {
								@Override
								public void run() {
									listener.onFail(error);

								}
							});
						}
					}

					@Override
					public void onCancelled() {
						if (listener != null) {
							post(new Runnable() {
								@Override
								public void run() {

								}
							});
						}
					}

					@Override
					public void onCompleted(Object response) {
						// 返回用户账号信息
						JSONObject jso = (JSONObject) response;
						if (jso != null) {
							final Account account = Account.from(jso);

							if (account != null) {
								mIsAuthorized = true;
								IdsLingdoCache.get().put(
										"IsAuthorized",
										mIsAuthorized);
								if (listener != null) {
									post(new Runnable() {
										@Override
										public void run() {
											// 获取用户信息
											listener.onAccountChanged(account);
										}
									});
								}
							} else {
								if (listener != null) {
									post(new Runnable() {
										@Override
										public void run() {
											listener.onAccountChanged(null);
										}
									});
								}
							}
						} else {
							if (listener != null) {
								post(new Runnable() {
									@Override
									public void run() {
										listener.onAccountChanged(null);
									}
								});
							}
						}

					}
				};
				if (auto) {
					UserRequest.userAutoLoginGame(accountInfoCallback);
				} else {
					UserRequest.userLoginGame(accountInfoCallback);
				}

			}
		});
	}
	
	/**
	 * 校验是否已存在相同变更的游戏UID
	 */
	@Override
	public void checkGameUid(final String playerId, final PluginResultHandler handler) {
		// The service answers with the game's player of this uid, on a pool thread, not the main
		// looper.
		RequestExecutor.getThreadPoolExecutor().execute(new PlayerIdRequestTask(this, playerId, handler));
	}
	
	/**
	 * 申请验证码
	 *
	 */
	String verifycode;

	/**
	 * Asks for a verify code on the pool and passes the response, the error JSON or a cancellation
	 * to the handler. A null handler is allowed and simply gets nothing.
	 */
	@Override
	public void getVerifyCode(final PluginResultHandler handler) {
		RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
			@Override
			public void run() {
				UserRequest.getVerifyCode(new RequestCallback() {
					@Override
					public void onErrorOccured(ServerError error) {
						if (null != handler) {
							handler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, error
									.getJSONObject()));
						}
					}

					@Override
					public void onCancelled() {
						if (null != handler) {
							handler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.CANCEL));
						}
					}

					@Override
					public void onCompleted(Object response) {
						if (null != handler) {
							// The verify-code picture, as IdsLingdo.getVerifyCode takes it.
							handler.onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.OK, response));
						}
					}

				});
			}
		});
		
	}

    /**
     * 乐逗账号登出
     */
    @Override
    public void ledouNoUiAccountLogout(final PluginResultHandler handler) {
        // After a successful logout the handler gets OK with no data, and resetLogin starts the
        // background loop again. Both happen only when a handler was given.
        RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {

                UserRequest.ledouLogout(new RequestCallback() {
                    @Override
                    public void onErrorOccured(ServerError error) {
                        if (null != handler) {
                            handler.onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.ERROR, error
                                    .getJSONObject()));
                        }
                    }

                    @Override
                    public void onCancelled() {
                        if (null != handler) {
                            handler.onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.CANCEL));
                        }
                    }

                    @Override
                    public void onCompleted(Object response) {
                        if (null != handler) {
                            handler.onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.OK, null));
                            resetLogin();
                        }
                    }

                });
            }
        });
    }
    /**
     * 第三方账号登出
     */
    @Override
    @Deprecated
	public void socialLogout(Context act, PluginResultHandler handler) {
    	// Calls logout on the plugin matching the saved login_type, then removes login_type for
    	// any non-empty value, even if the logout call threw or the type was neither weixin nor
    	// qq. An empty value reports "no login".
    	String loginType = BasicConfig.getString("login_type");
        if(TextUtils.isEmpty(loginType)){
        	handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no login"));
        }else{
   		 if(loginType.equals("weixin")){
   			try {
               Method m = clazzWeixin.getMethod("logout", Context.class, PluginResultHandler.class);
               m.invoke(clazzWeixin.newInstance(), act, handler);
           } catch (Exception e) {
               e.printStackTrace();
           }
		}else if(loginType.equals("qq")){
			try {
	            Method m = clazzQQ.getMethod("logout", Context.class, PluginResultHandler.class);
	            m.invoke(clazzQQ.newInstance(), act, handler);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
        BasicConfig.remove("login_type");
		 }
    }
    
    
    /**
     * 用户认证
     * @param realName
     * @param personCard
     * @param mPluginResultHandler
     */

    @Override
    public void showAuthentication(final String realName, final String personCard, final PluginResultHandler mPluginResultHandler) {

        // The ID number is checked locally first, and only a match reaches the server. A mismatch
        // is reported at once on the calling thread. personCard must be non-null because
        // Pattern.matches reads it.
        if(!idNumPattern(personCard)){
            mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "身份证格式不对，请重新输入"));
        }else {
            Log.d("UserLoginPlugin", "showAuthentication  start");
            RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    UserRequest.getAuthentication(realName, personCard, new RequestCallback() {

                        @Override
                        public void onErrorOccured(ServerError error) {
                            if (null != mPluginResultHandler) {
                                mPluginResultHandler.onHandlePluginResult(new PluginResult(
                                        PluginResult.Status.ERROR, error
                                        .getJSONObject()));
                            }
                        }

                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onCompleted(Object response) {
                            if (null != mPluginResultHandler) {
                                mPluginResultHandler.onHandlePluginResult(new PluginResult(
                                        PluginResult.Status.OK, response));
                            }
                            Log.d("UserLoginPlugin", "showAuthentication  end");
                        }

                    });
                }
            });
        }
    }
    
    /**
     * Whole-string match of 14 digits plus one letter or digit (15 characters), or 17 digits plus
     * one (18 characters). For example, 17 digits followed by X passes, while 16 digits followed
     * by X does not.
     */
    private Boolean idNumPattern(String personCard) {
        String idNo = personCard;
        String regxIdNo = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
        return Pattern.matches(regxIdNo, idNo);
    }

    
    /**
     * 认证查询
     */

    @Override
    public void isAuthentication(final PluginResultHandler mPluginResultHandler) {
        // Delegates to requestIsAuthentication, which reports the server's answer or error JSON
        // and reports nothing on cancellation.
        requestIsAuthentication(mPluginResultHandler);
    }
    
    private void requestIsAuthentication(final PluginResultHandler mPluginResultHandler) {
        RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {

            @Override
            public void run() {


                UserRequest.getIsAuthentication(new RequestCallback() {

                    @Override
                    public void onErrorOccured(ServerError error) {

                        if (null != mPluginResultHandler) {
                            mPluginResultHandler.onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.ERROR, error
                                    .getJSONObject()));
                        }

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onCompleted(Object response) {
                        if (null != mPluginResultHandler) {
                            mPluginResultHandler.onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.OK, response));
                        }
                    }

                });
            }
        });
    }
	
	/**
	 * Counted by mBackgroundListener on each background failure and cleared on success; the retry
	 * delay is driven by mBackgroundLoginCount instead.
	 */
	int mBackgroundLoginFailedTimes;
	private String mOpenId = "";
	
	/**
	 * Callback pair for account fetches; onAccountChanged can receive null when the response did
	 * not parse.
	 */
	public static interface AccountChangedListener {
		void onAccountChanged(Account account);
        void onFail(ServerError error);//登录失败
	}
	
	/**
	 * Filled from the grade response; getExtendValue returns grade_id for GRADE_ID.
	 */
	class Grade {
		public String grade_name;
		public int grade_id;
	}

	/**
	 * Result codes for actionCallBack: 1 success, 2 cancel, -1 failure.
	 */
	public static interface AsyncActionListener {
        static int AsyncAction_SUCCESS_RESULT = 1;
        static int AsyncAction_CANCEL_RESULT = 2;
        static int AsyncAction_FAILURE_RESULT = -1;
		
		void actionCallBack(int result, String desc);
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Method m = clazzQQ.getMethod("onActivityResult", int.class, int.class, Intent.class);
            m.invoke(clazzQQ.newInstance(), requestCode, resultCode,data);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

}

/*
 * Performs WeChat and QQ login and user-info lookups through plugins fetched by name from
 * PluginManager.getDefault(null), after checking that the matching SDK class is on the classpath.
 * Login results arrive in PluginResultHandler callbacks and are parsed into app ID, open ID,
 * access token and, for QQ, pf before being passed to the caller's listener. The two login methods
 * also reset and set the shared resultstatus flag. getResultstatus reports that flag one second
 * later on its own thread, so it only reflects a login whose plugin callback has arrived by then.
 * The updateProfileRequest overloads send the fetched profile to the account service.
 */
package com.ixlavik.lingdo.unifylogin.action;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.lingdo.unifylogin.action.callback.InitListener;
import com.ixlavik.lingdo.unifylogin.action.callback.QQInfoCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.action.callback.ResultCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.WechatInfoCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.WechatLoginListener;
import com.ixlavik.lingdo.unifylogin.bean.QQUserInfo;
import com.ixlavik.lingdo.unifylogin.bean.WechatUserInfo;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.leisure.QQInterface;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAndQQHelperCasual {

	private static final String tag = "WechatAndQQHelper";
	/**
	 * Shared by WeChat and QQ logins: reset to false when either login starts and set to true only
	 * on a successful plugin result; getWechatInfo and getQQInfo leave it alone.
	 */
	private static boolean resultstatus = false;

	public static void getResultstatus(final ResultCallback cb) {
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				try {
					// The one-second wait gives a pending login callback time to set resultstatus;
					// a result arriving later is reported as failure.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				Log.i(tag, "getResultstatus 111 onSucceeded=========>"+resultstatus);
				
				if (resultstatus==true) {
					cb.onSuccess();
				} else {// 授权失败
					cb.onFail();
				}
			}
		}).start();
	}

	public static void getWechatLoginInfo(Activity activity, final WechatLoginListener cb) {
	    if (!isSupportWechat()) {
            cb.onFail("unsupport wechat sdk");
            return;
        }

		resultstatus = false;
		PluginManager pluginmanager = PluginManager.getDefault(null);
		WeixinInterface weixinInterface = (WeixinInterface) pluginmanager.findPlugin("weixin");
		weixinInterface.getWeixinLoginAccessToken(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.OK) {
					resultstatus = true;
					// The app ID comes from UnifyLoginCache, not from the plugin result; open ID
					// and token are parsed from the message's openid and openkey pairs.
					String appId = UnifyLoginCache.get().getWechatAppid();
					String openId = getwechatKey(result.getMessage(), "openid");
					String accessToken = getwechatKey(result.getMessage(), "openkey");
					cb.onSuccess(appId, openId, accessToken);

				} else {
					cb.onFail(result.getMessage());
				}
			}
		});
	}

	public static void getWechatInfo(Activity activity, final WechatInfoCallback cb) {
	    if (!isSupportWechat()) {
            cb.onFail("unsupport wechat sdk");
            return;
        }

		PluginManager pluginmanager = PluginManager.getDefault(null);
		WeixinInterface weixinInterface = (WeixinInterface) pluginmanager.findPlugin("weixin");
		weixinInterface.getWXUserInfo(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				Log.i(tag, "getWechatInfo=========>" + result.getMessage());
				if (result.getStatus() == PluginResult.Status.OK) {
					cb.onSuccess(result.getMessage());
				} else {
					cb.onFail(result.getMessage());
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public static void getQQLoginInfo(Activity activity, final InitListener cb) {
	    if (!isSupportQQ()) {
            cb.onFail("unsupport wechat sdk");
            return;
        }

	    resultstatus = false;
		PluginManager pluginmanager = PluginManager.getDefault(null);
		QQInterface qqInterface = (QQInterface) pluginmanager.findPlugin("qq");
		qqInterface.getSnsToken(activity, null, new PluginResultHandler() {
			@SuppressWarnings({ "unchecked" })
			@Override
			public void onHandlePluginResult(PluginResult result) {
				Log.i(tag, "getQQLoginInfo 111 onSucceeded=========>" + result.getMessage());

				if (result.getStatus() == PluginResult.Status.OK) {
					// The raw message is expected to be a map whose TencentSession entry holds a
					// JSON string; any other type makes the casts throw ClassCastException inside
					// this handler.
					Object object = result.getRawMessage();
					HashMap<String, Object> userData = (HashMap<String, Object>) object;
					String jsonString = (String) userData.get("TencentSession");
					String appId = getQQKey(jsonString, "app_id");
					String openId = getQQKey(jsonString, "openid");
					String accessToken = getQQKey(jsonString, "access_token");
					String pf = getQQKey(jsonString, "pf");
					cb.onSuccess(appId, openId, accessToken, pf);
					// Set after onSuccess returns, so if the listener throws, the flag stays
					// false.
					resultstatus = true;
				} else {
					Log.i(tag, "WechatAndQQHelper 333qq onFail=========>" + result.getRawMessage());
					cb.onFail(result.getMessage());
				}
			}
		});
	}

	public static void getQQInfo(Activity activity, final QQInfoCallback cb) {
	    if (!isSupportQQ()) {
            cb.onFail("unsupport wechat sdk");
            return;
        }

		PluginManager pluginmanager = PluginManager.getDefault(null);
		QQInterface qqInterface = (QQInterface) pluginmanager.findPlugin("qq");
		qqInterface.getQQUserInfo(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.OK) {
					Log.i(tag, "getQQInfo=========>" + result.getMessage());
					cb.onSuccess(result.getMessage());
				} else {
					cb.onFail(result.getMessage());
				}
			}
		});
	}

	/**
	 * Parses a query-style string such as "openid=abc&openkey=xyz": for key "openid", the first
	 * segment starting with that key is taken and the text after its first '=' is returned, giving
	 * "abc". Matching is by prefix and a missing key yields null. A segment without '=' is
	 * returned whole, because indexOf gives -1 and the substring starts at 0.
	 */
	private static String getwechatKey(String message, String key) {
		String[] params = message.split("&");
		String value = null;
		for (String str : params) {
			if (str.startsWith(key)) {
				value = str.substring(str.indexOf("=") + 1, str.length());
				break;
			}
		}
		return value;
	}

	/**
	 * Returns the key's value from the JSON text, an empty string when the key is absent
	 * (optString's default), or null when the text is not valid JSON.
	 */
	private static String getQQKey(String jsonString, String key) {
		String value = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			value = jsonObject.optString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Same mapping and session update as WechatAndQQHelper.updateProfileRequest: the player's
	 * avatar and nickname are set before the request and again on success, with nothing undone on
	 * failure.
	 */
	public static void updateProfileRequest(WechatUserInfo wechatUserInfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickname", wechatUserInfo.nickname);
		params.put("avatar_url", wechatUserInfo.headimgurl);
		params.put("gender", wechatUserInfo.sex);
		params.put("city", wechatUserInfo.city);
		params.put("province", wechatUserInfo.province);
		params.put("nation", wechatUserInfo.country);
		params.put("birthday", "");
		LoginSession.getInstance().getLoginResult().player.image = wechatUserInfo.headimgurl;
	    LoginSession.getInstance().getLoginResult().player.nickname = wechatUserInfo.nickname;
		UnifyLoginRequest.getInstance().accountUpdateProfile(params, new RequestCallback2() {
			@Override
			public void onSuccess(int requestType,Object data) {
			    LoginSession.getInstance().getLoginResult().player.image = wechatUserInfo.headimgurl;
                LoginSession.getInstance().getLoginResult().player.nickname = wechatUserInfo.nickname;
			}

			@Override
			public void onFail(int requestType,Object data) {
			}
		});
	}

	/**
	 * The QQ profile goes out with figureurl_qq_2 as avatar, year as birthday and an empty nation;
	 * both outcomes are ignored and the session is not changed.
	 */
	public static void updateProfileRequest(QQUserInfo qqUserInfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickname", qqUserInfo.nickname);
		params.put("avatar_url", qqUserInfo.figureurl_qq_2);
		params.put("gender", qqUserInfo.gender);
		params.put("city", qqUserInfo.city);
		params.put("province", qqUserInfo.province);
		params.put("nation", "");
		params.put("birthday", qqUserInfo.year);
		UnifyLoginRequest.getInstance().accountUpdateProfile(params, new RequestCallback2() {
			@Override
			public void onSuccess(int requestType,Object data) {
			}

			@Override
			public void onFail(int requestType,Object data) {
			}
		});

	}

	/**
	 * Support is decided only by whether the WeChat SDK interface class can be loaded; a missing
	 * class returns false after printing the stack trace.
	 */
	private static boolean isSupportWechat() {
	    boolean isSupport = false;
	    try {
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            isSupport = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
	    return isSupport;
	}

	/**
	 * Same check for QQ, using the QQ SDK's entry class.
	 */
	private static boolean isSupportQQ() {
	    boolean isSupport = false;
	    try {
            Class.forName("com.tencent.tauth.Tencent");
            isSupport = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
	    return isSupport;
	}

}

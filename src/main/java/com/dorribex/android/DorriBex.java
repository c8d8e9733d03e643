/*
 * Static entry point that game code calls for login and logout, real-name checks, profile getters,
 * HTTP requests and WeChat or QQ sharing. Methods either look up a plugin by name from
 * PluginManager.getDefault(null) ("noUi", "user", "weixin" or "qq") and call it through the
 * matching interface, or post a task object to IdsLingdo.sApiHandler. The task's result handler
 * then reports through its callback. Plugin results arrive as PluginResult objects and are turned
 * into IxlavikCallback codes (0 success, 1 error, 2 cancel, 3 token expired) or into
 * DorriBexCallBack calls. Several entry points call IdsLingdo.checkInit() before touching a plugin
 * or queuing a task.
 */
package com.dorribex.android;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.UserInterface;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;
import com.ixlavik.lingdo.interfaces.leisure.QQInterface;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.request.OAuthUtils;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 灵豆SDK开放接口类。<br>
 * 开发者可以使用本类完成登陆、分享、实名认证等操作<br>
 * 开发者需要根据自己需要，创建调用结果处理逻辑。<br>
 */
public class DorriBex {

	/**
	 * Feature codes accepted by isFuncSupport; any other value makes it return false.
	 */
	public static final int WECHAT_SHARE = 1001;
	public static final int QQ_SHARE = 1000;

	/**
	 * 封装微信分享相关参数，并用来传递给 sendWeixinMessage；
	 */
	public static class WeixinMessage {
		public static final int TYPE_TEXT = 1;

		public static final int TYPE_IMAGE = 2;

		public static final int TYPE_URL = 3;

		public static final int SHARE_TYPE_TIMELINE = 1;

		public static final int SHARE_TYPE_FRIENDS = 2;

		/**
		 * Only read when isUserDefaultModule is true: sendWeixinMessage then hands this map to the
		 * plugin as is, after creating it if null and adding is_weixin_authorize.
		 */
		public Map<String, Object> extras;

		/**
		 * Chooses the path in sendWeixinMessage: true sends extras with msgShareType, while false
		 * (the default) packs the msg and field members below into a map with fixed keys.
		 */
		public boolean isUserDefaultModule = false;

		/**
		 * Both type fields default to -1, which matches none of the TYPE_ or SHARE_TYPE_
		 * constants, and they are passed on as -1 until set.
		 */
		public int msgType = -1;

		public int msgShareType = -1;

		/**
		 * 三种分享方式都可能有的字段 title：标题 desc：描述/备注 share_type：分享方式（见以上定义的分享方式）
		 * msg_type：消息类型（见以上定义的消息类型）
		 */
		public String msgTitle;
		public String msgDescription;

		/**
		 * 分享文本时的字段 msg_type：= TYPE_TEXT text：分享的内容
		 */
		public String fieldText;

		/**
		 * 分享图片时的字段 msg_type：= TYPE_IMAGE imageBYTE：图片的byte[]内容
		 */
		public byte[] image;

		/**
		 * 分享链接时的字段 msg_type：= TYPE_URL web_url：分享的链接 thumb：本地缩略图片文件名 image_url：线上缩略图片url
		 */
		public String webUrl;

		/**
		 * 缩略图文件的文件名
		 */
		public String thumbImage;

		/**
		 * 缩略图的网络地址（url）
		 */
		public String thumbImageUrl;

		/**
		 * 是否微信授权，作为 is_weixin_authorize 放入 extras
		 */
		public boolean isAuthorize;
	}

	/**
	 * Fields for sendQQShareMessage, each copied into the parameter map under its own key; strings
	 * and arrays left unset are sent as null.
	 */
	public static class QQShareMessage {

		public String msgTitle;
		public String msgSummary;
		public String msgTargetUrl;
		public String msgImgUrl;
		public String msgAppName;

		public byte[] msgImage;
		public String msgImgLocalPath;

		public String templetIdentifier;
		public String gamePlayerId;

		/**
		 * Defaults to -1, which is none of the SHARE_TO_QQ_TYPE_ constants below.
		 */
		public int msgType = -1;

		public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;

		public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;

		public static final int SHARE_TO_QQ_TYPE_TEMPLET = 6;

		public static final int SHARE_TO_QQ_FLAG_DEFAULT = 0x00;

		public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 0x01;

		/**
		 * Sent as share_to; the default 0 equals SHARE_TO_QQ_FLAG_DEFAULT, and
		 * SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN is 1.
		 */
		public int shareTo = 0;

	}

	/**
	 * 回调接口： 成功、失败回调接口
	 */
	public static interface IxlavikCallback {

		public static final int RESULT_SUCCESS = 0;
		public static final int RESULT_ERROR = 1;
		public static final int RESULT_CANCLE = 2;
		public static final int TOKEN_EXPIRED = 3;

		/**
		 * 回调接口 会判断当前返回操作的状态码 retcode： 0 代表请求成功 1 代表请求失败 2 代表取消 3
		 * 自动登陆时，此状态码代表token过期
		 * 
		 * @param retcode
		 *            0/1/2/3
		 * @param msg_json
		 */
		void onReslut(int retcode, String msg_json);

	}

	/**
	 * Checks initialisation, then posts a NoUiLogoutTask to IdsLingdo.sApiHandler;
	 * NoUiLogoutResultHandler, built around such a task, turns the outcome into RESULT_SUCCESS or
	 * RESULT_ERROR on the task's callback.
	 */
	public static void ledouAccountNoUiLogout(final IxlavikCallback callback) {
		IdsLingdo.checkInit();
		NoUiLogoutTask task = new NoUiLogoutTask(callback);
		IdsLingdo.sApiHandler.post(task);
	}

	/**
	 * 获取本地账号列表
	 */
	public static ArrayList<String> getAccountList() {
		ArrayList<String> results = ((UserLoginInterface) PluginManager
				.getDefault(null).findPlugin("noUi"))
				.getAccountList();

		return results;
	}

	/**
	 * 获取玩家登陆 uid 信息
	 */
	public static String getUserId() {
		IdsLingdo.checkInit();
		// LAST_LOGIN_USER_ID is read from the noUi plugin's extend values; the cast means a stored
		// value that is not a String throws ClassCastException.
		String uid = (String) ((UserLoginInterface) PluginManager.getDefault(
				null).findPlugin("noUi"))
				.getExtendValue("LAST_LOGIN_USER_ID");

		// Null and empty ids both come back as "", so this method never returns null.
		if (uid != null && !TextUtils.isEmpty(uid)) {
			return uid;
		}

		return "";

	}

	/**
	 * 获取玩家绑定的手机号信息
	 */
	public static String getUserBindedPhone() {
		IdsLingdo.checkInit();
		// Same rule as getUserId: with no stored phone number the result is "" rather than null.
		String phone = (String) ((UserLoginInterface) PluginManager.getDefault(
				null).findPlugin("noUi"))
				.getExtendValue("PLAYER_PHONE_NUMBER");
		if (phone != null && !TextUtils.isEmpty(phone)) {
			return phone;
		}
		return "";
	}

	/**
	 * Reads NICK_NAME from the noUi plugin the same way, returning "" when it is null or empty.
	 */
	public static String getUserNickName() {
		IdsLingdo.checkInit();
		String nickname = (String) ((UserLoginInterface) PluginManager
				.getDefault(null).findPlugin("noUi"))
				.getExtendValue("NICK_NAME");
		if (nickname != null && !TextUtils.isEmpty(nickname)) {
			return nickname;
		}
		return "";
	}

	/**
	 * 是否实名认证
	 */
	public static void isAuthentication(final DorriBexCallBack back) {

		// The plugin lookup and call run inside a Runnable posted to IdsLingdo.sApiHandler; this
		// method only queues that Runnable.
		IdsLingdo.sApiHandler.post(new Runnable() {

			@Override
			public void run() {
				PluginResultHandler phr = new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult pluginResult) {
						Status status = pluginResult.getStatus();
						String raw = pluginResult.getRawMessage().toString();
						// Status.OK passes the raw message text to onSucceeded, and any other
						// status passes it to onFailed.
						if (Status.OK.equals(status)) {
							back.onSucceeded(raw);
						} else {
							back.onFailed(raw);
						}
					}
				};
				try {
					UserLoginInterface pluginProxy = ((UserLoginInterface) PluginManager
							.getDefault(null).findPlugin("noUi"));
					// A non-null PID extend value on the noUi plugin makes that plugin run the
					// check; otherwise the plugin registered as user handles it with the same
					// handler.
					if (pluginProxy.getExtendValue("PID") != null) {
						Log.d("DorriBex",
								"userId:" + pluginProxy.getExtendValue("PID"));
						pluginProxy.isAuthentication(phr);
					} else {
						((UserInterface) PluginManager.getDefault(null)
								.findPlugin("user"))
								.isAuthentication(phr);
					}
				} catch (Exception e) {
					// The exception is printed and reported to back through onFailed.
					e.printStackTrace();
					back.onFailed(String.valueOf(e));
				}

			}
		});

	}

	/**
	 * 实名认证
	 * 
	 * @param name
	 * @param idcard
	 */
	public static void showAuthentication(final String name,
			final String idcard, final DorriBexCallBack back) {

		IdsLingdo.sApiHandler.post(new Runnable() {

			@Override
			public void run() {

				PluginResultHandler phr = new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult pluginResult) {
						Status status = pluginResult.getStatus();
						String raw = String.valueOf(pluginResult.getRawMessage());
						// Unlike isAuthentication, success reports the fixed string "success"
						// instead of the raw message; failures pass the raw message through
						// String.valueOf, so a null message becomes "null".
						if (Status.OK.equals(status)) {
							back.onSucceeded("success");
						} else {
							back.onFailed(raw);
						}
					}
				};
				try {
					UserLoginInterface pluginProxy = ((UserLoginInterface) PluginManager
							.getDefault(null).findPlugin("noUi"));
					// Same PID rule as isAuthentication chooses between the noUi and user plugins.
					if (pluginProxy.getExtendValue("PID") != null) {
						Log.d("DorriBex",
								"userId:" + pluginProxy.getExtendValue("PID"));
						pluginProxy.showAuthentication(name, idcard, phr);
					} else {
						((UserInterface) PluginManager.getDefault(null)
								.findPlugin("user"))
								.showAuthentication(name, idcard, phr);

					}

				} catch (Exception e) {
					e.printStackTrace();
					back.onFailed(String.valueOf(e));
				}

			}
		});

	}

	/**
	 * 自动登陆
	 * 
	 * @param callback
	 */
	public static void autoLogin(final IxlavikCallback callback) {
		// Calls the noUi plugin directly from the calling thread rather than posting to
		// IdsLingdo.sApiHandler.
		UserLoginInterface proxy = (UserLoginInterface) PluginManager
				.getDefault(null)
				.findPlugin("noUi");

		proxy.autoLogin(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult pluginResult) {
				Status status = pluginResult.getStatus();
				// OK maps to RESULT_SUCCESS and TOKEN_EXIPRED to TOKEN_EXPIRED; any other status,
				// cancel included, maps to RESULT_ERROR.
				if (status == Status.OK) {
					callback.onReslut(IxlavikCallback.RESULT_SUCCESS,
							pluginResult.getMessage());
				} else if (status == Status.TOKEN_EXIPRED) {
					callback.onReslut(IxlavikCallback.TOKEN_EXPIRED,
							pluginResult.getMessage());
				} else {
					callback.onReslut(IxlavikCallback.RESULT_ERROR,
							pluginResult.getMessage());
				}

			}
		});
	}

	/**
	 * 游戏 uid 校验
	 * 
	 * @param gameUid
	 *            游戏角色 id
	 * @param callback
	 */
	public static void checkGameUid(String gameUid, final IxlavikCallback callback) {
		IdsLingdo.checkInit();
		UserLoginInterface proxy = (UserLoginInterface) PluginManager
				.getDefault(null)
				.findPlugin("noUi");

		proxy.checkGameUid(gameUid, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult pluginResult) {

				String message = pluginResult.getMessage();
				// Only OK and non-OK are told apart, so a cancelled check is reported as
				// RESULT_ERROR.
				if (Status.OK == pluginResult.getStatus()) {
					callback.onReslut(IxlavikCallback.RESULT_SUCCESS, message);
				} else {
					callback.onReslut(IxlavikCallback.RESULT_ERROR, message);
				}

			}
		});
	}

	/**
	 * 社区登录方法
	 * 
	 * @param activity
	 * @param method
	 * @param params
	 * @param callback
	 */
	public static void socialLogin(Activity activity, int method,
			HashMap<String, Object> params, IxlavikCallback callback) {
		IdsLingdo.checkInit();
		// The queued SocialLoginTask is answered through SocialLoginResultHandler, which reports
		// OK, CANCEL and other statuses as codes 0, 2 and 1 on the task's callback.
		SocialLoginTask task = new SocialLoginTask(activity, method, params,
				callback);
		IdsLingdo.sApiHandler.post(task);
	}

	/**
	 * 执行异步 post 请求
	 * 
	 * @param url
	 * @param params
	 *            请求参数
	 * @param callback
	 */
	public static void post(String url, HashMap<String, Object> params,
			IxlavikCallback callback) {
		IdsLingdo.checkInit();
		// The request is queued on IdsLingdo.sApiHandler; PostRequestResultHandler reports only
		// success or error and passes the message to the callback unchanged.
		PostRequest request = new PostRequest(url, params, callback);
		IdsLingdo.sApiHandler.post(request);
	}

	/**
	 * 执行异步 get 请求
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public static void get(String url, HashMap<String, Object> params,
			IxlavikCallback callback) {
		IdsLingdo.checkInit();
		// Queued like post; GetRequestResultHandler gives the same two-way success or error
		// mapping.
		GetRequest request = new GetRequest(url, params, callback);
		IdsLingdo.sApiHandler.post(request);
	}

	/**
	 * 创建 OAuth Http 请求头
	 * 
	 * @param url
	 * @param httpMethod
	 * @param params
	 */
	public static Map<String, Object> getOAuthHeader(String url,
			String httpMethod, HashMap<String, ?> params) {
		// OAuthUtils takes the method first, then the url.
		return OAuthUtils.getOAuthHeader(httpMethod, url, params);
	}

	/**
	 * 社交账号登出，登出流程在后台线程中执行，成功与否查看调用结果。
	 * 
	 * @param activity
	 * @param callback
	 */
	@Deprecated
	public static void socialLogout(Activity activity, IxlavikCallback callback) {
		IdsLingdo.checkInit();
		// Queued like socialLogin, but SocialLogoutResultHandler has no cancel branch.
		SocialLogoutTask task = new SocialLogoutTask(activity, callback);
		IdsLingdo.sApiHandler.post(task);
	}

	public static void getWXUserInfo(IxlavikCallback callback) {
		// WXUserInfoResultHandler starts a second getWXUserInfo request only after a successful
		// first step; a failed first step goes straight to RESULT_ERROR.
		WXUserInfoTask task = new WXUserInfoTask(callback);
		IdsLingdo.sApiHandler.post(task);
	}

	public static void getQQUserInfo(IxlavikCallback callback) {
		// Same two-step flow as getWXUserInfo, through QQUserInfoResultHandler and
		// QQUserInfoDetailHandler.
		QQUserInfoTask task = new QQUserInfoTask(callback);
		IdsLingdo.sApiHandler.post(task);
	}

	/**
	 * 微信分享接口，根据参数分别分享文本、图片、链接
	 * 
	 * @param activity
	 * @param wm
	 *            构造的微信分享相关参数
	 * @param callback
	 */
	public static void sendWeixinMessage(Activity activity, WeixinMessage wm,
			final IxlavikCallback callback) {
		WeixinInterface proxy = (WeixinInterface) PluginManager.getDefault(null)
				.findPlugin("weixin");
		// 非自定义模块时，sendWeixinMessage 方法将根据以下参数进行微信调用，参数有：
		// title：标题
		// desc：描述/备注
		// share_type：分享方式（见以上定义的分享方式）
		// msg_type：消息类型（见以上定义的消息类型）
		// type = 文本时：
		// text：分享的内容
		// type = 图片时：
		// imageBYTE：图片的byte[]内容
		// type = 链接时：
		// web_url：分享的链接
		// thumb：本地缩略图片文件名
		// image_url：线上缩略图片url
		if (wm.isUserDefaultModule) {
			// Creating the map here changes the caller's WeixinMessage: after the call extras is
			// non-null and still holds is_weixin_authorize.
			if (wm.extras == null) {
				wm.extras = new HashMap<String, Object>();
			}
			wm.extras.put("is_weixin_authorize", wm.isAuthorize);
			// On this path only msgShareType and extras reach the plugin; the title, type and
			// field members are not read.
			proxy.sendWeixinMessage(wm.msgShareType, wm.extras,
					new PluginResultHandler() {

						@Override
						public void onHandlePluginResult(
								PluginResult pluginResult) {
							String message = pluginResult.getMessage();
							// Both paths map OK to RESULT_SUCCESS, CANCEL to RESULT_CANCLE and any
							// other status to RESULT_ERROR.
							if (Status.OK == pluginResult.getStatus()) {
								callback.onReslut(IxlavikCallback.RESULT_SUCCESS,
										message);
							} else if (Status.CANCEL == pluginResult.getStatus()) {
								callback.onReslut(IxlavikCallback.RESULT_CANCLE,
										message);
							} else {
								callback.onReslut(IxlavikCallback.RESULT_ERROR,
										message);
							}
						}
					});
		} else {
			// Every member is put even when unset, so null strings and the -1 defaults reach the
			// plugin as values under their keys.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("title", wm.msgTitle);
			params.put("desc", wm.msgDescription);
			params.put("share_type", wm.msgShareType);
			params.put("msg_type", wm.msgType);
			params.put("text", wm.fieldText);
			params.put("imageBYTE", wm.image);
			params.put("web_url", wm.webUrl);
			params.put("thumb", wm.thumbImage);
			params.put("image_url", wm.thumbImageUrl);

			proxy.sendWeixinMessage(params, new PluginResultHandler() {

				@Override
				public void onHandlePluginResult(PluginResult pluginResult) {
					String message = pluginResult.getMessage();
					if (Status.OK == pluginResult.getStatus()) {
						callback.onReslut(IxlavikCallback.RESULT_SUCCESS, message);
					} else if (Status.CANCEL == pluginResult.getStatus()) {
						callback.onReslut(IxlavikCallback.RESULT_CANCLE, message);
					} else {
						callback.onReslut(IxlavikCallback.RESULT_ERROR, message);
					}
				}
			});
		}
	}

	/**
	 * QQ分享接口
	 * 
	 * @param activity
	 * @param message
	 *            构造的QQ分享相关参数
	 * @param callback
	 */
	public static void sendQQShareMessage(Activity activity,
			QQShareMessage message, final IxlavikCallback callback) {
		// The key strings written here are what the qq plugin receives, so renaming a key changes
		// the request it gets.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("msg_type", message.msgType);
		params.put("title", message.msgTitle);
		params.put("summary", message.msgSummary);
		params.put("targetUrl", message.msgTargetUrl);
		params.put("msg_type", message.msgType);
		params.put("imgUrl", message.msgImgUrl);
		params.put("appName", message.msgAppName);
		params.put("image", message.msgImage);
		params.put("iamgeLocalPath", message.msgImgLocalPath);
		params.put("share_to", message.shareTo);
		params.put("templetIdentifier", message.templetIdentifier);
		params.put("game_player_id", message.gamePlayerId);

		QQInterface proxy = (QQInterface) PluginManager.getDefault(null)
				.findPlugin("qq");
		// The activity is passed to the plugin together with the map; results map OK, CANCEL and
		// other statuses to 0, 2 and 1.
		proxy.sendQQShareMessage(activity, params,
				new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult pluginResult) {
						// This local message shadows the QQShareMessage parameter inside the
						// handler.
						String message = pluginResult.getMessage();
						if (Status.OK == pluginResult.getStatus()) {
							callback.onReslut(IxlavikCallback.RESULT_SUCCESS,
									message);
						} else if (Status.CANCEL == pluginResult.getStatus()) {
							callback.onReslut(IxlavikCallback.RESULT_CANCLE,
									message);
						} else {
							callback.onReslut(IxlavikCallback.RESULT_ERROR,
									message);
						}
					}
				});

	}

	/**
	 * 检查功能是否支持（QQ 分享、微信分享）
	 */
	public static boolean isFuncSupport(int func) {
		// Starts as false, so an unknown code such as 42 returns false without touching any
		// plugin.
		boolean support = false;
		switch (func) {
		case WECHAT_SHARE:
			support = ((WeixinInterface) PluginManager.getDefault(null)
					.findPlugin("weixin")).isSupport();
			break;
		case QQ_SHARE:
			support = ((QQInterface) PluginManager.getDefault(null)
					.findPlugin("qq")).isSupport();
			break;
		}

		return support;
	}

	/**
	 * Result target for isAuthentication and showAuthentication, whose onSucceeded receives a
	 * message string.
	 */
	public abstract static class DorriBexCallBack {
		public abstract void onSucceeded(String data);

		public abstract void onFailed(String msg);

		public abstract void onCancle(String msg);

	}

	/**
	 * Same shape as DorriBexCallBack, except that onSucceeded carries no data.
	 */
	public static abstract class CallBack {

		public abstract void onSucceeded();

		public abstract void onFailed(String msg);

		public abstract void onCancle(String msg);

	}

	/**
	 * Builds a JSON snapshot of the unify login state: whether the unify module class can be
	 * loaded, plus the cached access token, token secret and channel id from IdsLingdoCache;
	 * isOnline is always true.
	 */
	public static JSONObject getUnifyInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("isUnify", isUnify());
			json.put("isOnline", true);
			json.put("unifyToken", IdsLingdoCache.get().getAccessToken());
			json.put("unifySecret", IdsLingdoCache.get().getTokenSecret());
			json.put("channelId", IdsLingdoCache.get().getChannelId());
			LogUtil.d("Dorribex", "channelId"
					+ IdsLingdoCache.get().getChannelId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	private static boolean isUnify() {

		boolean isExist = true;
		try {
			// With initialize set to false, Class.forName only checks that UnifyLoginApi can be
			// loaded through this class's loader and runs none of its static initialisers; a
			// missing class is an expected outcome that yields false after its stack trace is
			// printed.
			Class.forName("com.ixlavik.lingdo.unifylogin.UnifyLoginApi", false,
					DorriBex.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			isExist = false;
			e.printStackTrace();
		}
		return isExist;
	}
}

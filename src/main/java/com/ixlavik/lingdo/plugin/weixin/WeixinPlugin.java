/*
 * Connects the game SDK to the WeChat open SDK for login and sharing. init registers the app once
 * per process through the static mApi, sets up WeixinLogin with the configured app id and key, and
 * builds the resource manager that supplies toast and error strings. Most other methods
 * dereference mApi or mResourceManager, so they expect init to have run first. Share requests
 * start from a template that is cached, fetched from the server, or read from the deprecated
 * preference cache. They pass through shareWeiXin or the template-driven overload into the HashMap
 * overload of sendWeixinMessage, which validates the message and hands it to one sender per
 * message type. Login answers are repacked as an openid/openkey JSON and turned into a login path
 * by requestIdsOauth.
 */
package com.ixlavik.lingdo.plugin.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.config.ServerAddress;
import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.UserModuleInterface;
import com.ixlavik.lingdo.interfaces.leisure.WeixinAbstract;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.ProguardMethod;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResourceManager;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.CryptUtils;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.lib.utils.UDIDUtil;
import com.ixlavik.lingdo.lib.utils.Utils;
import com.ixlavik.lingdo.plugin.weixin.model.ShareMessage;
import com.ixlavik.lingdo.plugin.weixin.model.WeixinLoginInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** 微信登录分享插件 */
public class WeixinPlugin extends WeixinAbstract implements UserModuleInterface, ProguardMethod {

	private final static String TAG = "WeixinPlugin";

	/**
	 * Shared by every instance. Only registerToWeixin sets it, during the first successful init.
	 * Every send, install and version check uses it, and it stays null until then.
	 */
	private static IWXAPI mApi;
	/**
	 * Rebuilt on each init call, including calls after the first, from the lingdo/weixin drawable
	 * and string paths. getString and the share icon lookups read from it, so they need init to
	 * have run.
	 */
	protected static ResourceManager mResourceManager = null;
	/**
	 * Upper bounds checked with String.length: title and description in the HashMap
	 * sendWeixinMessage overload, text in sendTextToWeixin. Going over any of them throws a
	 * RuntimeException instead of truncating.
	 */
	private static final int DESCRIPTION_MAX_LENGTH = 1024;
	/**
	 * Returned unchanged by getLoginType.
	 */
	private static final int MSDK_TYPE = 5;
	private static final int TEXT_MAX_LENGTH = 10240;
	/**
	 * Compared with mApi.getWXAppSupportAPI(). A lower client value makes a moments share fail
	 * with weixin_share_unspported. An equal or higher value lets sendImageToWeixin skip the
	 * thumbnail.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
	private static final int TITLE_MAX_LENGTH = 512;
	/**
	 * Makes registration and WeixinLogin setup happen once per process even when several instances
	 * run init. It is never reset.
	 */
	private static boolean sHasInited = false;
	/**
	 * Activity passed to init. It is the context for registration, the resource manager and the
	 * WeixinConfig fallback template.
	 */
	private Activity mContext;
	/**
	 * Set only by the constructor that takes a parent. It shows the loading bar before login and
	 * closes it when no client is installed.
	 */
	private Plugin mParentPlugin;
	
	/**
	 * Handler of the latest share that reached a sender. onShareResult invokes it once and clears
	 * it, so a second share made before the first result arrives replaces the earlier handler.
	 */
	protected static PluginResultHandler mCb;

	public WeixinPlugin() {

	}

	/**
	 * 微信登录分享插件
	 * 
	 * @param parentPlugin
	 *            ：父插件
	 */
	public WeixinPlugin(Plugin parentPlugin) {
		mParentPlugin = parentPlugin;
	}

	/**
	 * 给参数map添加额外信息：channelId / nudid / playerId / gameId等
	 * 
	 * @param data
	 *            参数集合
	 */
	private Map<String, Object> addExtraInfo(Map<String, Object> data) {
		// When the caller passes a map, that same map is changed and returned, so the caller's
		// params also gain these keys. A null map gets a fresh HashMap.
		if (data == null) {
			data = new HashMap<String, Object>();
		}
		String gameid = "";
		String userid = "";
		// Game and user ids are read from the cache only when IsAuthorized holds true. A missing
		// entry counts as false and leaves both ids empty.
		Object obj = IdsLingdoCache.get().get("IsAuthorized");
		boolean isAuthorized = obj == null ? false : (Boolean) obj;
		if (isAuthorized) {
			gameid = (String) IdsLingdoCache.get().get("Gameid");
			userid = (String) IdsLingdoCache.get().get("Userid");
		}
		String playerId = userid;
		// A caller-supplied game_player_id overrides the cached user id. For example,
		// {game_player_id: "42"} gives playerId "42" even when the user is authorized.
		if (data.containsKey("game_player_id")) {
			playerId = (String) data.get("game_player_id");
		}
		data.put("channelId", IdsLingdoCache.get().getChannelId());
		data.put("nudid", IdsLingdoCache.get().getNewUDID());
		data.put("playerId", playerId);
		data.put("gameId", gameid);
		data.put("sns_source", "wechat");
		return data;
	}

	/**
	 * Joins the type and the current millisecond time: "img" at time 123 gives "img123", and a
	 * null type gives just "123". Two calls with the same type in the same millisecond get the
	 * same id.
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 调用服务端接口，判断是否需要发放微信体力
	 */
	@Deprecated
	private void inviteRewardGot() {

		// Fetches the server time in the background and uses it instead of the device clock. It
		// limits rewards with a 24-hour window and a counter, both stored encrypted in the
		// dgc_sms_rewards_config preferences.
		RequestExecutor.makeRequestInBackground("GET", "get_server_time", null,
				0, null, new RequestCallback() {
					@Override
					public void onSuccess(Object response) {
						String value = (String) response;
						if (value != null && !"".equals(value)) {
							try {
								LogUtil.d(TAG, value);
								JSONObject result = new JSONObject(value);

								// 微信体力数量
								int rewards = 1;

								JSONObject data = result.optJSONObject("result");
								if (data != null) {
									long serverTime = data.optLong("time");
									CryptUtils rc = new CryptUtils("YOUR_CRYPT_KEY");

									// The server sends seconds. Multiplying by 1000 gives
									// milliseconds, the same unit as the stored time and the
									// one-day constant.
									long curTime = serverTime * 1000L;
									SharedPreferences sp = IdsLingdoCache.get()
											.getApplicationContext()
											.getSharedPreferences(
													"dgc_sms_rewards_config",
													Context.MODE_PRIVATE);
									// On first run both defaults apply: number decrypts to 0 and
									// time to the current time. timeCha is then 0, so the second
									// branch grants a reward.
									String number = sp.getString("number",
											rc.encrypt("0"));
									int relNum = Integer.parseInt(rc
											.decrypt(number));
									long oldTime = Long.parseLong(rc
											.decrypt(sp.getString(
													"time",
													rc.encrypt(curTime + ""))));
									long timeCha = curTime - oldTime;
									SharedPreferences.Editor editor = sp.edit();
									// 微信体力发放限制，固定为1天3条
									if (timeCha >= (24 * 60 * 60 * 1000L)) {
										// Once a full day has passed, the window restarts at now
										// and this reward counts as the first. For example, stored
										// time T and now T+25h resets number to 1.
										editor.putString("time",
												rc.encrypt(curTime + ""));
										editor.putString("number",
												rc.encrypt("1"));
										editor.commit();
										sendRewardsGotBroadcast(rewards);
										LogUtil.d(TAG, "发送奖励:" + curTime + ":"
												+ relNum);
									} else if (relNum < 3 && relNum >= 0
											&& timeCha >= 0
											&& timeCha < 24 * 60 * 60 * 1000) {
										// Inside the window, counts 0, 1 and 2 become 1, 2 and 3,
										// and each sends a broadcast. A count of 3, or a stored
										// time later than now (negative timeCha), grants nothing.
										// The time is rewritten only when it equals now, which is
										// the first-run case where it was never saved.
										if (oldTime == curTime) {
											editor.putString("time",
													rc.encrypt(curTime + ""));
										}
										relNum++;
										editor.putString("number",
												rc.encrypt(relNum + ""));
										editor.commit();
										sendRewardsGotBroadcast(rewards);
										LogUtil.d(TAG, "发送奖励:" + curTime + ":"
												+ relNum);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFail(ServerError error) {
						Log.e(TAG, error.err_detail);
					}
				});
	}

	/***
	 * map 转换为url形式
	 * 
	 * @param baseurl
	 *            url基地址
	 * @param params
	 *            map形式的参数
	 * @return url完整链接
	 */
	final String mapToUrlParams(String baseurl, Map<String, Object> params) {

		// 判断传入的url是否带有"?",用于拼接后面参数
		String url = baseurl;
		// A base with no query gets "?", and one that already has a query gets "&". Either way the
		// parameters extend the query.
		if (url.indexOf("?") == -1) {
			url = url + "?";
		} else {
			url = url + "&";
		}
		StringBuilder bUrl = new StringBuilder();
		if (params != null) {
			Set<String> keySet = params.keySet();
			for (String string : keySet) {

				// Values are turned into strings by concatenation, so null becomes "null". Pairs
				// are appended unencoded, in the map's iteration order.
				String value = params.get(string) + "";
				bUrl.append(string + "=" + value + "&");
			}
		}
		String endurl = url + bUrl.toString();
		// Drops the last character. That is the trailing "&" after the final pair, or the added
		// "?" or "&" when params is null or empty. For example, "page" with {x=1} becomes
		// "page?x=1&" and then "page?x=1".
		endurl = endurl.substring(0, endurl.length() - 1);
		LogUtil.i(TAG, "link:" + endurl);
		return endurl;
	}

	/**
	 * Delivers the result through the base class's post instead of calling the handler on the
	 * current thread. A null handler is ignored.
	 */
	final void onCallBack(PluginResultHandler handler, PluginResult result) {
		if (handler != null) {
			post(new Runnable() {

				@Override
				public void run() {
					handler.onHandlePluginResult(result);
				}

			});
		}
	}

	/**
	 * 微信分享后回调处理
	 * 
	 * @param activity
	 * @param result
	 */
	protected static void onShareResult(final Activity activity,
			final PluginResult result) {
		// Static entry for share results. It runs on the activity's UI thread, hands the result to
		// mCb and clears mCb, so a pending handler is called once. With a null activity or no
		// pending handler nothing happens.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mCb != null) {
						mCb.onHandlePluginResult(result);
						mCb = null;
					}
				}
			});

		}
	}

	/**
	 * 解析微信消息模板
	 * 
	 * @param str
	 *            为游戏传过来的参数
	 * @param template
	 *            为代码或服务器传过来的模板
	 */
	final String parserTemplate(Map<String, Object> str, String template) {
		// A null template returns the empty string without reading the cache.
		String returnMsg = "";
		if (null == template) {
			return returnMsg;
		}
		String playerid = (String) IdsLingdoCache.get().get("Userid");
		if (null != str) {
			if (str.containsKey("game_player_id")) {
				playerid = (String) str.get("game_player_id");
			}

		}
		// Every occurrence of #playerId# is replaced. game_player_id from the caller takes
		// priority over the cached Userid; with neither it is left empty.
		returnMsg = template.replaceAll("#playerId#", playerid == null ? "" : playerid);
		return returnMsg;
	}

	/**
	 * 向微信注册应用
	 * 
	 * @param context
	 *            上下文
	 */
	private void registerToWeixin(Context context) {
		// The app id comes from the SDK parameters under WECHAT_APP_ID. The same id goes to
		// createWXAPI and registerApp, and mApi is replaced by whatever createWXAPI returns.
		String appId = (String) IdsLingdoCache.get().getParamsValue(
				"WECHAT_APP_ID");
		LogUtil.d(TAG, "registerToWeixin weixin_app_id: " + appId);
		mApi = WXAPIFactory.createWXAPI(context, appId);
		if (mApi != null) {
			mApi.registerApp(appId);
		}
	}

	/**
	 * 请求pf, pfKey等参数
	 * 
	 * @param res
	 *            ：授权结果
	 */
	final void requestIdsOauth(String res, final PluginResultHandler handler) {
		// Fields default to empty strings. getString throws on the first missing key, so the keys
		// before it keep their values, the keys after it stay empty, and the error is only logged.
		String pf = "", openid = "", openkey = "", platform = "",
				pfkey = "", payToken = "";
		try {
			JSONObject json = new JSONObject(res);
			pf = json.getString("pf");
			openid = json.getString("openid");
			openkey = json.getString("openkey");
			platform = json.getString("platform");
			pfkey = json.getString("pfkey");
			payToken = json.getString("pay_token");
			LogUtil.d(TAG, "requestIdsOauth() pf:" + pf);

		} catch (Exception e) {
			Log.d(TAG, "Json exception at requestIdsOauth:" + e);
		}

		Context context = IdsLingdoCache.get().getApplicationContext();
		String udid = ContextUtil.getUUID(context);
		String nudid = UDIDUtil.getUdid(context);
		String channelId = IdsLingdoCache.get().getChannelId();
		String imei = ContextUtil.getIMEI(context);

		LogUtil.d(TAG,
				"pf/openid/platform/" + pf + "/" + openid + "/" + platform);

		// Builds an unencoded query path from device identifiers, the channel and the login
		// fields. No request is sent here: the path reaches the handler under "path", with
		// login_platform set to "weixin".
		String path = "sns/ios/ysdkLogin?" + "udid=" + udid + "&nudid" + "=" + nudid + "&imei="
				+ imei + "&channel_id=" + channelId + "&openid=" + openid
				+ "&openkey=" + openkey + "&platform=" + platform + "&pf="
				+ pf + "&pf_key=" + pfkey + "&paytoken=" + payToken;

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("path", path);
		params.put("login_platform", "weixin");
		// Calls the handler directly on the current thread instead of through onCallBack. A null
		// handler drops the result.
		if (null != handler) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, params));
		}
	}

	/**
	 * Sends an app-extend message whose extInfo and description are both the share description,
	 * with a 150 by 150 thumbnail made from msg.thumb. It takes no handler, so it reports no error
	 * of its own.
	 */
	private void sendAppDataToWeixin(ShareMessage msg) {

		// 初始化一个WXAppExtendObject对象
		WXAppExtendObject appdata = new WXAppExtendObject();
		appdata.extInfo = msg.description;

		// 用WXAppExtendObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msgWx = new WXMediaMessage();

		msgWx.setThumbImage(Util.extractThumbNail(msg.thumb, 150, 150, true));
		msgWx.title = msg.title;
		msgWx.description = msg.description;
		msgWx.mediaObject = appdata;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("appdata"); // transaction字段用于唯一标识一个请求
		req.message = msgWx;

		// Only SHARE_TYPE_FRIENDS goes to a chat session. Every other value, including unexpected
		// ones, goes to the moments timeline. The other three senders use the same rule.
		if (msg.shareType == WeixinMessage.SHARE_TYPE_FRIENDS) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		// 调用api接口发送数据到微信
		mApi.sendReq(req);
		// This log only means sendReq was called. No handler is notified here.
		LogUtil.d(TAG, "sendAppDataToWeixin success: " + msg.toString());
	}

	private void sendImageToWeixin(ShareMessage msg, PluginResultHandler handler) {
		LogUtil.d(TAG, "sendImageToWeixin begin");
		// Null or empty image bytes fail at once, through onCallBack, with
		// weixin_share_status_failure.
		if (msg.imageBytes == null || msg.imageBytes.length == 0) {
			Log.e(TAG, "invalid fieldImage");
			onCallBack(handler, new PluginResult(PluginResult.Status.ERROR,
					getString("weixin_share_status_failure")));
			return;
		}

		byte[] image = msg.imageBytes;
		Log.i(TAG, "image.length:" + image.length);
		WXImageObject imgObj = new WXImageObject(image);
		WXMediaMessage msgWx = new WXMediaMessage();
		msgWx.mediaObject = imgObj;

		// A moments share on a client that passes the version check sends no thumbnail. Every
		// other case decodes the image and compresses a thumbnail with ImageCompressor, using
		// 32768 and 60 by 60.
		if (msg.shareType == WeixinMessage.SHARE_TYPE_TIMELINE
				&& isWeixinTimelineSupported()) {
			msgWx.thumbData = null;
		} else {
			Bitmap bitmap = ImageCompressor.bytesToBitmap(image);
			long startTime = System.currentTimeMillis();
			LogUtil.d(TAG, "compressImage thumb begin " + startTime);
			byte[] thumbnail = ImageCompressor.compressImage(bitmap,
					32768, 60.0f, 60.0f);
			long endTime = System.currentTimeMillis();
			LogUtil.d(TAG, "compressImage thumb end " + endTime + ", consume "
					+ (endTime - startTime) + "ms");
			// A thumbnail still over 32768 bytes is dropped. A null result is assigned as it is,
			// which also leaves thumbData null.
			if (thumbnail != null && thumbnail.length > 32768) {
				msgWx.thumbData = null;
			} else {
				msgWx.thumbData = thumbnail;
			}
		}

		msgWx.description = msg.description;
		msgWx.title = msg.title;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img"); // transaction字段用于唯一表示一个请求
		req.message = msgWx;

		if (msg.shareType == WeixinMessage.SHARE_TYPE_FRIENDS) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		mApi.sendReq(req);
		LogUtil.d(TAG, "sendImageToWeixin success");
	}

	/**
	 * 发送微信体力广播
	 */
	@Deprecated
	final void sendRewardsGotBroadcast(int size) {
		LogUtil.d("weixin", "发送微信份数：" + size);
		// The action is the host package name followed by ".REWARDS.ACTION", so a receiver must
		// filter on that app-specific action.
		Intent intent = new Intent(IdsLingdoCache
				.get().getApplicationContext().getPackageName()
				+ ".REWARDS.ACTION");
		Bundle mBundle = new Bundle();
		mBundle.putInt("data", size);
		mBundle.putInt("type", 1);
		mBundle.putLong("time", System.currentTimeMillis());
		// The key goes into the bundle only so SignUtils.signed includes it in the signature. It
		// is removed before sending, so receivers get data, type, time and sign but not the key.
		mBundle.putString("key", ContextUtil
				.md5Sign(IdsLingdoCache.get().getApplicationContext()));
		String sign = SignUtils.signed(mBundle);
		mBundle.remove("key");
		mBundle.putString("sign", sign);
		intent.putExtras(mBundle);
		IdsLingdoCache.get()
				.getApplicationContext().sendBroadcast(intent);
	}

	private void sendTextToWeixin(ShareMessage msg, PluginResultHandler handler) {
		LogUtil.d(TAG, "sendTextToWeixin begin");
		// Null or empty text fails through the handler, while text over TEXT_MAX_LENGTH throws
		// instead.
		if (msg.text == null || msg.text.length() == 0) {
			Log.e(TAG, "invalid fieldText");
			onCallBack(handler, new PluginResult(PluginResult.Status.ERROR,
					getString("weixin_share_status_failure")));
			return;
		}

		if (msg.text.length() > TEXT_MAX_LENGTH) {
			throw new RuntimeException(
					"fieldText length can not bigger than 10240bytes");
		}
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = msg.text;

		WXMediaMessage msgWx = new WXMediaMessage();
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		msgWx.mediaObject = textObj;
		msgWx.description = msg.description;
		msgWx.title = msg.title;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一表示一个请求
		req.message = msgWx;

		if (msg.shareType == WeixinMessage.SHARE_TYPE_FRIENDS) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		mApi.sendReq(req); // 调用api接口发送数据到微信
		LogUtil.d(TAG, "sendTextToWeixin success");
	}

	private void sendWebpageUrlToWeixin(ShareMessage msg,
			PluginResultHandler handler) {
		LogUtil.d(TAG, "sendWebpageUrlToWeixin begin");
		// Only a null URL is rejected; an empty URL is still sent.
		if (msg.webUrl == null) {
			Log.e(TAG, "invalid fieldWebUrl");
			onCallBack(handler, new PluginResult(PluginResult.Status.ERROR,
					getString("weixin_share_status_failure")));
			return;
		}

		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = msg.webUrl;
		WXMediaMessage msgWx = new WXMediaMessage(webPage);
		msgWx.title = msg.title;
		msgWx.description = msg.description;

		// A non-empty image URL takes priority. checkShareImage downloads it on the calling
		// thread, and a failed download leaves thumbData null instead of falling back to
		// imageBytes. Without an image URL, the raw imageBytes become the thumbnail.
		if (msg.imageUrl != null && !TextUtils.isEmpty(msg.imageUrl)) {
			msgWx.thumbData = checkShareImage(msg.imageUrl);
		} else {
			msgWx.thumbData = msg.imageBytes;
		}

		// Sizes over 32768 bytes are only logged at error level; neither array is changed.
		if (msg.imageBytes != null) {
			if (msg.imageBytes.length > 32768) {
				Log.e(TAG, "image size:" + msg.imageBytes.length);
			} else {
				LogUtil.d(TAG, "image size:" + msg.imageBytes.length);
			}
		}

		if (msgWx.thumbData != null) {
			if (msgWx.thumbData.length > 32768) {
				Log.e(TAG, "msg.thumbData size:" + msgWx.thumbData.length);
			} else {
				LogUtil.d(TAG, "msg.thumbData size:" + msgWx.thumbData.length);
			}
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
		req.message = msgWx;

		if (msg.shareType == WeixinMessage.SHARE_TYPE_FRIENDS) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		mApi.sendReq(req); // 调用api接口发送数据到微信
		LogUtil.d(TAG, "sendWebpageUrlToWeixin success");
	}

	/**
	 * 分享微信超链接的方法
	 * 
	 * @param shareType
	 *            ：分享类型 朋友圈：1 好友：2
	 * @param response
	 *            ：Json格式的分享模板
	 * @param isRedPager
	 *            ：是否是微信红包
	 * @param str
	 *            ：游戏外链参数
	 * @throws IOException
	 * @throws JSONException
	 */
	final void shareWeiXin(int shareType, String response, boolean isRedPager,
			Map<String, Object> str, final PluginResultHandler handler) throws IOException, JSONException {

		LogUtil.d(TAG, "最终获取微信模板：" + response);
		// Expects a result object holding wt_friends and wt_session. shareType 1 reads wt_friends
		// and any other value reads wt_session. A missing section throws, and every shown caller's
		// catch turns that into weixin_share_status_failure.
		JSONObject json = new JSONObject(response);
		JSONObject json1 = json.optJSONObject("result");
		JSONObject json2 = null;
		if (shareType == 1) {
			json2 = json1.optJSONObject("wt_friends");
		} else {
			json2 = json1.optJSONObject("wt_session");
		}
		String title = json2.optString("title");
		String desc = json2.optString("text");
		String web_url = json2.optString("link");
		String img_url = json2.optString("img_url");
		// The template's own share_type becomes msg_type, which picks the sender in the
		// dispatcher. desc is copied into both desc and text, so a text share has content.
		int template_type = json2.optInt("share_type");

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("desc", desc);
		map.put("text", desc);
		map.put("msg_type", template_type);
		if (shareType == 1) {
			map.put("share_type", WeixinMessage.SHARE_TYPE_TIMELINE);
		} else {
			map.put("share_type", WeixinMessage.SHARE_TYPE_FRIENDS);
		}
		// The red-package flag picks which cached icon file from TemplateManager is read whole as
		// imageBYTE and named as thumb. A missing file throws to the caller.
		String dis_file = isRedPager ? TemplateManager.curRedShareIcon
				: TemplateManager.curShareIcon;
		FileInputStream disFileStream = new FileInputStream(dis_file);
		map.put("imageBYTE", Utils.toByteArray(disFileStream));
		String curSharePath = isRedPager ? TemplateManager.curRedShareIcon
				: TemplateManager.curShareIcon;
		map.put("thumb", curSharePath);

		// 拼接游戏外链参数
		if (str != null && !str.isEmpty()) {
			// Game parameters other than is_weixin_authorize (in any letter case) are joined
			// unencoded with "&". They are appended to a non-empty link after "?" or "&". For
			// example, link "page" with {a=1, is_weixin_authorize=true} becomes "page?a=1". An
			// empty link gets nothing.
			StringBuilder params = new StringBuilder();
			Set<String> keySet = str.keySet();
			for (String key : keySet) {
				if (!key.equalsIgnoreCase("is_weixin_authorize")) {
					if (params.length() > 0) {
						params.append("&");
					}
					params.append(key + "=" + str.get(key));
				}
			}
			if (!TextUtils.isEmpty(web_url)) {
				if (!web_url.contains("?")) {
					web_url = web_url + "?" + params.toString();
				} else {
					web_url = web_url + "&" + params.toString();
				}
			}

		}
		map.put("web_url", web_url);

		// The dispatcher stores this handler in mCb, or reports validation errors to it.
		sendWeixinMessage(map, handler);
		LogUtil.d(TAG, "分享成功：" + map);
	}

	/**
	 * 获取分享图片
	 **/
	public byte[] checkShareImage(String imgUrl) {
		// A null or blank URL returns null without a request. Otherwise the bitmap is fetched with
		// RequestExecutor.makeBitmapRequest and converted by Util.bmpToByteArray. null is returned
		// when the fetch yields nothing.
		if (imgUrl != null && !"".equals(imgUrl.trim())) {
			Object bitmap = RequestExecutor.makeBitmapRequest(imgUrl);
			if (bitmap != null) {
				byte[] imgByte = Util.bmpToByteArray(((Bitmap) bitmap), true);
				LogUtil.d(TAG, "===>imageByte is not exist:" + imgByte);
				return imgByte;
			}
		}
		return null;
	}

	/**
	 * All three relationship URL getters return null here.
	 */
	@Override
	public String getBilateralUrl() {
		return null;
	}

	@Override
	public String getFollowersUrl() {
		return null;
	}

	@Override
	public String getFriendsUrl() {
		return null;
	}

	@Override
	public int getLoginType() {
		return MSDK_TYPE;
	}

	@Override
	public ResourceManager getResourceManager() {
		return mResourceManager;
	}

	/**
	 * 根据MsgType获取服务端微信模板
	 * 
	 * @param msgType
	 *            :5或6
	 */
	@Deprecated
	public String getServerWeixinMsgTemplate(int msgType) {
		// Reads the cached template from the dgc_sms_template preferences: type 5 under "weixin",
		// any other type under "friends". It refetches when the entry is missing or at least two
		// days old. Both types share one "time" stamp, so saving either one also resets the age of
		// the other.
		SharedPreferences sp = IdsLingdoCache
				.get().getApplicationContext()
				.getSharedPreferences("dgc_sms_template", Context.MODE_PRIVATE);
		String weixinTemplate = null;
		if (msgType == 5) {
			weixinTemplate = sp.getString("weixin", null);
		} else {
			weixinTemplate = sp.getString("friends", null);
		}
		long wxCfgTime = System.currentTimeMillis();
		// With no saved time the default is now, so the age is zero and only a missing template
		// forces a fetch.
		long time = sp.getLong("time", wxCfgTime);
		LogUtil.d(TAG, "本地缓存微信模板:" + weixinTemplate + ":" + time);

		if (null == weixinTemplate || wxCfgTime - time >= 2 * 24 * 60 * 60 * 1000L) {
			String gid = (String) IdsLingdoCache.get().get("Gameid");
			String cid = IdsLingdoCache.get().getChannelId();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("gid", gid);
			map.put("cid", cid);
			map.put("type", msgType);
			// The map is signed before "sign" is added, so the signature covers gid, cid and type
			// only.
			String sign = SignUtils.signed(map);
			map.put("sign", sign);
			Object msg = RequestExecutor.makeBlockRequest("GET",
					"get_weixin_template", map, 285212929, null, 5000L);
			// A null or ServerError response falls back to WeixinConfig's built-in template for
			// the type, which is not cached.
			if (msg == null || msg instanceof ServerError) {
				LogUtil.i(TAG, "getServerWeixinMsgTemplate error: " + msg);
				weixinTemplate = WeixinConfig.newInsance(mContext)
						.getMsgcontent(msgType);
			} else {
				JsonParser mT = new JsonParser();
				JsonObject number = (JsonObject) mT.parse(msg.toString());
				// A response is accepted only when its data object has a non-blank weixin_msg. The
				// whole data object is then cached with a fresh time stamp, and
				// sendSnsWeixinMessage later reads weixin_title, weixin_msg and weixin_msg_url
				// from it.
				if (number != null && number.has("data")
						&& ((JsonObject) number.get("data")).get("weixin_msg") != null
						&& !"".equals(((JsonObject) number.get("data")).get("weixin_msg")
								.getAsString().trim())) {
					weixinTemplate = number.get("data").toString();
					if (msgType == 5) {
						sp.edit().putString("weixin", weixinTemplate)
								.putLong("time", System.currentTimeMillis())
								.commit();
					} else {
						sp.edit().putString("friends", weixinTemplate)
								.putLong("time", System.currentTimeMillis())
								.commit();
					}
					LogUtil.d(TAG, "从服务器获取微信模板:" + weixinTemplate);
				} else {
					weixinTemplate = WeixinConfig.newInsance(mContext)
							.getMsgcontent(msgType);
					LogUtil.i(TAG, "获取本地代码模板" + weixinTemplate);

				}
			}

		}
		return weixinTemplate;
	}

	@Override
	public String getString(String str) {
		// Needs the resource manager built by init.
		return mResourceManager.getString(str);
	}

	@Override
	public void getWXUserInfo(PluginResultHandler handler) {
		WeixinLogin instance = WeixinLogin.getInstance();
		instance.getWXUserInfo(handler);
	}

	@Override
	public void getWeixinLoginAccessToken(PluginResultHandler handler) {
		// The unify login reads the openid and openkey of the login's answer.
		login(IdsLingdoCache.get().getCurrentActivity(), null, handler);
	}

	@Override
	public void getWeixinShareCount(final PluginResultHandler handler) {
		// Sends consumer_key, channel_id and API version "2" to the red-package count endpoint in
		// the background. Success passes the body on as a string, and failure passes the
		// ServerError itself. The handler is called directly, not through onCallBack.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
		map.put("channel_id", IdsLingdoCache.get().getChannelId());
		String api_version = "2";

		map.put("v", api_version);
		RequestExecutor.makeRequestInBackground("GET",
				ServerAddress.url("/share/sns/wechat_redbag_count"), map,
				16777216, null, new RequestCallback() {

					@Override
					public void onFail(ServerError err) {
						if (null != handler) {
							handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err));
						}
					}

					@Override
					public void onSuccess(Object msg) {
						if (null != handler) {
							handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg.toString()));
						}
					}
				});
	}

	public void init(Activity context, Map<String, Object> params) {
		LogUtil.d(TAG, "init反射成功");
		// Without the WeChat SDK class, init returns early and leaves mApi, mContext and the
		// resource manager unset.
		if (!isEnabled()) {
			LogUtil.e(TAG, "libammsdk.jar not found");
			return;
		}

		LogUtil.d(TAG, "onInitialize");
		mContext = context;
		// Registration and WeixinLogin.init run once per process. Later calls still replace
		// mContext and rebuild the resource manager.
		if (!sHasInited) {
			registerToWeixin(mContext);
			WeixinLogin wLogin = WeixinLogin.getInstance();
			String appid = (String) IdsLingdoCache.get().getParamsValue(
					"WECHAT_APP_ID");
			String appKey = (String) IdsLingdoCache.get().getParamsValue(
					"WECHAT_APP_KEY");
			// WeixinLogin receives the mApi just created by registerToWeixin, together with the
			// configured app id and key.
			wLogin.init(mApi, appid, appKey);
			sHasInited = true;
		}
		mResourceManager = new ResourceManager(mContext);
		mResourceManager.addDrawablePath("lingdo/weixin", "drawable");
		mResourceManager.addStringPath("lingdo/weixin", "string", "values.xml");
		mResourceManager.commit();
		LogUtil.e("WeixinPlugin", "微信libammSDK初始化成功");
	}

	public boolean isEnabled() {
		// Loads IWXAPI without initializing it. Any Throwable, not only ClassNotFoundException,
		// counts as the SDK being absent.
		try {
			Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI", false,
					getClass().getClassLoader());
			return true;
		} catch (Throwable err) {
			err.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isSupport() {
		// Needs both the SDK class and a non-empty WECHAT_APP_ID. Both checks always run, so both
		// problems get logged.
		boolean isSupport = true;
		try {
			Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI", false, this
					.getClass().getClassLoader());
		} catch (Throwable err) {
			isSupport = false;
			LogUtil.i("TencentUserPlugin", "Weixin sdk is no found!");
			err.printStackTrace();
		}
		String appid = (String) IdsLingdoCache.get().getParamsValue(
				"WECHAT_APP_ID");
		if (TextUtils.isEmpty(appid)) {
			isSupport = false;
			LogUtil.i("TencentUserPlugin", "Weixin weixin_app_id is no found!");
		}
		return isSupport;
	}

	@Override
	public boolean isWXAppInstalled() {
		return mApi.isWXAppInstalled();
	}

	@Override
	public boolean isWeixinTimelineSupported() {
		if (!isEnabled()) {
			LogUtil.e(TAG, "libammsdk.jar not found");
			return false;
		}

		// Compares the installed client's level with TIMELINE_SUPPORTED_VERSION; an equal value
		// counts as supported.
		int currentVersion = mApi.getWXAppSupportAPI();
		if (currentVersion >= TIMELINE_SUPPORTED_VERSION) {
			return true;

		}
		return false;
	}

	@Override
	public void login(final Activity context, String str,
			final PluginResultHandler handler) {
		// With no WeChat client the loading bar is closed. The install message is a base-class
		// toast when there is no handler. With a handler, it is a Toast on the given activity plus
		// an error result.
		if (!mApi.isWXAppInstalled()) {
			if (mParentPlugin != null) {
				mParentPlugin.closeLoadingBar();
			}

			if (null == handler) {
				super.makeToast(getString("weixin_share_install_weixin_client"));
			} else {
				Toast.makeText(context,
						getString("weixin_share_install_weixin_client"),
						Toast.LENGTH_LONG).show();
				onCallBack(handler, new PluginResult(PluginResult.Status.ERROR,
						getString("weixin_share_install_weixin_client")));
			}

		} else {
			// On success, access_token and open_id are repacked as openkey and openid, with
			// platform "wx" and empty pf, pfkey, user_id and pay_token. platform "weixin" and the
			// open_id are committed to the cache, and requestIdsOauth then builds the login path.
			// JSON errors become an error result.
			WeixinLogin.getInstance().login(new PluginResultHandler() {

				@Override
				public void onHandlePluginResult(PluginResult result) {
					try {
						if (result.getStatus() == PluginResult.Status.OK) {
							JSONObject res = new JSONObject(result.getMessage());
							String accessToken = res.getString("access_token");
							String openid = res.getString("open_id");
							JSONObject o = new JSONObject();
							o.put("openid", openid);
							o.put("openkey", accessToken);
							o.put("platform", "wx");
							o.put("pf", "");
							o.put("pfkey", "");
							o.put("user_id", "");
							o.put("pay_token", "");
							LogUtil.d(TAG, "weixin login success," + "openid:"
									+ openid + "," + "platform" + "wx");
							IdsLingdoCache.get().put(
									"platform", "weixin");
							IdsLingdoCache.get().put(
									"open_id", openid);
							IdsLingdoCache.get().commit();
							requestIdsOauth(o.toString(), handler);
						} else {
							onCallBack(handler, new PluginResult(
									PluginResult.Status.ERROR, result
											.getMessage()));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onCallBack(handler, new PluginResult(
								PluginResult.Status.ERROR, e.getMessage()));
					}
				}
			});
		}

	}

	@Override
	public void loginWithLocalRecord(final PluginResultHandler handler) {
		// Repacks and caches the answer as login does, but starts from the record WeixinLogin
		// keeps. It skips the installed-client check.
		WeixinLogin.getInstance().loginWithLocalRecord(
				new PluginResultHandler() {

					@Override
					public void onHandlePluginResult(PluginResult result) {
						try {
							if (result.getStatus() == PluginResult.Status.OK) {
								JSONObject res = new JSONObject(result
										.getMessage());
								String accessToken = res
										.getString("access_token");
								String openid = res.getString("open_id");
								JSONObject o = new JSONObject();
								o.put("openid", openid);
								o.put("openkey", accessToken);
								o.put("platform", "wx");
								o.put("pf", "");
								o.put("pfkey", "");
								o.put("user_id", "");
								o.put("pay_token", "");
								LogUtil.d(TAG, "weixin login success,"
										+ "openid:" + openid + ","
										+ "platform" + "wx");
								IdsLingdoCache.get().put(
										"platform",
										"weixin");
								IdsLingdoCache.get().put(
										"open_id", openid);
								IdsLingdoCache.get().commit();
								requestIdsOauth(o.toString(), handler);
							} else {
								onCallBack(handler, new PluginResult(
										PluginResult.Status.ERROR, result
												.getMessage()));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							onCallBack(handler, result);
						}
					}
				});
	}

	public void logout(Context context, PluginResultHandler handler) {
		WeixinLogin instance = WeixinLogin.getInstance();
		instance.logout(context, handler);
	}

	/**
	 * Left empty; setup happens in init, which takes the activity and its parameters.
	 */
	@Override
	protected void onInitialize(Context context) {
	}

	/**
	 * 发送微信消息
	 * 
	 * @param handler
	 * @param msgtype
	 */
	@Deprecated
	public void sendSnsWeixinMessage(PluginResultHandler handler, int msgtype) {
		// Builds a web-page share from the preference, server or built-in template. msgtype 1 asks
		// for template type 6 and shares to moments; any other value uses type 5 and shares to
		// friends.
		String title = "";
		String desc = "";
		String web_url = "";

		try {
			String weixinTemplate = null;
			if (msgtype == 1) {
				weixinTemplate = getServerWeixinMsgTemplate(6);
			} else {
				weixinTemplate = getServerWeixinMsgTemplate(5);
			}
			LogUtil.d(TAG, "最终获取微信模板：" + weixinTemplate);
			JsonParser mT = new JsonParser();
			JsonObject number = (JsonObject) mT.parse(weixinTemplate);
			title = number.get("weixin_title").getAsString();
			desc = number.get("weixin_msg").getAsString();
			web_url = number.get("weixin_msg_url").getAsString();
			// The handler's result reflects only whether the template parsed. The
			// sendWeixinMessage call below gets a null handler, so its problems appear as toasts.
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
		} catch (Exception e) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
			e.printStackTrace();
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("desc", desc);
		map.put("msg_type", WeixinMessage.TYPE_WEB_URL);
		if (msgtype == 1) {
			map.put("share_type", WeixinMessage.SHARE_TYPE_TIMELINE);
		} else {
			map.put("share_type", WeixinMessage.SHARE_TYPE_FRIENDS);
		}
		map.put("web_url", web_url);

		// The share icon comes from the plugin's drawable resources. When it is missing, the map
		// has no imageBYTE.
		Drawable u = mResourceManager.getDrawable("dgc_weixin_share_icon.png");
		if (null != u) {
			Bitmap iconbmp = WeixinUtils.drawableToBitmap(u);
			map.put("imageBYTE",
					WeixinUtils.bitmapToByteArray(iconbmp, true));
		} else {
			LogUtil.e(TAG, "weixin plugin dgc_weixin_share_icon.png is empty!");
		}
		sendWeixinMessage(map, null);
		// After sending, inviteRewardGot may grant a reward, within its daily limit.
		inviteRewardGot();

	}

	@Override
	public void sendWXRedPackageMessage(int shareType, int mode,
			final PluginResultHandler handler) {
		// Checks run in order: SDK present, then server reachable when an application context
		// exists. Only then is the red-package template for shareType and mode fetched and shared
		// with the red-package icon.
		if (!isEnabled()) {
			LogUtil.e(TAG, "libammsdk.jar not found");
			onCallBack(handler, new PluginResult(PluginResult.Status.ERROR,
					getString("weixin_share_status_failure")));
			return;
		}

		Context context = IdsLingdoCache
				.get().getApplicationContext();
		if (context != null && !ContextUtil.isServerReachable(context)) {
			onCallBack(handler, new PluginResult(PluginResult.Status.ERROR,
					getString("weixin_share_network_error")));
		} else {
			TemplateManager.newInstance().getRedpackageShareTemplate(shareType,
					mode, new PluginResultHandler() {
						@Override
						public void onHandlePluginResult(PluginResult result) {
							if (result.getStatus() == PluginResult.Status.OK) {
								try {
									// Any exception from shareWeiXin, such as a bad template or a
									// missing icon file, becomes weixin_share_status_failure.
									shareWeiXin(shareType,
											result.getMessage(), true, null,
											handler);
								} catch (Exception e) {
									e.printStackTrace();
									onCallBack(
											handler,
											new PluginResult(
													PluginResult.Status.ERROR,
													getString("weixin_share_status_failure")));
								}
							} else {
								onCallBack(
										handler,
										new PluginResult(
												PluginResult.Status.ERROR,
												getString("weixin_share_status_failure")));
							}

						}
					});
		}
	}

	@Override
	public void sendWeixinMessage(final int shareType, String str,
			Map<String, Object> params, PluginResultHandler handler) {
		// When params is not null, params and extraParams are the same map, because addExtraInfo
		// adds its keys in place.
		final Map<String, Object> oldParams = params;
		final Map<String, Object> extraParams = addExtraInfo(params);
		final PluginResultHandler realHandler = handler;
		// The template for str arrives as a WeixinLoginInfo. Moments use authDetail and other
		// share types use userDetail. nickName becomes the title, unionId the message template and
		// headImgUrl the link base.
		TemplateManager.newInstance().getShareTemplate(str,
				new PluginResultHandler() {

					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK) {
							WeixinLoginInfo weixinUserInfo = (WeixinLoginInfo) result
									.getRawMessage();
							if (weixinUserInfo == null) {
								onCallBack(
										realHandler,
										new PluginResult(
												PluginResult.Status.ERROR,
												"not found template."));
							} else {
								String title = "";
								String description = "";
								WeixinLoginInfo.WeixinUserDetail weixinDetail = null;
								if(shareType == WeixinMessage.SHARE_TYPE_TIMELINE){
									weixinDetail = weixinUserInfo.authDetail;
								}else{
									weixinDetail = weixinUserInfo.userDetail;
								}
								title = weixinDetail.nickName;
								description = weixinDetail.unionId;
								// Fills #playerId# from the caller's game_player_id or the cached
								// Userid, and writes the filled text back into the template
								// object.
								String content = parserTemplate(oldParams,description);
								weixinDetail.unionId = content;
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("title", title);
								map.put("desc", content);
								// 3 equals WeixinMessage.TYPE_WEB_URL, so this path always sends a
								// web-page share.
								map.put("msg_type", 3);
								
								if (shareType == WeixinMessage.SHARE_TYPE_TIMELINE) {
									map.put("share_type", WeixinMessage.SHARE_TYPE_TIMELINE);
								} else {
									map.put("share_type", WeixinMessage.SHARE_TYPE_FRIENDS);
								}
								
								// Every extra parameter is appended to the link. For example, base
								// "share" with playerId "42" gains playerId=42 alongside
								// channelId, nudid, gameId and sns_source=wechat.
								String shareUrl = mapToUrlParams(weixinDetail.headImgUrl,extraParams);
								map.put("web_url", shareUrl);
								Drawable u = mResourceManager.getDrawable("dgc_weixin_share_icon.png");
								if (null != u) {
									Bitmap iconbmp = WeixinUtils.drawableToBitmap(u);
									map.put("imageBYTE",
											WeixinUtils.bitmapToByteArray(iconbmp,
													true));
								} else {
									LogUtil.e(TAG,
											"weixin plugin dgc_weixin_share_icon.png is empty!");
								}

								sendWeixinMessage(map, realHandler);
							}

						} else {
							onCallBack(realHandler, result);
						}

					}
				});
	}

	@Override
	public void sendWeixinMessage(final int shareType,
			final Map<String, Object> params, final PluginResultHandler handler) {

		LogUtil.d(TAG, "weixin share ===>10");
		// Fails early when the SDK is absent or no client is installed. With a null handler, the
		// install message becomes a toast.
		if (!isEnabled()) {
			LogUtil.e(TAG, "libammsdk.jar not found");
			onCallBack(handler, new PluginResult(PluginResult.Status.ERROR,
					getString("weixin_share_status_failure")));
			return;
		}
		if (!mApi.isWXAppInstalled()) {
			if (null == handler) {
				super.makeToast(getString("weixin_share_install_weixin_client"));
			} else {
				onCallBack(handler, new PluginResult(PluginResult.Status.ERROR,
						getString("weixin_share_install_weixin_client")));
			}

			return;
		}
		try {
			// A non-empty cached template is used directly once TemplateManager.checkShareIcon
			// confirms the icon for its image path. Otherwise the template comes from the server.
			// In both cases shareWeiXin builds the message, and each failure reports
			// weixin_share_status_failure.
			final String templateMsg = TemplateManager.newInstance()
					.getTemplateMsg();
			/**
			 * 查看缓存是否存在模板
			 */
			if (!TextUtils.isEmpty(templateMsg)) {
				LogUtil.d(TAG, "weixin share ===>11");
				// The inner catch covers getImgPath and starting the icon check. The outer one
				// covers getTemplateMsg and starting the server request.
				try {
					TemplateManager
							.newInstance()
							.checkShareIcon(
									shareType,
									TemplateManager.newInstance().getImgPath(
											shareType, templateMsg),
									new PluginResultHandler() {

										@Override
										public void onHandlePluginResult(
												PluginResult result) {
											if (result.getStatus() == PluginResult.Status.OK) {
												try {
													shareWeiXin(shareType,templateMsg,false,params,handler);
												} catch (Exception e) {
													e.printStackTrace();
													onCallBack(
															handler,
															new PluginResult(
																	PluginResult.Status.ERROR,
																	getString("weixin_share_status_failure")));
												}

											} else {
												onCallBack(
														handler,
														new PluginResult(
																PluginResult.Status.ERROR,
																getString("weixin_share_status_failure")));
											}
										}
									});

				} catch (Exception e) {
					e.printStackTrace();
					onCallBack(handler, new PluginResult(
							PluginResult.Status.ERROR,
							getString("weixin_share_status_failure")));
				}

			} else {
				/**
				 * 缓存没有走服务器获取
				 */
				TemplateManager.newInstance().getShareTemplateByServer(
						shareType, new PluginResultHandler() {

							@Override
							public void onHandlePluginResult(PluginResult result) {
								if (result.getStatus() == PluginResult.Status.OK) {
									try {
										shareWeiXin(shareType,
												result.getMessage(), false,
												params, handler);
									} catch (Exception e) {
										e.printStackTrace();
										onCallBack(
												handler,
												new PluginResult(
														PluginResult.Status.ERROR,
														getString("weixin_share_status_failure")));
									}
								} else {
									onCallBack(
											handler,
											new PluginResult(
													PluginResult.Status.ERROR,
													getString("weixin_share_status_failure")));
								}

							}
						});

			}

		} catch (Exception e) {
			e.printStackTrace();
			onCallBack(handler, new PluginResult(PluginResult.Status.ERROR,
					getString("weixin_share_status_failure")));
		}
	}

	/**
	 * 分享接口
	 */
	@Override
	@Deprecated
	public void sendWeixinMessage(final PluginResultHandler handler) {
		// The handler is called directly throughout, so a null handler here throws.
		if (!isEnabled()) {
			handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR, "libammsdk.jar not found"));
			return;
		}
		Context context = IdsLingdoCache
				.get().getApplicationContext();
		// Uses ContextUtil.isNetworkConnected, whereas the other share paths call
		// isServerReachable.
		boolean isServerReachable = ContextUtil.isNetworkConnected(context);
		if (!isServerReachable) {
			super.makeToast(getString("weixin_share_network_error"));
			handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR));
			return;
		}

		// The event is reported before the installed-client check, so it is counted even when no
		// client is installed.
		CalbeDexAPI.onActionReportEvent(Integer.valueOf(120063));

		if (!mApi.isWXAppInstalled()) {
			super.makeToast(getString("weixin_share_install_weixin_client"));
			handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR));
			return;

		}

		Activity context2 = IdsLingdoCache.get()
				.getCurrentActivity();
		// The dialog is shown on the current activity with this plugin, its resources and the
		// caller's handler.
		ShareDialog d = new ShareDialog(this, context2,
				mResourceManager, handler);
		d.show();
	}

	/**
	 * A platform picked in the share dialog: the SDK's own message goes to WeChat friends or
	 * moments, away from the main thread, since its template is fetched while it waits.
	 */
	final void shareDialogClick(final ShareDialog dialog, final Platform platform) {
		dialog.dismiss();
		RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// WEIXINCIR maps to msgtype 1 and any other platform to 2, which
				// sendSnsWeixinMessage turns into a moments or a friends share.
				sendSnsWeixinMessage(dialog.resultHandler, platform == Platform.WEIXINCIR ? 1 : 2);
			}
		});
	}

	@Override
	public void sendWeixinMessage(final HashMap<String, Object> data,
			PluginResultHandler cb) {

		// All share paths end here. Checks run in order: client installed, SDK present, server
		// reachable when a context exists, then client installed again. After that the map becomes
		// a ShareMessage.
		LogUtil.d(TAG, "===> sendWeixinMessage data:" + data.toString());
		if (!mApi.isWXAppInstalled()) {
			if (mParentPlugin != null) {
				mParentPlugin.closeLoadingBar();
			}
			if (null == cb) {
				super.makeToast(getString("weixin_share_install_weixin_client"));
			} else {
				super.makeToast(getString("weixin_share_install_weixin_client"));
				onCallBack(cb, new PluginResult(PluginResult.Status.ERROR,
						getString("weixin_share_install_weixin_client")));
			}

			return;
		}

		if (!isEnabled()) {
			LogUtil.e(TAG, "libammsdk.jar not found");
			onCallBack(cb, new PluginResult(PluginResult.Status.ERROR,
					getString("weixin_share_status_failure")));
			return;
		}

		Context context = IdsLingdoCache
				.get().getApplicationContext();
		if (context != null && !ContextUtil.isServerReachable(context)) {
			if (cb == null) {
				super.makeToast(getString("weixin_share_network_error"));
			} else {
				onCallBack(cb, new PluginResult(PluginResult.Status.ERROR,
						getString("weixin_share_network_error")));
			}
		} else {
			if (!mApi.isWXAppInstalled()) {
				if (cb == null) {
					super.makeToast(getString("weixin_share_install_weixin_client"));
				} else {
					onCallBack(
							cb,
							new PluginResult(
									PluginResult.Status.ERROR,
									getString("weixin_share_install_weixin_client")));
				}

			} else {
				if (null != data) {
					ShareMessage msg = new ShareMessage();

					// msg_type and share_type are unboxed from Integer, so a missing key throws a
					// NullPointerException. The other fields may be absent and stay null.
					msg.msgType = (Integer) data.get("msg_type");
					msg.shareType = (Integer) data.get("share_type");
					msg.title = (String) data.get("title");
					msg.description = (String) data.get("desc");
					msg.text = (String) data.get("text");
					msg.imageBytes = (byte[]) data.get("imageBYTE");
					msg.webUrl = (String) data.get("web_url");
					msg.thumb =(String)data.get("thumb");
					msg.imageUrl = (String) data.get("image_url");
					LogUtil.d(TAG, "WeixinMsg:" + msg.toString());
					if (msg.title != null
							&& msg.title.length() > TITLE_MAX_LENGTH) {
						throw new RuntimeException(
								"msgTitle length can not bigger than 512bytes");
					}

					if (msg.description != null
							&& msg.description.length() > DESCRIPTION_MAX_LENGTH) {
						throw new RuntimeException(
								"msgDescription length can not bigger than 1024bytes");
					}

					// Reports one of two CalbeDexAPI events, chosen by whether the share targets
					// friends, before the version check.
					if (msg.shareType == WeixinMessage.SHARE_TYPE_FRIENDS) {
						CalbeDexAPI
								.onActionReportEvent(Integer.valueOf(160060));
					} else {
						CalbeDexAPI
								.onActionReportEvent(Integer.valueOf(160059));
					}

					int currentVersion = mApi.getWXAppSupportAPI();
					LogUtil.d(TAG, "sendWeixinMessage Weixin currentVersion "
							+ currentVersion + ",TIMELINE_SUPPORTED_VERSION "
							+ TIMELINE_SUPPORTED_VERSION);
					// Only moments shares need the newer client; friend shares go ahead at any
					// client version.
					if (msg.shareType == WeixinMessage.SHARE_TYPE_TIMELINE
							&& currentVersion < TIMELINE_SUPPORTED_VERSION) {
						if (cb == null) {
							super.makeToast(getString("weixin_share_unspported"));
						} else {
							onCallBack(
									cb,
									new PluginResult(
											PluginResult.Status.ERROR,
											getString("weixin_share_unspported")));
						}

					} else {
						if (msg.msgType == -1) {
							throw new RuntimeException("please set msgType!");
						}

						// cb is stored in mCb before dispatch so onShareResult can deliver the
						// final outcome later. A null cb leaves any earlier pending handler in
						// place.
						if (null != cb) {
							mCb = cb;
						}
						// Types 1 to 4 pick text, image, web page or app data. -1 and any other
						// value throw.
						if (msg.msgType == WeixinMessage.TYPE_TEXT) {
							sendTextToWeixin(msg, cb);
						} else if (msg.msgType == WeixinMessage.TYPE_IMAGE) {
							sendImageToWeixin(msg, cb);
						} else if (msg.msgType == WeixinMessage.TYPE_WEB_URL) {
							sendWebpageUrlToWeixin(msg, cb);
						} else if (msg.msgType == WeixinMessage.TYPE_APP_DATA) {
							sendAppDataToWeixin(msg);
						} else {
							throw new RuntimeException("invalid msgType!");
						}

					}
				} else {
					LogUtil.e(TAG, "data is null");
					onCallBack(
							cb,
							new PluginResult(PluginResult.Status.ERROR,
									getString("weixin_share_status_failure")));
				}

			}
		}
	}

	@Override
	public void showLoginView(final Activity activity, String str,
			final PluginResultHandler handler) {
		// Shows the parent's loading bar first; login closes it again when no client is installed.
		if (mParentPlugin != null) {
			mParentPlugin.showLoadingBar(activity);
		}
		login(activity, str, handler);
	}

	/**
	 * Constants shared by the share paths: TYPE_* pick the sender from msg_type and SHARE_TYPE_*
	 * pick the target scene.
	 */
	public static class WeixinMessage {
		public static final int TYPE_TEXT = 1;

		public static final int TYPE_IMAGE = 2;

		public static final int TYPE_WEB_URL = 3;

		public static final int TYPE_APP_DATA = 4;

		/**
		 * -1 marks an unset type, the value the dispatcher rejects with "please set msgType!".
		 */
		public int msgType = -1;

		public static final int SHARE_TYPE_TIMELINE = 1;

		public static final int SHARE_TYPE_FRIENDS = 2;

		public int msgShareType = -1;

		public String msgTitle;

		public String msgDescription;

		public String fieldText;

		public Bitmap fieldImage;
	}

}

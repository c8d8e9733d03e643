/*
 * Runs an OAuth-style login through the installed client app and keeps the resulting tokens in
 * local storage. init stores the SDK handle and app credentials in fields the other methods read,
 * so it must run first. login checks its preconditions and sends the auth request; onSendAuthResp
 * later receives the answer and exchanges its code for tokens. loginWithLocalRecord and
 * getWXUserInfo reuse the stored tokens, checking them against the auth endpoint and refreshing
 * them on errcode 42001. Each outcome reaches a PluginResultHandler as a PluginResult whose
 * message is a JSON string, a raw response body or error text.
 */
package com.ixlavik.lingdo.plugin.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.config.ServerAddress;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinLogin {

	static final String TAG = WeixinLogin.class.getSimpleName();

	private static WeixinLogin mWeixinLoginApi;

	private IWXAPI mApi;

	/**
	 * Set by init. mAppid is sent with both the code exchange and the refresh request, mSecret
	 * only with the code exchange; login refuses to start while either is null or empty.
	 */
	private static String mAppid;

	private static String mSecret;

	/**
	 * Holds the handler from the latest login or loginWithLocalRecord, because the authorization
	 * answer arrives later in onSendAuthResp, which takes no handler. A second login before that
	 * answer replaces it.
	 */
	private PluginResultHandler mCallback;

	/**
	 * Keys under which Util stores the three token values; logout deletes the same keys through
	 * BasicConfig.
	 */
	private static final String WX_LOGIN_ACCESS_TOKEN = "user_wx_wx_login_access_token";

	private static final String WX_LOGIN_REFRESH_TOKEN = "user_wx_wx_logi_refresh_token";

	private static final String WX_LOGIN_OPEN_ID = "user_wx_wx_login_open_id";

	private WeixinLogin() {
	}

	/**
	 * Exchanges the one-time code from the authorization response for tokens. A body with a
	 * non-null errcode becomes ERROR carrying errmsg. Otherwise the access token, refresh token
	 * and openid are persisted, and the handler gets OK with JSON holding only access_token and
	 * open_id. A missing field raises JSONException, which is also reported as ERROR.
	 */
	private void getAccesstokenByCode(final SendAuth.Resp resp, final PluginResultHandler callback) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", mAppid);
		params.put("secret", mSecret);
		params.put("code", resp.code);
		params.put("grant_type", "authorization_code");
		params.put("scope", "snsapi_base,snsapi_userinfo");
		RequestExecutor.makeRequestInBackground("GET", ServerAddress.url("/share/sns/oauth2/access_token"), params, 16777216, null, new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				String res = result.toString();
				try {
					JSONObject jsonObject = new JSONObject(res);
					if (!jsonObject.isNull("errcode")) {

						int errcode = jsonObject.getInt("errcode");

						String errmsg = jsonObject.getString("errmsg");

						callback.onHandlePluginResult(new PluginResult(Status.ERROR, errmsg));

					} else {

						String accesstoken = jsonObject.getString("access_token");
						String openid = jsonObject.getString("openid");
						String refreshtoken = jsonObject.getString("refresh_token");

						Util.writeToLoc(WX_LOGIN_ACCESS_TOKEN, accesstoken);
						Util.writeToLoc(WX_LOGIN_REFRESH_TOKEN, refreshtoken);
						Util.writeToLoc(WX_LOGIN_OPEN_ID, openid);

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("access_token", accesstoken);
						map.put("open_id", openid);

						JSONObject object = new JSONObject(map);
						callback.onHandlePluginResult(new PluginResult(Status.OK, object.toString()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onHandlePluginResult(new PluginResult(Status.ERROR, e.getMessage()));

				}
			}

			@Override
			public void onFail(ServerError error) {
				callback.onHandlePluginResult(new PluginResult(Status.ERROR, error.err_detail));
			}
		});

	}

	public static WeixinLogin getInstance() {
		if (mWeixinLoginApi == null) {
			synchronized (WeixinLogin.class) {
				if (mWeixinLoginApi == null) {
					mWeixinLoginApi = new WeixinLogin();
				}
			}
		}
		return mWeixinLoginApi;
	}

	/**
	 * Asks the auth endpoint whether the stored access token still works. Only errcode 0 with
	 * errmsg "ok" counts as valid, and the same token and openid are returned unchanged. Errcode
	 * 42001 hands off to refreshtoken with the stored refresh token, so that request answers the
	 * caller's handler instead. Any other code becomes ERROR with errmsg.
	 */
	private void getValidAccessToken(final String accessToken, final String refreshToken, final String openID, final PluginResultHandler callback) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", accessToken);
		params.put("openid", openID);

		RequestExecutor.makeRequestInBackground("GET", ServerAddress.url("/share/sns/auth"), params, 16777216, null, new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				String res = result.toString();
				try {
					JSONObject jsonObject = new JSONObject(res);
					if (!jsonObject.isNull("errcode")) {

						int errcode = jsonObject.getInt("errcode");

						String msg = jsonObject.getString("errmsg");

						LogUtil.d(TAG, "getValidAccessToken errcode:" + errcode);

						if (errcode == 0 && msg != null && "ok".equals(msg)) {

							Map<String, Object> map = new HashMap<String, Object>();
							map.put("access_token", accessToken);
							map.put("open_id", openID);

							JSONObject object = new JSONObject(map);
							if (callback != null) {
								callback.onHandlePluginResult(new PluginResult(Status.OK, object.toString()));
							}
						} else if (errcode == 42001) {
							refreshtoken(refreshToken, callback);
						} else {
							if (callback != null) {
								callback.onHandlePluginResult(new PluginResult(Status.ERROR, msg));
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();

					if (callback != null) {
						callback.onHandlePluginResult(new PluginResult(Status.ERROR, e.getMessage()));
					}

				}

			}

			@Override
			public void onFail(ServerError error) {
				if (callback != null) {
					callback.onHandlePluginResult(new PluginResult(Status.ERROR, error.err_detail));
				}
			}
		});

	}

	/**
	 * Trades the refresh token for a new token set. Errcode 42002 is reported with status
	 * TOKEN_EXIPRED, which sets it apart from the other errcodes, reported as ERROR. On success
	 * the three new values overwrite the stored ones before OK is delivered, so later local logins
	 * use the refreshed tokens.
	 */
	final void refreshtoken(final String refreshtoken, final PluginResultHandler callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", mAppid);
		params.put("grant_type", "refresh_token");
		params.put("refresh_token", refreshtoken);

		RequestExecutor.makeRequestInBackground("GET", ServerAddress.url("/share/sns/oauth2/refresh_token"), params, 16777216, null, new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				String res = result.toString();
				try {
					JSONObject jsonObject = new JSONObject(res);
					if (!jsonObject.isNull("errcode")) {
						int errcode = jsonObject.getInt("errcode");
						String errmsg = jsonObject.getString("errmsg");

						if (errcode == 42002) {
							callback.onHandlePluginResult(new PluginResult(Status.TOKEN_EXIPRED, errmsg));
						} else {
							callback.onHandlePluginResult(new PluginResult(Status.ERROR, errmsg));
						}
					} else {
						String accesstoken = jsonObject.getString("access_token");
						String openid = jsonObject.getString("openid");
						String refreshtoken = jsonObject.getString("refresh_token");

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("access_token", accesstoken);
						map.put("open_id", openid);

						Util.writeToLoc(WX_LOGIN_ACCESS_TOKEN, accesstoken);
						Util.writeToLoc(WX_LOGIN_REFRESH_TOKEN, refreshtoken);
						Util.writeToLoc(WX_LOGIN_OPEN_ID, openid);

						JSONObject object = new JSONObject(map);
						callback.onHandlePluginResult(new PluginResult(Status.OK, object.toString()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onHandlePluginResult(new PluginResult(Status.ERROR, e.getMessage()));
				}
			}

			@Override
			public void onFail(ServerError error) {
				callback.onHandlePluginResult(new PluginResult(Status.ERROR, error.err_detail));

			}
		});
	}

	/**
	 * 发起授权请求
	 */
	private void sendAuthReq() {
		// mApi must already be set by init; the result does not come back from this call but later
		// through onSendAuthResp.
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo, snsapi_base";
		req.state = "talvetro_sdk";
		mApi.sendReq(req);
	}

	public String getString(String key) {
		return WeixinPlugin.mResourceManager.getString(key);
	}

	public interface LoginStatusCallback {

		public void onCancel(String err_detail);

		public void onFailure(int err_code, String err_detail);

		public void onSuccess(String token);
	}

	/**
	 * Fetches the user profile with the stored tokens. If any stored value is missing, ERROR is
	 * reported at once. Otherwise the token is first validated, and refreshed if needed. The
	 * userinfo request then uses whatever access token and openid that step returns, and the raw
	 * response body is passed through as the OK message.
	 */
	public void getWXUserInfo(final PluginResultHandler callback) {

		String accesstoken = Util.readFromLoc(WX_LOGIN_ACCESS_TOKEN);
		final String refreshtoken = Util.readFromLoc(WX_LOGIN_REFRESH_TOKEN);
		String openID = Util.readFromLoc(WX_LOGIN_OPEN_ID);

		if (TextUtils.isEmpty(accesstoken) || TextUtils.isEmpty(openID) || TextUtils.isEmpty(refreshtoken)) {
			callback.onHandlePluginResult(new PluginResult(Status.ERROR, "微信未登录"));
			return;
		}

		// 判断access_token是否可用
		getValidAccessToken(accesstoken, refreshtoken, openID, new PluginResultHandler() {

			@Override
			public void onHandlePluginResult(PluginResult result) {

				// Any non-OK result from validation, including TOKEN_EXIPRED after a failed
				// refresh, is turned into ERROR with the same message.
				if (result.getStatus() == Status.OK) {
					try {
						JSONObject jsonObject = new JSONObject(result.getMessage());
						String accStr = jsonObject.getString("access_token");
						String openIDStr = jsonObject.getString("open_id");

						Map<String, Object> params = new HashMap<String, Object>();
						params.put("access_token", accStr);
						params.put("openid", openIDStr);

						RequestExecutor.makeRequestInBackground("GET", ServerAddress.url("/share/sns/userinfo"), params, 16777216, null,
								new RequestCallback() {

									@Override
									public void onSuccess(Object result) {

										if (callback != null) {
											callback.onHandlePluginResult(new PluginResult(Status.OK, result.toString()));
										}
									}

									@Override
									public void onFail(ServerError error) {
										if (callback != null) {
											callback.onHandlePluginResult(new PluginResult(Status.ERROR, error.err_detail));
										}
									}
								});
					} catch (Exception e) {
						callback.onHandlePluginResult(new PluginResult(Status.ERROR, e.getMessage()));
					}
				} else {
					callback.onHandlePluginResult(new PluginResult(Status.ERROR, result.getMessage()));
				}
			}
		});

	}

	/**
	 * Must run before login or any token call, since sendAuthReq, login and every token request
	 * read these fields; the values are not checked here.
	 */
	public void init(IWXAPI iwxapi, String appid, String secret) {
		mAppid = appid;
		mSecret = secret;
		mApi = iwxapi;

	}

	/**
	 * Fails fast, in this order, on missing credentials, no network or client app not installed,
	 * each reported as ERROR. Otherwise it only sends the request, so the handler is answered
	 * later from onSendAuthResp.
	 */
	public void login(final PluginResultHandler callback) {
		mCallback = callback;
		if (mAppid == null || mSecret == null || "".equals(mSecret) || "".equals(mAppid)) {
			LogUtil.e(TAG, "weixin appid or secret is null, please configure it in skynet.txt");
			mCallback.onHandlePluginResult(new PluginResult(Status.ERROR, "weixin appid or secret is null"));
		} else {
			Context context = IdsLingdoCache.get().getApplicationContext();
			if (!ContextUtil.isNetworkConnected(context)) {
				mCallback.onHandlePluginResult(new PluginResult(Status.ERROR, "network disable"));
				return;
			}
			final boolean installed = mApi.isWXAppInstalled();
			if (!installed) {
				mCallback.onHandlePluginResult(new PluginResult(Status.ERROR, "weixin no install"));
				return;
			}
			sendAuthReq();
		}

	}

	/**
	 * Skips the app round trip. If all three stored values exist, their validity check, with a
	 * refresh on errcode 42001, answers the handler directly.
	 */
	public void loginWithLocalRecord(final PluginResultHandler callback) {
		mCallback = callback;
		String accesstoken = Util.readFromLoc(WX_LOGIN_ACCESS_TOKEN);
		String refreshtoken = Util.readFromLoc(WX_LOGIN_REFRESH_TOKEN);
		String openID = Util.readFromLoc(WX_LOGIN_OPEN_ID);
		if (TextUtils.isEmpty(accesstoken) || TextUtils.isEmpty(openID) || TextUtils.isEmpty(refreshtoken)) {
			mCallback.onHandlePluginResult(new PluginResult(Status.ERROR, "local token is null"));
			return;
		}
		getValidAccessToken(accesstoken, refreshtoken, openID, callback);
	}

	/**
	 * Removes only the locally stored tokens and reports OK without any server call.
	 */
	public void logout(Context context, final PluginResultHandler callback) {
		BasicConfig.remove(WX_LOGIN_ACCESS_TOKEN);
		BasicConfig.remove(WX_LOGIN_REFRESH_TOKEN);
		BasicConfig.remove(WX_LOGIN_OPEN_ID);
		callback.onHandlePluginResult(new PluginResult(Status.OK));
	}

	/**
	 * Entry point for the SDK's authorization answer, reported to the handler saved by login.
	 * errCode 0 goes on to the code exchange; other values end the login as CANCEL or ERROR.
	 */
	public void onSendAuthResp(SendAuth.Resp resp) {
		LogUtil.d(TAG, "onSendAuthResp");
		final int respCode = resp.errCode;
		LogUtil.d(TAG, "onSendAuthResp respCode:" + respCode);
		switch (respCode) {
			case 0:
				getAccesstokenByCode(resp, mCallback);
				break;
			// -2: user cancelled, -4: authorization denied
			case -2:
			case -4:
				if (mCallback != null) {
					mCallback.onHandlePluginResult(new PluginResult(Status.CANCEL, "cancel"));
				}
				break;
			default:
				if (mCallback != null) {
					mCallback.onHandlePluginResult(new PluginResult(Status.ERROR, resp.errStr));
				}
				break;

		}
	}
}

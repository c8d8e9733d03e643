/*
 * Finishes a login once the open id and session id arrive. It may record the account for
 * multi-user switching, then fills plugin.mCurrentUser, builds the parameter map sent to
 * mPluginResultHandler, and fires the tracking calls and the login listener. Which extra steps run
 * depends on plugin.LoginStatus, plugin.signLoginType and plugin.loginPlatform. On failure the
 * plugin is marked unauthorized in memory and in the cache, and a bare ERROR result is sent.
 */
package com.ixlavik.lingdo.usernoui.impl;

import android.text.TextUtils;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.common.data.ParamMap;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.bean.Account;
import com.ixlavik.lingdo.usernoui.bean.LedouAccounts;
import com.ixlavik.lingdo.usernoui.bean.SocialLoginId;
import com.ixlavik.lingdo.usernoui.util.MultiUserManager;

/**
 * 登录成功后获得openID回调
 */
class OpenIdCallback implements RequestCallback
{
	OpenIdCallback(UserLoginPlugin plugin, Account account)
	{
		this.plugin = plugin;
		this.account = account;
	}

	@Override
	public void onSuccess(Object object)
	{
		LogUtil.i("UserLoginPlugin", "Open id & session id are got.");
		SocialLoginId result = (SocialLoginId) object;
		if (IdsLingdoConfig.isOnlineGame() && plugin.LoginStatus == 1)
		{
			LedouAccounts ledouAccounts = new LedouAccounts();
			// Example: a non-empty phone with nickname "player42" saves the phone as username,
			// while nickname "Ann" or an empty phone saves the nickname.
			if (!TextUtils.isEmpty(account.player.phone) && account.player.nickname.startsWith("player"))
			{
				ledouAccounts.username = account.player.phone;
			}
			else
			{
				ledouAccounts.username = account.player.nickname;
			}
			ledouAccounts.appkey = IdsLingdoCache.get().getConsumerKey();
			ledouAccounts.openid = result.openid;
			ledouAccounts.token = plugin.mUserHelper.getAccessToken();
			MultiUserManager.getInstance().saveLedouAccounts(ledouAccounts);
		}
		// This check is independent of the block above, so both saves can run for one login, and
		// this one also writes the token secret to the private cache.
		if (plugin.signLoginType == 1)
		{
			LedouAccounts ledouAccounts = new LedouAccounts();
			ledouAccounts.username = plugin.signLoginName;
			ledouAccounts.appkey = IdsLingdoCache.get().getConsumerKey();
			ledouAccounts.openid = result.openid;
			ledouAccounts.token = plugin.mUserHelper.getAccessToken();
			MultiUserManager.getInstance().saveLedouAccounts(ledouAccounts);
			// save secret
			ledouAccounts.token = plugin.mUserHelper.getAccessToken();
			ledouAccounts.secret = plugin.mUserHelper.getTokenSecret();
			MultiUserManager.getInstance().savePrivateCache(plugin.mContext, ledouAccounts);
		}
		// mCurrentUser is replaced with a new User on every success, never updated in place.
		plugin.mCurrentUser = new UserLoginPlugin.User();
		plugin.mCurrentUser.avatarUrl = account.player.avatar_url;
		plugin.mCurrentUser.username = account.player.nickname;
		plugin.mCurrentUser.userID = account.player.id;
		ParamMap params = new ParamMap();
		params.put("extra_info", plugin.mExtraInfo);
		// game_id comes from plugin.mAccount, not from the account passed in, and the session
		// start event below also uses plugin.mAccount.player.id.
		params.put("game_id", plugin.mAccount.game.id);
		params.put("open_id", result.openid);
		params.put("session_id", result.sessionid);
		params.put("access_token", plugin.mUserHelper.getAccessToken());
		params.put("avatarUrl", account.player.avatar_url);
		params.put("username", account.player.nickname);
		params.put("nickname", account.player.nick_name);
		params.put("userID", account.player.id);
		// getGameUid
		params.put("gameUid", plugin.gameUid);
		// Example: LoginStatus 6 with loginPlatform "weixin" sends login_type 10 and "qq" sends 9.
		// Any other platform sends no login_type, yet loginPlatform is still cleared so a later
		// login does not reuse it.
		if (plugin.LoginStatus == 6 && !TextUtils.isEmpty(plugin.loginPlatform))
		{
			if (plugin.loginPlatform.equals("weixin"))
			{
				params.put("login_type", Integer.valueOf(10));
				BasicConfig.putString("login_type", "weixin");
			}
			else if (plugin.loginPlatform.equals("qq"))
			{
				params.put("login_type", Integer.valueOf(9));
				BasicConfig.putString("login_type", "qq");
			}
			plugin.loginPlatform = null;
		}
		if (plugin.LoginStatus == 8)
		{
			params.put("login_type", Integer.valueOf(8)); //游客登录
			BasicConfig.putString("login_type", "guest");
		}
		// Registration is tracked only for LoginStatus 3, while login tracking below runs for
		// every status.
		if (3 == plugin.LoginStatus)
		{
			plugin.dlogRegisterTrack(account.player.id, result.openid, plugin.mAccount.game.id);
		}
		CalbeDexAPI.onSessionStartEvent(plugin.mAccount.player.id);
		//dlog
		plugin.dlogLoginTrack(account.player.id, result.openid, plugin.mAccount.game.id);
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, params);
		if (plugin.mPluginResultHandler != null)
		{
			plugin.mPluginResultHandler.onHandlePluginResult(pluginResult);
			LogUtil.d("UserLoginPlugin", "login response result:" + pluginResult.getMessage());
		}
		// The login listener is invoked even when no result handler is set.
		plugin.invokeOnLoginListener(account);
	}

	@Override
	public void onFail(ServerError error)
	{
		plugin.mIsAuthorized = false;
		IdsLingdoCache.get().put("IsAuthorized", false);
		IdsLingdoCache.get().commit();
		if (plugin.mPluginResultHandler != null)
		{
			plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
		LogUtil.e("UserLoginPlugin", "get openid error:" + error.toString());
	}

	final UserLoginPlugin plugin;
	final Account account;
}

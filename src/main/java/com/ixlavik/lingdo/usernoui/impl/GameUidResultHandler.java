/*
 * Handles the reply to the game uid lookup made once an account is retrieved. An OK reply carries
 * JSON whose result.player_id becomes plugin.gameUid, after which the open id request for the same
 * account starts. A parse failure becomes an ERROR result with the localized server_error text. A
 * non-OK reply is passed on to mPluginResultHandler unchanged.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.bean.Account;

import org.json.JSONException;
import org.json.JSONObject;

// 取得游戏uid后请求openid
class GameUidResultHandler implements PluginResultHandler
{
	GameUidResultHandler(UserLoginPlugin plugin, Account account)
	{
		this.plugin = plugin;
		this.account = account;
	}

	@Override
	public void onHandlePluginResult(PluginResult pluginResult)
	{
		if (PluginResult.Status.OK == pluginResult.getStatus())
		{
			LogUtil.d("UserLoginPlugin", "onAccountRetrieveSucceeded checkUid result:" + pluginResult.getMessage());
			try
			{
				JSONObject json = new JSONObject(pluginResult.getMessage());
				if (json != null)
				{
					// A missing result object or player_id throws JSONException and takes the
					// catch path.
					JSONObject resObj = json.getJSONObject("result");
					// gameUid is set before requestOpenId runs, and OpenIdCallback puts
					// plugin.gameUid into the login result params.
					plugin.gameUid = resObj.getString("player_id");
					LogUtil.d("UserLoginPlugin", "result data json:" + resObj.toString() + " | GameUid:" + plugin.gameUid);
					plugin.requestOpenId(account);
				}
				else
				{
					plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,plugin.getString("server_error")));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,plugin.getString("server_error")));
			}
		}
		else
		{
			plugin.mPluginResultHandler.onHandlePluginResult(pluginResult);
		}
	}

	final UserLoginPlugin plugin;
	final Account account;
}

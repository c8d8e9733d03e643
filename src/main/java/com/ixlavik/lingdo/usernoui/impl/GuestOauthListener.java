/*
 * Receives the outcome of a guest OAuth login. On success the token pair is written both to local
 * account storage under plugin.tokenId and to the plugin, and then the guest account info is
 * fetched with a GuestAccountListener. On failure a bare ERROR result goes to
 * mPluginResultHandler, if set.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.util.AccountUtil;

class GuestOauthListener implements OAuthMachine.OAuthMachineListener
{
	GuestOauthListener(UserLoginPlugin plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public void onSuccess(final String accessToken, final String tokenSecret)
	{
		LogUtil.d("UserLoginPlugin", "onSuccess()->access token received");
		AccountUtil.getInstance(plugin.mContext).writeToLoc(plugin.tokenId, accessToken, tokenSecret);
		plugin.saveToken(accessToken, tokenSecret);//保存token
		// The lookup result goes to GuestAccountListener.
		plugin.getGuestAccountInfo(new GuestAccountListener(this), true, false);
	}

	@Override
	public void onFail(ServerError error)
	{
		LogUtil.d("UserLoginPlugin", "onFail()->error:" + error);
		if (plugin.mPluginResultHandler != null)
		{
			plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
	}

	final UserLoginPlugin plugin;
}

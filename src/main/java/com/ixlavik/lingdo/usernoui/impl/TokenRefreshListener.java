/*
 * Resumes an account-info request after a 401 token refresh. New tokens are saved, and account
 * info is requested again with the original listener and isLogin but false for the last flag. A
 * refresh failure goes to the original listener, if any.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.ServerError;

class TokenRefreshListener implements OAuthMachine.OAuthMachineListener
{
	TokenRefreshListener(AccountInfoRetry parent)
	{
		this.parent = parent;
	}

	@Override
	public void onSuccess(String accessToken, String tokenSecret)
	{
		parent.parent.plugin.saveToken(accessToken, tokenSecret);
		// 再次请求getAccountInfo
		parent.parent.plugin.getAccountInfo(parent.parent.listener, parent.parent.isLogin, false);
	}

	@Override
	public void onFail(ServerError error)
	{
		if (parent.parent.listener != null)
		{
			parent.parent.listener.onFail(error);
		}
	}

	final AccountInfoRetry parent;
}

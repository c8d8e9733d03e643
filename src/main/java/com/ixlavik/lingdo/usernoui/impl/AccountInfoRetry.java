/*
 * Decides retries for the account-info request. A 200 is never retried, and a 401 with the
 * parent's refreshToken set starts a token refresh instead of a retry. Every other status asks for
 * a retry, up to the limit of 2 reported by retryTimes.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.OAuthMachineFactory;
import com.ixlavik.lingdo.lib.request.BaseResponse;
import com.ixlavik.lingdo.lib.request.RetryInterface;

class AccountInfoRetry implements RetryInterface
{
	AccountInfoRetry(AccountInfoRequestTask parent)
	{
		this.parent = parent;
	}

	@Override
	public int retryTimes()
	{
		return 2;
	}

	@Override
	public boolean needRetry(BaseResponse response)
	{
		int code = response.mResponseCode;
		if (code != 200)
		{
			// 401 时刷新token，不再重试
			if (code == 401 && parent.refreshToken)
			{
				// The refresh reports to TokenRefreshListener, which resumes or fails the parent's
				// request, and false is returned so no retry is requested as well.
				OAuthMachine machine = OAuthMachineFactory.createInstance(parent.plugin.mContext, 4);
				machine.setMachineListener(new TokenRefreshListener(this));
				machine.begin();
			}
			else
			{
				return true;
			}
		}
		return false;
	}

	final AccountInfoRequestTask parent;
}

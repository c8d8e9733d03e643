/*
 * Stores the grade info fetched for the plugin in mGrade.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;

class GradeCallback implements RequestCallback
{
	GradeCallback(UserLoginPlugin plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public void onSuccess(Object result)
	{
		if (result != null)
		{
			// A null result leaves the previous mGrade in place.
			plugin.mGrade = (UserLoginPlugin.Grade) result;
		}
	}

	@Override
	public void onFail(ServerError error)
	{
		// Failure stores an empty Grade rather than null, so mGrade is non-null after any failed
		// fetch.
		plugin.mGrade =  plugin.new Grade();
		LogUtil.e("UserLoginPlugin", "Get Grade info error." + error.toString());
	}

	final UserLoginPlugin plugin;
}

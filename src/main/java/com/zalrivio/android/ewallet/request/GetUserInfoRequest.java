package com.zalrivio.android.ewallet.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Set;

public final class GetUserInfoRequest {

	private static GetUserInfoRequest instance;

	public static GetUserInfoRequest getInstance() {
		if (instance == null) {
			instance = new GetUserInfoRequest();
		}
		return instance;
	}

	private GetUserInfoRequest() {
	}

	/**
	 * Same flow as the other requests, but targets "admin/getUserInfo". Every entry of param is
	 * logged, then posted with MiriRenPayment as the response type. A null map throws before
	 * sending.
	 */
	public static void getUserInfo(HashMap<String, Object> param, RequestCallback callback) {
		LogUtil.e("EWalletPlugin GetUserInfo","<---EWalletPlugin params");
		Set<String> set = param.keySet();
		for(String string :set)
		{
			LogUtil.d("EWalletPlugin GetUserInfo",string + ":" + param.get(string)+"\n");
		}
		LogUtil.e("EWalletPlugin GetUserInfo","GetUserInfo params--->");
		RequestExecutor.makeRequestInBackground("POST",
				"admin/getUserInfo",
				param,
				1118464,
				MiriRenPayment.class,
				callback);
	}
}

package com.zalrivio.android.ewallet.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Set;

public final class CreateOrderRequest {

	private static CreateOrderRequest instance;

	public static CreateOrderRequest getInstance() {
		if (instance == null) {
			instance = new CreateOrderRequest();
		}
		return instance;
	}

	private CreateOrderRequest() {
	}

	/**
	 * Logs every parameter, then posts the map to "app/createOrder" in the background. The
	 * response is parsed as MiriRenPayment and handed to callback. A null params map throws before
	 * anything is sent.
	 */
	public static void createOrder(HashMap<String, Object> params, RequestCallback callback) {
		LogUtil.e("EWalletPlugin GetUserInfo","<---EWalletPlugin params");
		Set<String> set = params.keySet();
		for(String string :set)
		{
			LogUtil.d("EWalletPlugin GetUserInfo",string + ":" + params.get(string)+"\n");
		}
		LogUtil.e("EWalletPlugin GetUserInfo","GetUserInfo params--->");
		RequestExecutor.makeRequestInBackground("POST",
				"app/createOrder",
				params,
				1118464,
				MiriRenPayment.class,
				callback);
	}
}

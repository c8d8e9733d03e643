package com.zalrivio.android.ewallet.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Set;

public final class EWalletRechargeRequest {

	private static EWalletRechargeRequest instance;

	public static EWalletRechargeRequest getInstance() {
		if (instance == null) {
			instance = new EWalletRechargeRequest();
		}
		return instance;
	}

	private EWalletRechargeRequest() {
	}

	/**
	 * Logs each parameter at debug level, then posts the map to "user/eWalletRecharge" in the
	 * background. The response is parsed as MiriRenPayment and handed to callback. A null map
	 * throws before sending.
	 */
	public static void recharge(HashMap<String, Object> params, RequestCallback callback) {
		LogUtil.d("EWalletPlugin EWalletRechargeRequest","<---EWalletPlugin params");
		Set<String> set = params.keySet();
		for(String string :set)
		{
			LogUtil.d("EWalletPlugin EWalletRechargeRequest",string + ":" + params.get(string)+"\n");
		}
		LogUtil.d("EWalletPlugin EWalletRechargeRequest","EWalletRechargeRequest params--->");
		RequestExecutor.makeRequestInBackground("POST",
				"user/eWalletRecharge",
				params,
				1118464,
				MiriRenPayment.class,
				callback);
	}
}

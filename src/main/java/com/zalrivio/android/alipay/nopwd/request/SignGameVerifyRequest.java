/*
 * Sends the verification call for game signing. signGameVerify logs each entry of the caller's
 * parameter map. It then passes the map unchanged to RequestExecutor as a background POST to
 * alipay/signGameVerify, with MiriRenPayment as the response type and the callback getting the
 * result. The singleton holds no state, and signGameVerify is static.
 */
package com.zalrivio.android.alipay.nopwd.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

final public class SignGameVerifyRequest {
	private static SignGameVerifyRequest instance;

	 /**
	 * 	Factory method, returns the shared instance of SignGameVerifyRequest
	 * @return instance of SignGameVerifyRequest
	 */
	public static SignGameVerifyRequest getInstance() { 
		if (instance == null) {
			instance = new SignGameVerifyRequest();
		}
		return instance;
	}
	
	/**
	 * Singleton; use {@link #getInstance()} instead.
	 */
	private SignGameVerifyRequest() {
	}
	
	
	public static void signGameVerify(HashMap<String, Object> params, RequestCallback callback) {
		LogUtil.e("SignGameVerifyRequest Verify", "<---SignGameVerifyRequest params");
		// Writes one debug line per key between the opening and closing marker lines; a null map
		// throws here before the request is queued.
		for(String keyLogUtil : params.keySet()){
			LogUtil.d("SignGameVerifyRequest params", keyLogUtil + ":" + params.get(keyLogUtil) + "\n");
		}
		LogUtil.e("SignGameVerifyRequest Verify", "verify params--->");
		RequestExecutor.makeRequestInBackground("POST", "alipay/signGameVerify", params, 1118464, MiriRenPayment.class,
				callback);
	}

}

/*
 * Sends the sign-game call. signGame logs each entry of the caller's parameter map. It then passes
 * that map unchanged to RequestExecutor as a background POST to alipay/signGame, with
 * MiriRenPayment as the response type and the caller's callback getting the result. The singleton
 * holds no state, and signGame is static.
 */
package com.zalrivio.android.alipay.nopwd.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

final public class SignGameRequest {
	private static SignGameRequest instance;
	
	 /**
	 * 	Factory method, returns the shared instance of SignGameRequest
	 * @return instance of SignGameRequest
	 */
	public static SignGameRequest getInstance() { 
		if (instance == null) {
			instance = new SignGameRequest();
		}
		return instance;
	}
	
	/**
	 * Singleton; use {@link #getInstance()} instead.
	 */
	private SignGameRequest() {
	}
	
	
	public static void signGame(HashMap<String, Object> params, RequestCallback callback) {
		LogUtil.e("SignGameRequest signGame", "<---SignGameRequest params");
		// Writes one debug line per key; a null map throws here, so no request is made.
		for(String keyLogUtil : params.keySet()){
			LogUtil.d("SignGameRequest params", keyLogUtil + ":" + params.get(keyLogUtil) + "\n");
		}
		LogUtil.e("SignGameRequest signGame", "GetUserInfo params--->");

		RequestExecutor.makeRequestInBackground("POST", "alipay/signGame", params, 1118464, MiriRenPayment.class, callback);
	}

}

/*
 * Sends the sign-status query. signQuery logs each entry of the caller's parameter map. It then
 * passes that map unchanged to RequestExecutor as a background POST to alipay/signQuery, with
 * MiriRenPayment as the response type and the callback getting the result. The singleton holds no
 * state, and signQuery is static.
 */
package com.zalrivio.android.alipay.nopwd.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

final public class SignQueryRequest {
	private static SignQueryRequest instance;
	
	 /**
	 * 	Factory method, returns the shared instance of SignQueryRequest
	 * @return instance of SignQueryRequest
	 */
	public static SignQueryRequest getInstance() { 
		if (instance == null) {
			instance = new SignQueryRequest();
		}
		return instance;
	}
	
	/**
	 * Singleton; use {@link #getInstance()} instead.
	 */
	private SignQueryRequest() {
	}
	
	
	public static void signQuery(HashMap<String, Object> params, RequestCallback callback) {
		// These log lines use the SignGameRequest tags and text, so search for those tags to find
		// this query's output.
		LogUtil.e("SignGameRequest signGame", "<---SignGameRequest params");
		for(String keyLogUtil : params.keySet()){
			LogUtil.d("SignGameRequest params", keyLogUtil + ":" + params.get(keyLogUtil) + "\n");
		}
		LogUtil.e("SignGameRequest signGame", "GetUserInfo params--->");

		RequestExecutor.makeRequestInBackground("POST", "alipay/signQuery", params, 1118464, MiriRenPayment.class,
				callback);
	}

}

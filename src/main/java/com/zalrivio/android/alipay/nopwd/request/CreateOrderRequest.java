/*
 * Sends the create-order call. createOrder first logs each entry of the caller's parameter map. It
 * then passes the same map to RequestExecutor as a background POST to app/createOrder, which is
 * parsed as MiriRenPayment, and the caller's callback gets the result. The lazily created
 * singleton holds no state, and createOrder is static, so it needs no instance.
 */
package com.zalrivio.android.alipay.nopwd.request;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

final public class CreateOrderRequest {
	private static CreateOrderRequest instance;

	 /**
	 * 	Factory method, returns the shared instance of CreateOrderRequest
	 * @return instance of CreateOrderRequest
	 */
	public static CreateOrderRequest getInstance() { 
		if (instance == null) {
			instance = new CreateOrderRequest();
		}
		return instance;
	}
	
	/**
	 * Singleton; use {@link #getInstance()} instead.
	 */
	private CreateOrderRequest() {
	}
	
	
	public static void createOrder(HashMap<String, Object> params, RequestCallback callback) {
		LogUtil.e("CreateOrderRequest signGame", "<---CreateOrderRequest params");
		// Writes one debug line per key, bracketed by the two marker lines; a null map throws here
		// before any request is sent.
		for(String keyLogUtil : params.keySet()){
			LogUtil.d("CreateOrderRequest params", keyLogUtil + ":" + params.get(keyLogUtil) + "\n");
		}
		LogUtil.e("CreateOrderRequest signGame", "CreateOrderRequest params--->");

		RequestExecutor.makeRequestInBackground("POST", "app/createOrder", params, 1118464, MiriRenPayment.class, callback);
	}

}

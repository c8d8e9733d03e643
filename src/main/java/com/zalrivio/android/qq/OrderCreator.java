/*
 * Sends a create-order request. createOrder logs every parameter from the map, then passes the
 * same map to RequestExecutor.makeRequestInBackground with method POST and path app/createOrder.
 * The reply is typed as MiriRenPayment and goes to the caller's callback. createOrder is static
 * and reads no instance state, so getInstance only supplies a receiver.
 */
package com.zalrivio.android.qq;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

public final class OrderCreator {
	private static OrderCreator instance = null;
	public static final int createOrderVersion = 2;
	public static final int createOrderMode = 8;

	public static OrderCreator getInstance() {
		if (instance == null) {
			instance = new OrderCreator();
		}
		return instance;
	}

	private OrderCreator() {

	}

	public static void createOrder(HashMap<String, Object> mapParams,
			RequestCallback callback) {
		LogUtil.e("Wechat OrderCreate", "<---orderCreate params");
		for (String key : mapParams.keySet()) {
			LogUtil.d("Wechat OrderCreate", key + ":" + mapParams.get(key)
					+ "\n");
		}
		LogUtil.e("Wechat OrderCreate", "orderCreate params--->");
		RequestExecutor.makeRequestInBackground("POST",
				"app/createOrder", mapParams,
				1118464, MiriRenPayment.class, callback);
	}
}

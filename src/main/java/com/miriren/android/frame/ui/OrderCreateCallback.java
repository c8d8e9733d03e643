/*
 * Handles the reply to creating an order on the pay server, where the reply is a Payment. An order
 * with an id becomes pay parameters for the callback, after online charges and show type 2 first
 * report CREATED_ORDER with the order, server and extra info. A missing order gives NETWORK_ERROR;
 * a failure with error code 2 is returned to the game as OK already_paid, and any other failure
 * goes to the callback as text.
 */
package com.miriren.android.frame.ui;

import com.google.gson.JsonObject;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.miriren.android.frame.bean.Payment;

import java.util.Map;

class OrderCreateCallback implements RequestCallback {
	
	final ChargeCenterFragment fragment;
	final ChargeCenterFragment.PayCallback callback;

	OrderCreateCallback(ChargeCenterFragment fragment, ChargeCenterFragment.PayCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data) {
		fragment.closeLoadingDialog();
		Payment payment = (Payment) data;
		if (payment != null && payment.id != null) {
			if (fragment.item.product.type == 3 || fragment.showType == 2) {
				JsonObject jobj = new JsonObject();
				jobj.addProperty("extral_info", fragment.extraInfo);
				jobj.addProperty("server_id", fragment.serverId);
				jobj.addProperty("order_id", payment.id);
				PluginResult pr1 = new PluginResult(PluginResult.Status.CREATED_ORDER, jobj);
				fragment.returnPluginResult(pr1);
			}
			// The map holds orderNo and game_id taken from the Payment.
			Map<String, Object> map = payment.toMap();
			callback.onSuccess(map);
		} else {
			fragment.closeLoadingDialog();
			callback.onError(fragment.paymentPlugin.getString("NETWORK_ERROR"));
		}
		
		
	}

	@Override
	public void onFail(ServerError error) {
		fragment.closeLoadingDialog();
		
		// error code 2: the order has already been paid
		if(error.err_code == 2) {
			PluginResult result = new PluginResult(PluginResult.Status.OK, "already_paid");
			fragment.returnPluginResult(result);
		} else {
    		callback.onError(error.toString());
		}
	}
}

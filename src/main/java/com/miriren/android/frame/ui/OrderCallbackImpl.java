/*
 * Receives the outcome of order creation for the fragment. A non-empty parameter map is logged,
 * copied into the fragment's payParams and followed by pay(). Failures end either as a toast or as
 * an ERROR plugin result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.utils.LogUtil;

import java.util.Map;
import java.util.Set;

final class OrderCallbackImpl implements ChargeCenterFragment.PayCallback {
	
	final ChargeCenterFragment fragment;

	OrderCallbackImpl(ChargeCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(final Map<String, Object> params) {
		// A null or empty map counts as a server error and ends the flow with an ERROR result.
		if(params != null && params.size() > 0){
			Set<String> keys = params.keySet();
			LogUtil.e("IxlavikActivity", "<---mOrderCallback onOrderCreated params");
			for (String key : keys) {
				LogUtil.d("IxlavikActivity", key + ":" + params.get(key) + "\n");
			}
			LogUtil.e("IxlavikActivity", "mOrderCallback onOrderCreated params--->");
			// Stores orderNo as order.id, totalPrice as order.price and the whole map as
			// result.payment before starting payment.
			fragment.payParams.put("order.id", params.get("orderNo"));
			fragment.payParams.put("result.payment", params);
			fragment.payParams.put("order.price", params.get("totalPrice"));
			fragment.pay();
		}else{
			PluginResult pr1 = new PluginResult(PluginResult.Status.ERROR, fragment.paymentPlugin.getString("server_error"));
			fragment.returnPluginResult(pr1);
		}
	}

	@Override
	public final void onError(final String errMsg) {
		LogUtil.d("IxlavikActivity", "mOrderCallback onFailed:" + errMsg);
		// While the payment list or extra dialog is showing, the error is only toasted, falling
		// back to the server_error text when it is empty, and the flow stays open. Otherwise the
		// error ends the flow with an ERROR result.
		if((ChargeCenterFragment.paymentListDialog != null && ChargeCenterFragment.paymentListDialog.isShowing()) 
				|| (ChargeCenterFragment.extraDialog != null && ChargeCenterFragment.extraDialog.isShowing())){
			if(errMsg != null && !TextUtils.isEmpty(errMsg)){
				Toast.makeText(IxlavikCache.get().getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(IxlavikCache.get().getApplicationContext(), fragment.paymentPlugin.getString("server_error"), Toast.LENGTH_SHORT).show();
			}
		}else{
			PluginResult pr1 = new PluginResult(PluginResult.Status.ERROR, errMsg);
			fragment.returnPluginResult(pr1);
		}
	}
}

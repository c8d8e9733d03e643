/*
 * Handles the pay server's reply to creating an order before the pay. The reply must be a
 * MiriRenPayment whose signature, data and decoded JSON are non-empty, whose JSON parses into
 * MiriRenData and whose signature the fragment verifies; otherwise the PayCallback gets
 * server_error, sign_failed or server_busy. On success, online charges and show type 2 first store
 * the order in payParams, report CREATED_ORDER to the game and log timing events, and the callback
 * then receives the order as a map. A failure logs its error and timing, and error code 2 reaches
 * the game as an OK already_paid result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.utils.DataDecoder;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.DskyDlogPlugin;
import com.miriren.android.MiriRenBean;
import com.miriren.android.MiriRenImpl;

import java.util.Map;

class DskyOrderCreateCallback implements RequestCallback {
	
	final ChargeCenterFragment fragment;
	final ChargeCenterFragment.PayCallback callback;
	final MiriRenBean bean;
	/**
	 * Time the request started, in milliseconds; logged durations are now minus this, e.g. a start
	 * at 1000 and a reply at 1350 log 350.
	 */
	final long startTime;

	DskyOrderCreateCallback(ChargeCenterFragment fragment, ChargeCenterFragment.PayCallback callback, MiriRenBean bean,
			long startTime) {
		this.fragment = fragment;
		this.callback = callback;
		this.bean = bean;
		this.startTime = startTime;
	}

	@Override
	public void onSuccess(Object data) {    
		fragment.closeLoadingDialog();

		LogUtil.d("IxlavikActivity", "createOrder onSuccess response string:"+(String)IxlavikCache.get().get("response_string"));
		if (data != null) {
			if (data instanceof MiriRenPayment) {
				MiriRenPayment cachePayment = (MiriRenPayment) data;
				String sign = cachePayment.sign;
				String dataBase64 = cachePayment.data;
				// A null data field gives null JSON instead of a decode attempt, so the empty
				// check below covers it.
				String dataJson = dataBase64 == null ? null : new String(DataDecoder.decode(dataBase64));
				if(sign == null || TextUtils.isEmpty(sign) || dataBase64 == null || TextUtils.isEmpty(dataBase64) || dataJson == null || TextUtils.isEmpty(dataJson)) {
					fragment.closeLoadingDialog();
					callback.onError(MiriRenImpl.getString("server_error"));
				}else{
					LogUtil.d("IxlavikActivity", "createOrder response dataBase64:"+ dataBase64 +"\n dataJson:"+ dataJson +"\n sign:"+ sign);
					MiriRenData orderData = null;
					try {
						Gson gson = new Gson();
						orderData = gson.fromJson(dataJson, MiriRenData.class);
					} catch (Exception e) {
						e.printStackTrace();
						fragment.closeLoadingDialog();
						callback.onError(MiriRenImpl.getString("server_error"));
						return;
					}
					if(orderData == null){
						fragment.closeLoadingDialog();
						callback.onError(MiriRenImpl.getString("server_error"));
						return;
					}
					boolean isValid = false;
					// The signature is checked over the encoded data as received, not over the
					// decoded JSON.
					isValid = fragment.verifySignatureDskyOrder(dataBase64,sign);
					if (isValid) {
						LogUtil.d("IxlavikActivity", "createDskyOrderBeforePaid create on success sign:" + sign);
						if (orderData != null && orderData.orderNo != null) {
							
							// This map of the decoded JSON is what the callback receives and what
							// payParams stores as result.payment; its totalPrice becomes
							// order.price.
							Map<String, Object> map = fragment.dataJsonToMap(dataJson);

							if (fragment.item.product.type == 3 || fragment.showType == 2) {
								LogUtil.d("IxlavikActivity", "createOrder onSuccess showType:"+ fragment.showType);
								JsonObject jobj = new JsonObject();
								jobj.addProperty("extral_info", fragment.extraInfo);
								jobj.addProperty("server_id", fragment.serverId);
								jobj.addProperty("order_id", orderData.orderNo);
								fragment.payParams.put("order.id", orderData.orderNo);
								fragment.payParams.put("result.payment", map);
								fragment.payParams.put("order.price", map.get("totalPrice"));
								// The bean is cached as the last order before the game hears of
								// the created order.
								fragment.cachePayLastOrderData(bean);
								PluginResult pr1 = new PluginResult(PluginResult.Status.CREATED_ORDER, jobj);
								fragment.returnPluginResult(pr1);

								// createOrderEventParams is a static object on
								// ChargeCenterFragment, so these properties replace any earlier
								// ones of the same name; status 0 marks success here.
								ChargeCenterFragment.createOrderEventParams.addProperty("status", 0);
								long nowTime = System.currentTimeMillis();
								ChargeCenterFragment.createOrderEventParams.addProperty("time", nowTime - startTime);
								ChargeCenterFragment.createOrderEventParams.addProperty("endTime", nowTime);
								ChargeCenterFragment.createOrderEventParams.addProperty("orderId", orderData.orderNo);
								DskyDlogPlugin.CustomEvent("jh_event_id_createOrder", "createOrder", ChargeCenterFragment.createOrderEventParams.toString());
								JsonObject pointObj = new JsonObject();
								pointObj.addProperty("orderId", orderData.orderNo);
								pointObj.addProperty("time",nowTime - startTime);
								pointObj.addProperty("methodId",MiriRenImpl.methodId);
								DskyDlogPlugin.CustomEventPoint("jh_event_id_createOrder_point", "createOrder","1", pointObj.toString());
							}

							// The callback still receives the map after CREATED_ORDER was returned
							// to the game.
							if (callback != null) {
								callback.onSuccess(map);
							}
						} else {
							fragment.closeLoadingDialog();
							callback.onError(MiriRenImpl.getString("server_error"));
						}
					}else{
						if (callback != null) {
							callback.onError(MiriRenImpl.getString("sign_failed"));
						}
					}
				}
			}else{
				// A reply of another type, like no reply at all, is reported as a busy server.
				if (callback != null) {
					callback.onError(MiriRenImpl.getString("server_busy"));
				}
			}
		}else{
			if (callback != null) {
				callback.onError(MiriRenImpl.getString("server_busy"));
			}
		}
	}

	@Override
	public void onFail(ServerError error) {
		fragment.closeLoadingDialog();

		// Status 1 marks failure here, against 0 on success; the error code and detail go into
		// both the event and the point record.
		ChargeCenterFragment.createOrderEventParams.addProperty("status", 1);
		ChargeCenterFragment.createOrderEventParams.addProperty("errorcode", error.err_code);
		ChargeCenterFragment.createOrderEventParams.addProperty("errormsg", error.err_detail);
		long nowTime = System.currentTimeMillis();
		ChargeCenterFragment.createOrderEventParams.addProperty("time", nowTime - startTime);
		ChargeCenterFragment.createOrderEventParams.addProperty("endTime", nowTime);
		DskyDlogPlugin.CustomEvent("jh_event_id_createOrder", "createOrder", ChargeCenterFragment.createOrderEventParams.toString());
		JsonObject jobj = new JsonObject();
		jobj.addProperty("eCode", error.err_code);
		jobj.addProperty("eMsg", error.err_detail);
		jobj.addProperty("time", nowTime - startTime);
		jobj.addProperty("methodId", MiriRenImpl.methodId);
		// The point record uses "2" for a failed create, where the success path sends "1".
		DskyDlogPlugin.CustomEventPoint("jh_event_id_createOrder_point","createOrder", "2", jobj.toString());
		// error code 2: the order has already been paid
		if(error.err_code == 2) {
			PluginResult result = new PluginResult(PluginResult.Status.OK, "already_paid");
			fragment.returnPluginResult(result);
		} else {
    		if(callback != null) {
    			callback.onError(error.toString());
    		}
		}
	}
}

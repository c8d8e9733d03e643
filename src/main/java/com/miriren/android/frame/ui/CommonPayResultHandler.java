/*
 * Receives the plug-in's pay result for the charge centre and decides what goes back to the game.
 * For the e-wallet in show type 2 it flattens the raw JSON message into strings and either
 * continues with a created order or records the reported order id. It then adds order, server and
 * extra info to the raw message, stores the last method and price after a success, and either
 * returns the result or, for charges that may repeat, pays the order again when fast pay is on.
 */
package com.miriren.android.frame.ui;

import com.google.gson.JsonElement;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class CommonPayResultHandler implements PluginResultHandler {

	final CommonPayAction payAction;

	CommonPayResultHandler(CommonPayAction payAction) {
		this.payAction = payAction;
	}

	@Override
	public void onHandlePluginResult(PluginResult pr) {
			// Closing the loading dialog first means it goes away on every outcome, including the
			// early return below.
			payAction.fragment.closeLoadingDialog();
			
			if (payAction.fragment.showType == 2 && payAction.fragment.methodId == 1009 && (pr.getStatus() == PluginResult.Status.CREATED_ORDER || pr.getStatus() == PluginResult.Status.OK )) {
				
				com.google.gson.JsonObject rawMessage = (com.google.gson.JsonObject)pr.getRawMessage();
				if(rawMessage == null){
					rawMessage = new com.google.gson.JsonObject();
				}
				HashMap<String,String> tempParams = new HashMap<String,String>();
            	// Entries whose value is not a primitive make getAsString throw and are skipped by
            	// the catch; JSON nulls are left out.
            	Set<Map.Entry<String, JsonElement>> entries = rawMessage.entrySet();
        		if(entries.size() > 0){
					for (Map.Entry<String, JsonElement> entry : entries) {
						try {
							if(entry.getValue() != null && !entry.getValue().isJsonNull()){
								tempParams.put(entry.getKey(), entry.getValue().getAsString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
        		}
					
				// A created order goes straight on to paying that order with the flattened params,
				// and nothing is returned to the game from here.
				if(pr.getStatus() == PluginResult.Status.CREATED_ORDER){
					payAction.fragment.payDskyOrderBeforegotcode(tempParams);
					return;
				}else if(payAction.fragment.methodId == 1009 && pr.getStatus() != PluginResult.Status.CREATED_ORDER){
					// On OK the order id the e-wallet reported replaces the one in payParams, so
					// the raw message built below carries it.
					payAction.fragment.payParams.put("order.id", tempParams.get("order_id"));
				}
			}
            
            LogUtil.d("IxlavikActivity", "commonPayAction pay onHandlePluginResult:" + pr.getMessage());
            
            
            try {
            	// String.valueOf turns a missing entry into the text "null"; an order_id the
            	// plug-in already put in the message is kept as it is.
            	String orderId = String.valueOf(payAction.fragment.payParams.get("order.id"));
            	String serverId = String.valueOf(payAction.fragment.payParams.get("serverId"));
            	String extralInfo = String.valueOf(payAction.fragment.payParams.get("extraInfo"));
            	com.google.gson.JsonObject jobj = (com.google.gson.JsonObject) pr.getRawMessage();
    			if(jobj == null){
    				jobj = new com.google.gson.JsonObject();
    			}
            	LogUtil.d("IxlavikActivity", "commonPayAction pay onHandlePluginResult orderId:"+ orderId +",serverId:"+serverId+",extralInfo:"+extralInfo);
            	if(!jobj.has("order_id") && orderId != null){
            		jobj.addProperty("order_id", orderId);
            	}
            	jobj.addProperty("server_id", serverId);
            	jobj.addProperty("extral_info", extralInfo);
            	pr.setRawMessage(jobj);
			} catch (Throwable e) {
				e.printStackTrace();
			}
            
            
            // Online charges (product type 3) and show type 2 record the last successful method
            // and price; for example a 6.0 charge paid with method 1009 stores 1009 and 6.0 in
            // BasicConfig.
            if((payAction.fragment.item.product.type == 3 || payAction.fragment.showType == 2) && pr.getStatus() == PluginResult.Status.OK){
            	LogUtil.d("IxlavikActivity", "commonPayAction pay onHandlePluginResult 2 showType:" + payAction.fragment.showType +",last methodId:"+ payAction.fragment.methodId+",last price:"+ payAction.fragment.item.product.price);
            	payAction.fragment.cachePayLastOrderData(true);
            	BasicConfig.putInt("last_method_id", payAction.fragment.methodId);
            	BasicConfig.putFloat("last_payment_price", payAction.fragment.item.product.price);
            }

            LogUtil.d("IxlavikActivity", "chargeonce:"+payAction.fragment.paymentPlugin.getChargeOnce()+",type:"+payAction.fragment.item.product.type+",result:" + pr.getStatus());
            // For those charges the result is held back when charges may repeat or the pay neither
            // succeeded nor created an order: fast pay pays the order again, direct mode still
            // returns the result, and otherwise nothing is returned. Every other case returns the
            // result as it is.
            if ((!payAction.fragment.paymentPlugin.getChargeOnce() && (payAction.fragment.item.product.type == 3 || payAction.fragment.showType == 2)) ||
            		((payAction.fragment.item.product.type == 3 || payAction.fragment.showType == 2) && ( pr.getStatus() != PluginResult.Status.OK && pr.getStatus() != PluginResult.Status.CREATED_ORDER ))) {   
            	LogUtil.d("IxlavikActivity", "commonPayAction pay onHandlePluginResult 3 isFastPay:"+payAction.fragment.isFastPay);
            	if(payAction.fragment.isFastPay){
            		LogUtil.d("IxlavikActivity", "commonPayAction pay onHandlePluginResult 4");
            		payAction.fragment.payDskyOrderBeforegotcode(payAction.fragment.payBean);
            	}else if(payAction.fragment.isDirect)
            		payAction.fragment.returnPluginResult(pr);
            } else  
                payAction.fragment.returnPluginResult(pr);
	}
}

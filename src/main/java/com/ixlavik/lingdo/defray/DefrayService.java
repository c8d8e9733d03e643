/*
 * Builds the form of a create-order request from the cached SDK identity and the caller's product,
 * then hands it to the background executor, which reports to the callback. Nothing is sent in the
 * foreground, and the call returns at once.
 */
package com.ixlavik.lingdo.defray;

import com.ixlavik.lingdo.defray.pay.Payment;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * Creates the SDK's order for a charge of the game on the payment server; the callback gets the
 * Payment.
 */
public class DefrayService {

    public static void createPayment(float price, String productId, String productName, RequestCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
        params.put("channel_id", IdsLingdoCache.get().getChannelId());
        params.put("game_id", (String) IdsLingdoCache.get().getParamsValue("GAME_ID"));
        // The float is turned to text with String.valueOf, so a price of 6f is sent as "6.0" and
        // 0.1f as "0.1".
        params.put("price", String.valueOf(price));
        params.put("product_id", productId);
        params.put("product_name", productName);
        // Both flags are combined with bitwise OR, so one request carries the payment and the
        // OAuth flag; Payment.class names the type the answer is read into for the callback.
        RequestExecutor.makeRequestInBackground("POST", "payments/create_order", params,
                RequestExecutor.FLAG_PAYMENT | RequestExecutor.FLAG_OAUTH, Payment.class, callback);
    }
}

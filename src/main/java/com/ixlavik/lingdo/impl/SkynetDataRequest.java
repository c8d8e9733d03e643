/*
 * Static builders for GET requests to payment and game endpoints. Each method starts a parameter
 * map with the consumer key and channel id from IdsLingdoCache and adds its own fixed fields. It
 * then copies the caller's extras on top and runs the request in the background, passing a null
 * result class. The caller's callback receives whatever the executor delivers, with no caching
 * here.
 */
package com.ixlavik.lingdo.impl;

import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.utils.ContextUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SkynetDataRequest {
    public static void requestMultiChargePoints(Map<String, Object> extras, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
        params.put("channel_id", IdsLingdoCache.get().getChannelId());


        // Extras go in last, so an extra key such as consumer_key replaces the value set above. A
        // value that is not a String makes the cast throw ClassCastException before any request is
        // sent.
        if (extras != null) {
            Iterator<String> iterator = extras.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, (String) extras.get(key));
            }
        }
        // This request matches the one GameConfig sends on a cache miss, but its response is not
        // cached.
        RequestExecutor.makeRequestInBackground("GET", "payments/multi_charge_point",
                params, 4353, null, callback);
    }

    /**
     * 请求游戏配置信息
     */
    public static void requestGameConfigData(int extra, Map<String, String> extras, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
        params.put("channel_id", IdsLingdoCache.get().getChannelId());
        // The int argument is sent as decimal text, so 3 becomes source_type "3".
        params.put("source_type", "" + extra);

        if (extras != null) {
            Iterator<String> iterator = extras.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The extras here are already typed as String, so no cast is needed; the same
                // override rule applies.
                params.put(key, extras.get(key));
            }
        }
        RequestExecutor.makeRequestInBackground("GET", "game_config", params, 4353,
                null, callback);
    }

    public static void requestApkBlacklist(Map<String, String> extras, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
        params.put("channel_id", IdsLingdoCache.get().getChannelId());
        // sdk_valid is always sent as "1" for the blacklist request.
        params.put("sdk_valid", "1");

        if (extras != null) {
            Iterator<String> iterator = extras.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, (String) extras.get(key));
            }
        }
        RequestExecutor.makeRequestInBackground("GET", "games/apk_blacklist",
                params, 4353, null, callback);
    }

    public static void requestChargePointConfig(Map<String, String> extras, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
        params.put("channel_id", IdsLingdoCache.get().getChannelId());
        // The SIM card type is read from the application context at call time and concatenated
        // with "" to turn it into text.
        params.put("sim_card_type", ContextUtil.getSimCardType(IdsLingdoCache.get().getApplicationContext()) + "");

        // Extras are copied last and can replace sim_card_type or the other fixed fields.
        if (extras != null) {
            Iterator<String> iterator = extras.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, (String) extras.get(key));
            }
        }

        RequestExecutor.makeRequestInBackground("GET", "payments/spec_charge_point",
                params, 4353, null, callback);
    }
}

/*
 * Serves the multi-charge-point payment config to a plugin caller, preferring a cached response.
 * getMultiChargePointConfig returns the cached content when it is present. Otherwise it sends a
 * GET to payments/multi_charge_point with the consumer key, channel id and caller extras, then
 * caches and reports the response. Both success and failure reach the handler through callback,
 * which wraps the handler call in a Runnable handed to mPlugin.post instead of calling it
 * directly.
 */
package com.ixlavik.lingdo.impl;

import android.text.TextUtils;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ServerError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GameConfig {

    final void callback(final Plugin mPlugin, final PluginResultHandler handler, final PluginResult result) {
        mPlugin.post(new Runnable() {

            @Override
            public void run() {
                handler.onHandlePluginResult(result);
            }
        });
    }

    public void getMultiChargePointConfig(final Plugin mPlugin, Map<String, Object> extras, final PluginResultHandler handler) {
        String cache = RequestCache.getInstance().getContent("payments/multi_charge_point");
        // TextUtils.isEmpty treats both a null cache entry and an empty one as a miss, which
        // triggers the network request.
        if (!TextUtils.isEmpty(cache)) {
            callback(mPlugin, handler, new PluginResult(PluginResult.Status.OK, cache));
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
            params.put("channel_id", IdsLingdoCache.get().getChannelId());
            // Extras are copied after the fixed fields, so an extra named channel_id replaces the
            // cached one. A non-String value makes the cast throw ClassCastException.
            if (extras != null) {
                Iterator<String> iterator = extras.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    params.put(key, (String) extras.get(key));
                }
            }

            RequestExecutor.makeRequestInBackground("GET", "payments/multi_charge_point",
                    params, 4353, null, new RequestCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            // The raw response text is cached with lifetime 600, in the unit
                            // RequestCache uses. Later calls within that time return it without a
                            // request.
                            RequestCache.getInstance().saveContent("payments/multi_charge_point", obj.toString(), 600L);
                            callback(mPlugin, handler, new PluginResult(PluginResult.Status.OK, obj.toString()));
                        }

                        @Override
                        public void onFail(ServerError e) {
                            // The error result carries the ServerError's toString text as its
                            // message.
                            callback(mPlugin, handler,
                                    new PluginResult(PluginResult.Status.ERROR, e.toString()));
                        }
                    });
        }
    }

}

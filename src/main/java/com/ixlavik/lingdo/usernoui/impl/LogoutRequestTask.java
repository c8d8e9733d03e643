/*
 * Runnable that logs out the last user by POSTing playerId to oauth/unauthenticate under the feed
 * URL, then reports the outcome to the given handler. The response is parsed with no target class.
 * An error result carries the error's string form, and any other object becomes an OK result
 * holding its toString. Nothing is reported when the handler is null, and the request runs
 * synchronously on the calling thread.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;
import com.ixlavik.lingdo.lib.request.BaseRequest;
import com.ixlavik.lingdo.lib.request.BaseResponse;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * 用户登出请求的请求处理类
 */
class LogoutRequestTask implements Runnable {
    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    LogoutRequestTask(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The logout targets whichever user id mUserHelper stored last.
        params.put("playerId", plugin.mUserHelper.getLastUserId());
        String url = IdsLingdoConfig.IDSLINGDO_FEED_URL+"oauth/unauthenticate";
        LogUtil.d("UserLoginPlugin", "ledouNoUiAccountLogout url:" + url + ",userid:" + plugin.mUserHelper.getLastUserId());
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("POST");
        builder.setFlags(257);
        builder.setTimeout(15000L);
        builder.setUrl(url);
        builder.setParams(params);
        BaseRequest request = builder.build();
        BaseResponse response = request.makeRequest(RequestExecutor.getHttpClient());
        Object obj = new ResponseWrapper(response).asObject(null);
        // An empty response is reported as an error, like a ServerError.
        LogUtil.d("UserLoginPlugin", "logout respon:" + String.valueOf(obj));
        if (obj == null || obj instanceof com.ixlavik.lingdo.lib.internal.ServerError) {
            // When obj is null the cast gives null, and String.valueOf turns it into the text
            // "null", so the handler still receives an ERROR result.
            com.ixlavik.lingdo.lib.internal.ServerError error = (com.ixlavik.lingdo.lib.internal.ServerError) obj;
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(error)));
            }
        }
        else {
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, obj.toString()));
            }
        }
    }
}

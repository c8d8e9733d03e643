/*
 * Runnable that downloads a verification image with a GET to getpic under the feed URL, keyed by
 * the device's new UDID sent as verifyid, and reports it to a handler. The reply is read as a
 * bitmap. A ServerError becomes an ERROR result carrying the error object, and anything else
 * becomes an OK result carrying the object as is.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;
import com.ixlavik.lingdo.lib.request.BaseRequest;
import com.ixlavik.lingdo.lib.request.BaseResponse;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * 获取验证码的请求处理逻辑
 */
class VerifyCodeFetchTask implements Runnable {
    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    VerifyCodeFetchTask(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The UDID is read from the cache on each run, so the request uses whatever getNewUDID
        // returns at that moment.
        map.put("verifyid", IdsLingdoCache.get().getNewUDID());
        String url = IdsLingdoConfig.IDSLINGDO_FEED_URL + "getpic";
        LogUtil.d("UserLoginPlugin", "getVerifyCode url:" + url);
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("GET");
        // Uses the same flags value as OauthRequestTask, not the 257 used by the other tasks.
        builder.setFlags(16777216);
        builder.setTimeout(15000L);
        builder.setUrl(url);
        builder.setParams(map);
        BaseRequest request = builder.build();
        BaseResponse res = request.makeRequest(RequestExecutor.getHttpClient());
        Object obj = new ResponseWrapper(res).asBitmap();
        if (obj instanceof com.ixlavik.lingdo.lib.internal.ServerError) {
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, (com.ixlavik.lingdo.lib.internal.ServerError) obj));
            }
        }
        else {
            if (handler != null) {
                // obj is passed through unchecked, so a null from asBitmap reaches the handler as
                // an OK result with a null payload.
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, obj));
            }
        }
    }
}

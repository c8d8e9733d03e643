/*
 * Runnable that sends a signed OAuth request and hands the parsed reply to a RequestCallback. The
 * URL is the path itself when it starts with http, otherwise the feed URL plus the path. An
 * Authorization header is generated from the method and that final URL. If the request throws, the
 * callback gets a ServerError with code 603. A ServerError reply goes to onFail. Any other reply
 * first has its result.nickname cached as nick_name, when present, and then goes to onSuccess.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.OAuthMachineFactory;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;
import com.ixlavik.lingdo.lib.request.BaseRequest;
import com.ixlavik.lingdo.lib.request.BaseResponse;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Oauth请求处理操作
 */
class OauthRequestTask implements Runnable {
    final UserLoginPlugin plugin;

    final String method;
    final String path;
    final HashMap params;
    final RequestCallback callback;

    OauthRequestTask(UserLoginPlugin plugin, String method, String path, HashMap params, RequestCallback callback) {
        this.plugin = plugin;
        this.method = method;
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod(method);
        String url;
        // A path beginning with http, which includes https, is used unchanged; for example, the
        // relative path oauth/login becomes IDSLINGDO_FEED_URL + "oauth/login".
        if (path.startsWith("http")){
            url = path;
        }
        else {
            url = IdsLingdoConfig.IDSLINGDO_FEED_URL + path;
        }
        LogUtil.d("UserLoginPlugin", "requestOauth url:" + url);
        builder.setUrl(url);
        builder.setParams(params);
        builder.setTimeout(20000L);
        // The header is built after the URL is final, because it is generated from both the method
        // and the full URL.
        builder.setHeader("Authorization", OAuthMachineFactory.generateGetRequestTokenOAuthHeader(method, url));
        builder.setFlags(16777216);
        BaseRequest localRequest = builder.build();

        // Stays null when makeRequest throws, which skips the handling below, so onFail is not
        // followed by a second callback.
        BaseResponse localBaseResponse = null;
        try {
            localBaseResponse = localRequest.makeRequest(RequestExecutor.getHttpClient());
        }
        catch (Exception e) {
            LogUtil.d("UserLoginPlugin", "request.makeRequest exception:" + e.getMessage());
            if (callback != null) {
                com.ixlavik.lingdo.lib.internal.ServerError error = new com.ixlavik.lingdo.lib.internal.ServerError();
                error.err_code = 603;
                error.err_detail = "request url Illegal";
                callback.onFail(error);
            }
        }
        if (localBaseResponse != null) {
            Object respObj = new ResponseWrapper(localBaseResponse).asObject(null);
            if (respObj instanceof com.ixlavik.lingdo.lib.internal.ServerError) {
                com.ixlavik.lingdo.lib.internal.ServerError error = (com.ixlavik.lingdo.lib.internal.ServerError) respObj;
                if (callback != null) {
                    callback.onFail(error);
                }
            }
            else {
                // With no callback, the nickname is not cached either, because the parse sits
                // inside this check.
                if (callback != null) {
                    try {
                        // Nickname caching is best effort: a missing result or nickname only logs,
                        // and onSuccess still runs with the same response.
                        JSONObject json = new JSONObject(respObj.toString()).getJSONObject("result");
                        String nickname = json.getString("nickname");
                        IdsLingdoCache.get().put("nick_name", nickname);
                        IdsLingdoCache.get().commit();
                    }
                    catch (JSONException e) {
                        LogUtil.d("ApiPlugin", "====no nickname=====");
                    }
                    callback.onSuccess(respObj);
                }
            }
        }
    }
}

/*
 * Registers a new account by POSTing the entered details to account/register and hands the parsed
 * RegisterInfo or ServerError to the caller's callback. The request runs synchronously inside
 * run(), while the callback is passed through plugin.post rather than called directly on this
 * thread. Registration is tracked before the request is built.
 */
package com.ixlavik.lingdo.usernoui.impl;

import android.text.TextUtils;

import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.OAuthMachineFactory;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.request.BaseResponse;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.bean.RegisterInfo;

import java.util.HashMap;

/**
 * 用户注册到服务器
 */
class RegisterRequestTask implements Runnable {
    RegisterRequestTask(UserLoginPlugin plugin, String type, String userName, String code,
                       String pwd, RequestCallback callback) {
        this.plugin = plugin;
        this.type = type;
        this.userName = userName;
        this.code = code;
        this.pwd = pwd;
        this.callback = callback;
    }

    @Override
    public void run() {
        plugin.dlogCustomTrack("register");
        HashMap<String, String> params = new HashMap<String, String>();
        // Example: type "3" sends mobile and verify_code from userName and code. Any other type,
        // or none, sends userName as nickname, and an empty type is left out.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(type) && type.equals("3")) {
            params.put("mobile", userName);
            params.put("verify_code", code);
        } else {
            params.put("nickname", userName);
        }
        params.put("password", pwd);

        params.put("channel_id", IdsLingdoCache.get().getChannelId());
        params.put("device_identifier", ContextUtil.getUUID(plugin.mContext));
        params.put("nudid", IdsLingdoCache.get().getNewUDID());
        params.put("sign_version", "0");
        // verifycode comes from plugin state and is sent only when non-empty.
        if (plugin.verifycode != null && !TextUtils.isEmpty(plugin.verifycode)) {
            params.put("verifycode", plugin.verifycode);
        }
        RequestExecutor.RequestBuilder builder = new RequestExecutor
                .RequestBuilder();
        // The same flag value goes to wrapUrl and setFlags, and the Authorization header is
        // generated for this exact method and wrapped url, so the three must change together.
        String url = RequestExecutor.RequestBuilder.wrapUrl
                ("account/register", 4352);
        builder.setMethod("POST");
        builder.setUrl(url);
        builder.setFlags(4352);
        builder.setParams(params);
        builder.setHeader("Authorization", OAuthMachineFactory
                .generateGetRequestTokenOAuthHeader("POST", url));
        BaseResponse response = builder.build().makeRequest(RequestExecutor.getHttpClient());
        // info is final so the posted Runnables can capture it.
        final Object info = new ResponseWrapper(response).asObject(RegisterInfo.class);
        LogUtil.d("UserLoginPlugin", "account/register response msg:" + info.toString());
        // With no callback the response is parsed and logged but not reported.
        if (info instanceof ServerError) {
            if (callback != null) {
                plugin.post(new Runnable(){
                    public void run() {
                        callback.onFail((ServerError) info);
                    }
                });
            }
        } else {
            if (callback != null) {
                plugin.post(new Runnable(){
                    public void run() {
                        callback.onSuccess(info);
                    }
                });
            }
        }
    }

    final UserLoginPlugin plugin;
    final String type;
    final String userName;
    final String code;
    final String pwd;
    final RequestCallback callback;
}

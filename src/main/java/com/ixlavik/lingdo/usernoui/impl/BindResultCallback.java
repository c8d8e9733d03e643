/*
 * Request callback for the bind request that SocialLoginResultRouter starts after a social login.
 * A failure is logged and forwarded as an ERROR PluginResult to the plugin's mPluginResultHandler,
 * if one is set. A success is parsed for token_key and token_secret, which go to
 * plugin.onModulePluginSuccessAction with 0 as the third argument.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import org.json.JSONObject;

class BindResultCallback implements RequestCallback {
    /**
     * Used only to reach router.plugin for its handler and its success action.
     */
    final SocialLoginResultRouter router;

    BindResultCallback(SocialLoginResultRouter router) {
        this.router = router;
    }

    @Override
    public void onFail(ServerError error) {
        LogUtil.d("UserLoginPlugin", "绑定失败：" + error.toString());
        // With no handler set, the failure is only logged.
        if (router.plugin.mPluginResultHandler != null) {
            router.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
        }

    }

    @Override
    public void onSuccess(Object result) {
        // 响应中含有token_secret，不写入日志
        LogUtil.d("UserLoginPlugin", "绑定成功");
        // Parses the same result/token_key/token_secret shape as the OAuth path callbacks. A parse
        // failure is printed and reported to the handler as an error.
        try {
            JSONObject retObj = new JSONObject(result.toString());
            JSONObject resultObject = retObj.getJSONObject("result");
            String token_key = resultObject.getString("token_key");
            String token_secret = resultObject.getString("token_secret");
            router.plugin.onModulePluginSuccessAction(token_key, token_secret, 0);
        }
        catch (Exception e) {
            e.printStackTrace();
            if (router.plugin.mPluginResultHandler != null) {
                // A fixed message is sent here rather than the exception text.
                router.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "bind result parse failed"));
            }
        }
    }
}

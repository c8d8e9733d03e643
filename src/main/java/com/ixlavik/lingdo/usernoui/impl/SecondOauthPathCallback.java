/*
 * Callback for the OAuth request started by SecondOauthPathHandler. A request failure becomes an
 * ERROR result for the handler's loginHandler. On success, token_key and token_secret from the
 * result object go to plugin.onModulePluginSuccessAction with 0 as the third argument.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;

import org.json.JSONObject;

class SecondOauthPathCallback implements RequestCallback {
    /**
     * Supplies both the plugin for the success action and the loginHandler for errors.
     */
    final SecondOauthPathHandler handler;

    SecondOauthPathCallback(SecondOauthPathHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFail(ServerError error) {
        // When loginHandler is null, the failure is dropped.
        if (handler.loginHandler != null) {
            handler.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Expects {"result":{"token_key":...,"token_secret":...}}. Bad JSON or a missing key is
        // reported to the login handler as an error.
        try {
            JSONObject retObj = new JSONObject(result.toString());
            JSONObject resultObject = retObj.getJSONObject("result");
            String token_key = resultObject.getString("token_key");
            String token_secret = resultObject.getString("token_secret");
            handler.plugin.onModulePluginSuccessAction(token_key, token_secret, 0);
        }
        catch (Exception e) {
            e.printStackTrace();
            if (handler.loginHandler != null) {
                // The parse exception's text is what the login handler receives as the message.
                handler.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.toString()));
            }
        }
    }
}

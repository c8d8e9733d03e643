package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * Background task that asks the server for the player id of a user in the current game and reports
 * the answer to an optional handler.
 */
class UserLoginPlugin$31
implements Runnable {
    final /* synthetic */ UserLoginPlugin this$0;
    final /* synthetic */ PluginResultHandler val$handler;
    final /* synthetic */ String val$userId;

    UserLoginPlugin$31(UserLoginPlugin userLoginPlugin, String string, PluginResultHandler pluginResultHandler) {
        this.this$0 = userLoginPlugin;
        this.val$userId = string;
        this.val$handler = pluginResultHandler;
    }

    /**
     * Blocks for up to 15 seconds, so run it off the main thread.
     */
    @Override
    public void run() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("game_id", this.this$0.gameId);
        hashMap.put("uid", this.val$userId);
        // The handler may be null; the request still runs, and the outcome is then only logged.
        String string2 = IdsLingdoConfig.IDSLINGDO_FEED_URL + "account/getPlayerId";
        LogUtil.d("UserLoginPlugin", "checkUid url:" + string2 + ",userId:" + this.val$userId + ",gameid:" + this.this$0.gameId);
        RequestExecutor.RequestBuilder requestBuilder = new RequestExecutor.RequestBuilder();
        requestBuilder.setMethod("POST");
        requestBuilder.setFlags(4353);
        requestBuilder.setTimeout(15000L);
        requestBuilder.setUrl(string2);
        requestBuilder.setParams(hashMap);
        Object object = new ResponseWrapper(requestBuilder.build().makeRequest(RequestExecutor.getHttpClient())).asObject(null);
        LogUtil.d("UserLoginPlugin", "checkUid respon:" + String.valueOf(object));
        // A ServerError or an empty response becomes an ERROR result carrying its text. Any other
        // response becomes OK with the response's string form.
        if (object == null || object instanceof ServerError) {
            ServerError serverError = (ServerError)object;
            if (this.val$handler != null) {
                this.val$handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(serverError)));
                return;
            }
            LogUtil.d("UserLoginPlugin", "checkUid handler is null");
            return;
        }
        if (this.val$handler != null) {
            this.val$handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, object.toString()));
            return;
        }
        LogUtil.d("UserLoginPlugin", "checkUid handler is null");
    }
}

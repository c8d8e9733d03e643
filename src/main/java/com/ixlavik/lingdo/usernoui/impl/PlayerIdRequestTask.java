/*
 * Asks the feed host's account/getPlayerId for the player id of one user id in the plugin's game,
 * and hands the answer to a plugin result handler. The request is built and sent inside run, which
 * uses the reply right away, so the work happens on whatever thread runs this task. An error comes
 * back as an ERROR result and any other reply as OK. With no handler, the result is only logged.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;

class PlayerIdRequestTask
implements Runnable {
    final UserLoginPlugin plugin;
    final PluginResultHandler handler;
    final String userId;

    PlayerIdRequestTask(UserLoginPlugin plugin, String userId, PluginResultHandler handler) {
        this.plugin = plugin;
        this.userId = userId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The plugin's gameId is read when run executes, not when the task is built, so a later
        // change to it is the one sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_id", this.plugin.gameId);
        params.put("uid", this.userId);
        String url = IdsLingdoConfig.IDSLINGDO_FEED_URL + "account/getPlayerId";
        LogUtil.d("UserLoginPlugin", "checkUid url:" + url + ",userId:" + this.userId + ",gameid:" + this.plugin.gameId);
        RequestExecutor.RequestBuilder requestBuilder = new RequestExecutor.RequestBuilder();
        requestBuilder.setMethod("POST");
        requestBuilder.setFlags(4353);
        requestBuilder.setTimeout(15000L);
        requestBuilder.setUrl(url);
        requestBuilder.setParams(params);
        Object response = new ResponseWrapper(requestBuilder.build().makeRequest(RequestExecutor.getHttpClient())).asObject(null);
        LogUtil.d("UserLoginPlugin", "checkUid respon:" + String.valueOf(response));
        // A ServerError or an empty response becomes an ERROR result carrying its text. Any other
        // response becomes OK with the response's string form.
        if (response == null || response instanceof ServerError) {
            // For a null response the cast gives null, and String.valueOf turns it into the
            // message text "null".
            ServerError serverError = (ServerError)response;
            // With a null handler the outcome goes nowhere; only the log line below records it.
            if (this.handler != null) {
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(serverError)));
                return;
            }
            LogUtil.d("UserLoginPlugin", "checkUid handler is null");
            return;
        }
        if (this.handler != null) {
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, response.toString()));
            return;
        }
        LogUtil.d("UserLoginPlugin", "checkUid handler is null");
    }
}

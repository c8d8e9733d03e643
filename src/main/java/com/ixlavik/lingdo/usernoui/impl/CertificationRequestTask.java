/*
 * Builds a POST to card/is_certification from the plugin's current user id, game id and nickname,
 * sends it on the calling thread, and turns the JSON reply's "code" into one PluginResult for the
 * callback. It reads mCurrentUser, mAccount.game and player before any request, so those must
 * already be set. The callback must be non-null, since every outcome is delivered to it.
 */
package com.ixlavik.lingdo.usernoui.impl;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Background task that asks whether the current user has a certification record for the current
 * game.
 */
class CertificationRequestTask
implements Runnable {
    final UserLoginPlugin plugin;
    final PluginResultHandler callback;

    CertificationRequestTask(UserLoginPlugin plugin, PluginResultHandler callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        Log.d("UserLoginPlugin", "requestIsAuthentication uid:" + this.plugin.mCurrentUser.userID + "--game_id:" + this.plugin.mAccount.game.id);
        params.put("uid", this.plugin.mCurrentUser.userID);
        params.put("game_id", this.plugin.mAccount.game.id);
        // Falls back to player.nickname when player.nick_name is null. Both spellings exist on the
        // player object.
        params.put("nick_name", this.plugin.player.nick_name != null ? this.plugin.player.nick_name : this.plugin.player.nickname);
        String url = IdsLingdoConfig.IDSLINGDO_FEED_URL + "card/is_certification";
        Log.d("UserLoginPlugin", "get_certification url:" + url);
        RequestExecutor.RequestBuilder requestBuilder = new RequestExecutor.RequestBuilder();
        requestBuilder.setMethod("POST");
        requestBuilder.setFlags(257);
        // makeRequest blocks the calling thread for up to 30 seconds, so run this off the main
        // thread.
        requestBuilder.setTimeout(30000L);
        requestBuilder.setUrl(url);
        requestBuilder.setParams(params);
        // The result can be null. Then response.toString() below throws inside the try, and the
        // catch reports ERROR.
        Object response = new ResponseWrapper(requestBuilder.build().makeRequest(RequestExecutor.getHttpClient())).asObject(null);
        Log.d("UserLoginPlugin", "requestIsAuthentication respon:" + String.valueOf(response));
        // Code "101" gives OK(true) and "100" gives OK(false). Any other code gives ERROR with
        // "msg". A reply that cannot be parsed gives ERROR as well.
        String code;
        String message;
        try {
            JSONObject json = new JSONObject(response.toString());
            Log.e("UserLoginPlugin", "requestIsAuthentication respon:" + json.toString());
            code = json.getString("code");
            // "msg" is required even on success: a reply of {"code":"101"} without "msg" throws
            // here and ends as ERROR, not OK(true).
            message = json.getString("msg");
        }
        catch (Exception exception) {
            // Unlike a server-side failure, this error's message is the exception's text, such as
            // a JSONException or NullPointerException description.
            this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, exception.toString()));
            return;
        }
        // Codes are compared as strings, so only the exact texts "101" and "100" give an OK
        // result.
        if (code.equals("101")) {
            this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, true));
            return;
        }
        if (code.equals("100")) {
            this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, false));
            return;
        }
        this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}

/*
 * Checks a user's name and card with the server in one blocking POST to card/check_card under
 * IDSLINGDO_FEED_URL. The request carries the plugin's current user id and game id, the
 * URL-encoded name, and the card as Base64 of its UTF-8 bytes. The JSON reply becomes an OK or
 * ERROR PluginResult for the handler given to the constructor.
 */
package com.ixlavik.lingdo.usernoui.impl;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.codec.base64.Base64Encoder;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

class CardCheckRequestTask
implements Runnable {
    final UserLoginPlugin plugin;
    final PluginResultHandler callback;
    final String card;
    final String name;

    CardCheckRequestTask(UserLoginPlugin plugin, String name, String card, PluginResultHandler callback) {
        this.plugin = plugin;
        this.name = name;
        this.card = card;
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Requires mCurrentUser and mAccount.game to be set before run; a null one throws
        // NullPointerException out of run before any request is sent.
        Log.d("UserLoginPlugin", "showAuthentication uid:" + this.plugin.mCurrentUser.userID + "--game_id:" + this.plugin.mAccount.game.id);
        params.put("uid", this.plugin.mCurrentUser.userID);
        params.put("game_id", this.plugin.mAccount.game.id);
        // The one-argument URLEncoder.encode uses the platform default charset, and a space
        // becomes '+', so "Li Wei" is sent as "Li+Wei".
        params.put("name", URLEncoder.encode(this.name));
        try {
            // If the charset lookup throws, the exception is printed and the request goes out with
            // no "card" entry at all.
            params.put("card", new String(new Base64Encoder().encode(this.card.getBytes("utf-8")), "utf-8"));
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }
        String url = IdsLingdoConfig.IDSLINGDO_FEED_URL + "card/check_card";
        Log.d("UserLoginPlugin", "get_certification url:" + url);
        RequestExecutor.RequestBuilder requestBuilder = new RequestExecutor.RequestBuilder();
        requestBuilder.setMethod("POST");
        requestBuilder.setFlags(257);
        // 30000 ms is 30 seconds.
        requestBuilder.setTimeout(30000L);
        requestBuilder.setUrl(url);
        requestBuilder.setParams(params);
        // The POST runs on the calling thread and blocks until it ends, so run this task off the
        // main thread.
        Object response = new ResponseWrapper(requestBuilder.build().makeRequest(RequestExecutor.getHttpClient())).asObject(null);
        Log.d("UserLoginPlugin", "checkCard respon:" + String.valueOf(response));
        // Only code "0" counts as success, and it carries no message. Every other code reports
        // ERROR with the server's "msg". If the reply is empty, not JSON, or lacks "code" or "msg",
        // the callback gets ERROR with no message.
        String code;
        String message;
        try {
            JSONObject json = new JSONObject(response.toString());
            Log.d("UserLoginPlugin", "\u8eab\u4efd\u8ba4\u8bc1\u8fd4\u56de\u7684\u6570\u636e" + json.toString());
            Log.e("UserLoginPlugin", "get_checkCard respon:" + json.toString());
            code = json.getString("code");
            message = json.getString("msg");
        }
        catch (Exception exception) {
            Log.d("UserLoginPlugin", "Exception  code :");
            this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            return;
        }
        // Android's org.json getString turns a numeric code into text, so {"code":0,"msg":""}
        // gives "0" and counts as success just as "0" does.
        if (code.equals("0")) {
            this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        } else {
            this.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, message));
        }
        Log.e("UserLoginPlugin", "code:" + code + "---msg:" + message);
    }
}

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

/**
 * Background task that submits a name and card for identity checking against the current user and
 * game.
 */
class UserLoginPlugin$32
implements Runnable {
    final /* synthetic */ UserLoginPlugin this$0;
    final /* synthetic */ PluginResultHandler val$callback;
    final /* synthetic */ String val$card;
    final /* synthetic */ String val$name;

    UserLoginPlugin$32(UserLoginPlugin userLoginPlugin, String string, String string2, PluginResultHandler pluginResultHandler) {
        this.this$0 = userLoginPlugin;
        this.val$name = string;
        this.val$card = string2;
        this.val$callback = pluginResultHandler;
    }

    /**
     * Needs mCurrentUser and mAccount.game to be set, because both are read before the request is
     * built.
     */
    @Override
    public void run() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Log.d("UserLoginPlugin", "showAuthentication uid:" + this.this$0.mCurrentUser.userID + "--game_id:" + this.this$0.mAccount.game.id);
        hashMap.put("uid", this.this$0.mCurrentUser.userID);
        hashMap.put("game_id", this.this$0.mAccount.game.id);
        // The name is URL-encoded before it goes into the parameter map.
        hashMap.put("name", URLEncoder.encode(this.val$name));
        try {
            // The card is sent as Base64 of its UTF-8 bytes. If that encoding fails, "card" is
            // left out and the request is still sent.
            hashMap.put("card", new String(new Base64Encoder().encode(this.val$card.getBytes("utf-8")), "utf-8"));
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }
        String string2 = IdsLingdoConfig.IDSLINGDO_FEED_URL + "card/check_card";
        Log.d("UserLoginPlugin", "get_certification url:" + string2);
        RequestExecutor.RequestBuilder requestBuilder = new RequestExecutor.RequestBuilder();
        requestBuilder.setMethod("POST");
        requestBuilder.setFlags(257);
        // Waits up to 30 seconds for the reply.
        requestBuilder.setTimeout(30000L);
        requestBuilder.setUrl(string2);
        requestBuilder.setParams(hashMap);
        Object response = new ResponseWrapper(requestBuilder.build().makeRequest(RequestExecutor.getHttpClient())).asObject(null);
        Log.d("UserLoginPlugin", "checkCard respon:" + String.valueOf(response));
        // Only code "0" counts as success, and it carries no message. Every other code reports
        // ERROR with the server's "msg". If the reply is empty, not JSON, or lacks "code" or "msg",
        // the callback gets ERROR with no message.
        String string3;
        String message;
        try {
            JSONObject jSONObject = new JSONObject(response.toString());
            Log.d("UserLoginPlugin", "\u8eab\u4efd\u8ba4\u8bc1\u8fd4\u56de\u7684\u6570\u636e" + jSONObject.toString());
            Log.e("UserLoginPlugin", "get_checkCard respon:" + jSONObject.toString());
            string3 = jSONObject.getString("code");
            message = jSONObject.getString("msg");
        }
        catch (Exception exception) {
            Log.d("UserLoginPlugin", "Exception  code :");
            this.val$callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            return;
        }
        if (string3.equals("0")) {
            this.val$callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        } else {
            this.val$callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, message));
        }
        Log.e("UserLoginPlugin", "code:" + string3 + "---msg:" + message);
    }
}

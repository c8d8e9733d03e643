/*
 * Handles the server's reply to the token-based id lookup. A non-empty result.player_id in the
 * JSON body goes straight to the callback. An HTTP error, an empty id, a missing result object or
 * unparsable JSON each fall back to UdidUtil.resolveUdid with the same callback and per-game file
 * path.
 */
package com.d.a.a.udid;

import android.content.Context;
import android.util.Log;

import com.device.id.sdk.UdidCallback;
import com.device.id.sdk.util.StringUtil;
import com.ixlavik.lingdo.utilities.basic.callback.StringCallback;
import com.ixlavik.lingdo.utilities.basic.exception.BasicException;

import org.json.JSONObject;

final class TokenUdidCallback extends StringCallback {
    
    private Context context;
    private String udidFilePath;
    private UdidCallback callback;
    
    TokenUdidCallback(UdidCallback callback, Context context, String udidFilePath) {
        this.callback = callback;
        this.context = context;
        this.udidFilePath = udidFilePath;
    }
    
    @Override
    public final void onError(BasicException e, int id) {
        Log.d("BasicCallback", " getUdidForToken onFail:" + e.getResult() + "msg:" + e.getDesc());
        UdidUtil.resolveUdid(context, udidFilePath, callback);
    }

    @Override
    public final void onResponse(String response, int id) {
        String reString = (String) response;
        try {
            Log.d("BasicCallback", " getUdidForToken onSuccess:" + reString);
            JSONObject jsObj = new JSONObject( reString.toString() );
            // getJSONObject throws when result is absent, which lands in the catch below;
            // optString returns an empty string for a missing player_id, which takes the else
            // branch instead.
            String tokenUserId = jsObj.getJSONObject( "result" ).optString( "player_id" );
            if (!StringUtil.isEmpty(tokenUserId)) {
                callback.onSuccess(tokenUserId);
            } else {
                UdidUtil.resolveUdid(context, udidFilePath, callback);
            }
        } catch (Exception e) {
            Log.d("BasicCallback", " getUdidForToken onFail:");
            UdidUtil.resolveUdid(context, udidFilePath, callback);
        }
    }
}

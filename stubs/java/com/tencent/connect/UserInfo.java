package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's user info call (the SDK is not served by any registry): called
 * members only. The device's QQ user has a plain profile named after its open id.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(100030, "not logged in", null));
            return;
        }
        try {
            final JSONObject info = new JSONObject().put("ret", 0).put("msg", "")
                    .put("nickname", "QQ" + token.getOpenId().substring(0, 6)).put("gender", "男")
                    .put("figureurl_qq_2", "").put("city", "").put("province", "").put("year", "");
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(info);
                }
            });
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}

package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ open SDK (not served by any registry): called members only. No QQ app is
 * on this host to ask, so this device's QQ user (one open id per installation, kept in the SDK's
 * preferences) authorizes at once: login answers its open id, a new access token and pf, as the
 * QQ app would through onActivityResult. A share is handed to mobile QQ (an mqqapi://share link
 * started for a result, the share's fields as extras) and mobile QQ's answer is read back by
 * onActivityResultData: RESULT_OK with "ret" 0 is sent, another "ret" an error with "msg",
 * RESULT_CANCELED a cancel. Login answers come on the main thread.
 */
public class Tencent {

    private static final String PREFS = "qq_open_sdk";
    private static final String EXPIRES_IN = "7776000";
    public static final String MOBILE_QQ = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;

    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext();
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Hands mobile QQ's answer to a share on to the share's listener; logins answer at once. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.getIntExtra("ret", -1) != 0) {
            listener.onError(new UiError(data.getIntExtra("ret", -1), data.getStringExtra("msg"), null));
        } else {
            try {
                listener.onComplete(new JSONObject().put("ret", 0));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        }
        return true;
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openId).commit();
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        token.setOpenId(openId);
        token.setAccessToken(accessToken, EXPIRES_IN);
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0).put("openid", openId).put("access_token", accessToken).put("pay_token", accessToken)
                    .put("expires_in", EXPIRES_IN).put("pf", "openmobile_android").put("pfkey", "").put("msg", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        token.setOpenId(null);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://share/to_fri?src_type=app&version=1"))
                .setPackage(MOBILE_QQ).putExtras(params).putExtra("app_id", token.getAppId());
        try {
            activity.startActivityForResult(share, REQUEST_QQ_SHARE);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "mobile QQ is not installed", null));
        }
    }

    static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

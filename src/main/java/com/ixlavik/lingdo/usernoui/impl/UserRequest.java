package com.ixlavik.lingdo.usernoui.impl;

import android.text.TextUtils;

import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.usernoui.bean.PlayerGroup;
import com.ixlavik.lingdo.usernoui.bean.PrivacyInfo;
import com.ixlavik.lingdo.usernoui.bean.SocialLoginId;

import java.util.HashMap;

/**
 * Static helpers that each queue one background request through RequestExecutor. Results arrive
 * only through the given callback.
 */
public final class UserRequest {
    /**
     * Sends the phone number and a type value as GET parameters to accounts/getCode.
     */
    public static void getCode(String string, String string2, RequestCallback requestCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("phone", string);
        hashMap.put("type", string2);
        RequestExecutor.makeRequestInBackground("GET", "accounts/getCode", hashMap, 256, null, requestCallback);
    }

    /**
     * "extraInfo" is sent only when non-empty, so null and "" both leave it out. "sign_version" is
     * always "0".
     */
    public static void getOpenIdAndSessionId(String string, String string2, RequestCallback requestCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("player_id", string);
        if (!TextUtils.isEmpty(string2)) {
            hashMap.put("extraInfo", string2);
        }
        hashMap.put("sign_version", "0");
        RequestExecutor.makeRequestInBackground("POST", "account/openid_sessionid", hashMap, 4353, SocialLoginId.class, requestCallback);
    }

    /**
     * Sends no parameters. The response is mapped to UserLoginPlugin.Grade.
     */
    public static void getPlayerGrade(RequestCallback requestCallback) {
        RequestExecutor.makeRequestInBackground("GET", "game/v2/get_player_grade", null, 257, UserLoginPlugin.Grade.class, requestCallback);
    }

    /**
     * Sends no parameters. The response is mapped to PlayerGroup.
     */
    public static void getPlayerGroup(RequestCallback requestCallback) {
        RequestExecutor.makeRequestInBackground("GET", "/get_player_payment_group", null, 4353, PlayerGroup.class, requestCallback);
    }

    /**
     * A POST with no parameters. The response is mapped to PrivacyInfo.
     */
    public static void getPrivacy(RequestCallback requestCallback) {
        RequestExecutor.makeRequestInBackground("POST", "accounts/getPrivacy", null, 4353, PrivacyInfo.class, requestCallback);
    }
}

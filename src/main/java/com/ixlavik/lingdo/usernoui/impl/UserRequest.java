/*
 * Gathers static entry points for user-account requests, each answering through a RequestCallback.
 * Some hand a path, parameters, flags and an optional result class to
 * RequestExecutor.makeRequestInBackground. The two account lookups go through accountRequest,
 * which adds shared parameters and unwraps the JSON reply. The rest build a task on
 * UserLoginPlugin.getInstance() and call run() on the calling thread, with handlerFor turning the
 * task's PluginResult into a callback call; those tasks therefore read whatever plugin state is
 * current at the time of the call.
 */
package com.ixlavik.lingdo.usernoui.impl;

import android.text.TextUtils;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.usernoui.bean.PlayerGroup;
import com.ixlavik.lingdo.usernoui.bean.PrivacyInfo;
import com.ixlavik.lingdo.usernoui.bean.SocialLoginId;

import org.json.JSONObject;

import java.util.HashMap;

public final class UserRequest {
    /**
     * Sends phone and type as a GET to accounts/getCode, with null as the result class.
     */
    public static void getCode(String string, String string2, RequestCallback requestCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("phone", string);
        hashMap.put("type", string2);
        RequestExecutor.makeRequestInBackground("GET", "accounts/getCode", hashMap, 256, null, requestCallback);
    }

    /**
     * player_id is always sent, but extraInfo only when non-empty, so null and "" both leave it
     * out. The reply is read as SocialLoginId.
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

    public static void getPlayerGrade(RequestCallback requestCallback) {
        // Takes no parameters; the reply is read as UserLoginPlugin.Grade.
        RequestExecutor.makeRequestInBackground("GET", "game/v2/get_player_grade", null, 257, UserLoginPlugin.Grade.class, requestCallback);
    }

    public static void getPlayerGroup(RequestCallback requestCallback) {
        // Takes no parameters; the reply is read as PlayerGroup.
        RequestExecutor.makeRequestInBackground("GET", "/get_player_payment_group", null, 4353, PlayerGroup.class, requestCallback);
    }

    public static void getPrivacy(RequestCallback requestCallback) {
        // A POST with no parameters; the reply is read as PrivacyInfo.
        RequestExecutor.makeRequestInBackground("POST", "accounts/getPrivacy", null, 4353, PrivacyInfo.class, requestCallback);
    }

    /**
     * Registers a player (RegisterRequestTask): a mobile with its code for type "3", otherwise a
     * nickname; the answer is the new account's RegisterInfo. Blocks, so run it off the main thread.
     */
    public static void registerUser(String userName, String password, String code, String type, RequestCallback callback) {
        // The task takes its arguments in a different order from this method: type first, then
        // userName, code and password.
        new RegisterRequestTask(UserLoginPlugin.getInstance(), type, userName, code, password, callback).run();
    }

    /** The signed-in player's account (account/verify_credentials), as its result JSON object. */
    public static void userAutoLoginGame(RequestCallback callback) {
        accountRequest("account/verify_credentials", callback);
    }

    /** The signed-in player's basic account (account/basic_info), as its result JSON object. */
    public static void userLoginGame(RequestCallback callback) {
        accountRequest("account/basic_info", callback);
    }

    /** The verify-code picture (VerifyCodeFetchTask), a Bitmap. Blocks. */
    public static void getVerifyCode(RequestCallback callback) {
        new VerifyCodeFetchTask(UserLoginPlugin.getInstance(), handlerFor(callback)).run();
    }

    /** Ends the last player's session (LogoutRequestTask). Blocks. */
    public static void ledouLogout(RequestCallback callback) {
        new LogoutRequestTask(UserLoginPlugin.getInstance(), handlerFor(callback)).run();
    }

    /** Verifies the player's real name and id card (CardCheckRequestTask). Blocks. */
    public static void getAuthentication(String name, String card, RequestCallback callback) {
        new CardCheckRequestTask(UserLoginPlugin.getInstance(), name, card, handlerFor(callback)).run();
    }

    /** Whether the player's real name is verified (CertificationRequestTask): true or false. Blocks. */
    public static void getIsAuthentication(RequestCallback callback) {
        new CertificationRequestTask(UserLoginPlugin.getInstance(), handlerFor(callback)).run();
    }

    /**
     * Sends fixed values for sdk_version "2.0", init "1" and sign_version "0", together with the
     * app's version name and the channel id from IdsLingdoCache.
     */
    private static void accountRequest(String path, final RequestCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sdk_version", "2.0");
        params.put("game_version", ContextUtil.getVersionName(IdsLingdoCache.get().getApplicationContext()));
        params.put("channel_id", IdsLingdoCache.get().getChannelId());
        params.put("init", "1");
        params.put("sign_version", "0");
        RequestExecutor.makeRequestInBackground("GET", path, params, 257, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                JSONObject result;
                try {
                    JSONObject json = new JSONObject(String.valueOf(response));
                    // A reply with a "result" member yields that object, otherwise the whole
                    // object, so {"result":{"uid":"7"}} gives {"uid":"7"}. If "result" is not an
                    // object, getJSONObject throws, and the caller gets PARSE_JSON_OBJECT_ERROR.
                    result = json.has("result") ? json.getJSONObject("result") : json;
                } catch (Exception e) {
                    callback.onFail(ResponseWrapper.PARSE_JSON_OBJECT_ERROR);
                    return;
                }
                // This call sits outside the try, so an exception from the caller's onSuccess is
                // not caught and then reported a second time as a parse failure.
                callback.onSuccess(result);
            }

            @Override
            public void onFail(ServerError error) {
                callback.onFail(error);
            }
        });
    }

    /** A task's plug-in result as the request's answer: a success, or its error. */
    private static PluginResultHandler handlerFor(final RequestCallback callback) {
        return new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if (result.isSuccess()) {
                    callback.onSuccess(result.getRawMessage());
                } else if (result.getRawMessage() instanceof ServerError) {
                    callback.onFail((ServerError) result.getRawMessage());
                } else {
                    ServerError error = new ServerError();
                    error.err_detail = result.getMessage();
                    callback.onFail(error);
                }
            }
        };
    }
}

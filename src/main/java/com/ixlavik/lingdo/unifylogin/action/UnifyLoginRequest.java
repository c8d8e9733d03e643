package com.ixlavik.lingdo.unifylogin.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.bean.LoginType;
import com.ixlavik.lingdo.unifylogin.bean.SocialLoginId;
import com.ixlavik.lingdo.unifylogin.bean.SwitchInfo;
import com.ixlavik.lingdo.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.lingdo.unifylogin.tools.AgreementCache;
import com.ixlavik.lingdo.unifylogin.tools.LocalAccounts;
import com.ixlavik.lingdo.unifylogin.tools.RequestHelper;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.SwitchManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in service's calls. Each posts a JSON body (through RequestHelper, signed with the
 * player's token) to the unify login host and answers on the main thread: {"code":0, "result":..}
 * is a success, any other code a failure with that code and the answer's text. A login or a token
 * check that succeeds fills LoginSession, keeps the token (cache and prefs "user") and adds the
 * account to LocalAccounts before the caller hears of it.
 */
public class UnifyLoginRequest {

    private static UnifyLoginRequest instance;

    /** An answer of the service: its code, text and result. */
    public static class Response {
        public int code = -1;
        public String desc;
        public Object result;
    }

    public static synchronized UnifyLoginRequest getInstance() {
        if (instance == null) {
            instance = new UnifyLoginRequest();
        }
        return instance;
    }

    private UnifyLoginRequest() {
    }

    /** Logs in with args (login_type and what that type needs). */
    public void accountlogin(Map<String, String> args, RequestCallback2 callback) {
        accountlogin(args, false, callback);
    }

    /** isRetrieve asks the service to give the phone back to its own account (is_retrieve=1). */
    public void accountlogin(final Map<String, String> args, boolean isRetrieve, final RequestCallback2 callback) {
        Map<String, String> params = new HashMap<String, String>(args);
        if (isRetrieve) {
            params.put("is_retrieve", "1");
        }
        post("account/login", params, new Answer(callback) {
            @Override
            void onResult(JSONObject result) {
                saveLoginResult(result, LoginType.valueOf(args.get("login_type")).getValue());
            }
        });
    }

    /** Sends an SMS code of the given type (CodeType name) to the phone. */
    public void accountGetcode(String type, String phone, RequestCallback2 callback) {
        accountGetcode(type, false, phone, callback);
    }

    /** extend asks for a code that moves the phone from the account it is bound to. */
    public void accountGetcode(String type, boolean extend, String phone, RequestCallback2 callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("mobile", phone);
        if (extend) {
            params.put("bind_replace", "1");
        }
        post("account/getcode", params, new Answer(callback));
    }

    /** Binds {mobile, code} to the signed-in account. */
    public void accountBind(Map<String, String> params, RequestCallback2 callback) {
        post("account/bind", params, new Answer(callback));
    }

    /** Verifies the real name {name, card, card_type}. */
    public void accountRealName(Map<String, String> params, RequestCallback2 callback) {
        post("account/realname", params, new Answer(callback));
    }

    /** Sets the password {password}, or changes it {old_password, password}. */
    public void accountUpdataPasswd(HashMap<String, String> params, RequestCallback2 callback) {
        post("account/update_password", params, new Answer(callback) {
            @Override
            void onResult(JSONObject result) {
                setHasPassword();
            }
        });
    }

    /** Sets a new password {mobile, code, password} for a phone's account. */
    public void accountresetPassword(HashMap<String, String> params, RequestCallback2 callback) {
        post("account/reset_password", params, new Answer(callback) {
            @Override
            void onResult(JSONObject result) {
                setHasPassword();
            }
        });
    }

    /** Checks a code {mobile, code} without using it up. */
    public void accountcheckcode(Map<String, String> params, RequestCallback2 callback) {
        post("account/checkcode", params, new Answer(callback));
    }

    /** Checks that the player owns the phone bound to the account. */
    public void accountCheckBind(String phone, String code, RequestCallback2 callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("code", code);
        post("account/check_bind", params, new Answer(callback));
    }

    /** Replaces the account's phone with a new one and its code. */
    public void accountReplacephone(String nudid, String phone, String code, RequestCallback2 callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", nudid);
        params.put("mobile", phone);
        params.put("code", code);
        post("account/replace_phone", params, new Answer(callback));
    }

    /** Stores the profile (nickname, avatar_url, gender ...) taken from WeChat or QQ. */
    public void accountUpdateProfile(HashMap<String, String> params, RequestCallback2 callback) {
        post("account/update_profile", params, new Answer(callback));
    }

    /** Fetches the user agreement {content, version} into AgreementCache. */
    public void accountagreement(RequestCallback2 callback) {
        post("account/agreement", null, new Answer(callback) {
            @Override
            void onResult(JSONObject result) {
                AgreementCache.cache = new Gson().fromJson(result.toString(), AgreementCache.Result.class);
                AgreementCache.saveAgreementToLocal();
            }
        });
    }

    /** Checks the stored token; on success the session holds its account again. */
    public void verifyCredentials(Map<String, String> params, RequestCallback2 callback) {
        post("account/verify_credentials", params, new Answer(callback) {
            @Override
            void onResult(JSONObject result) {
                saveLoginResult(result, -1);
            }
        });
    }

    /** Fetches the game's switches (SwitchInfo) into SwitchManager. */
    public void consoleSwitch(Map<String, String> params, RequestCallback2 callback) {
        post("console/switch", params, new Answer(callback) {
            @Override
            void onResult(JSONObject result) {
                SwitchManager.getInstance().setSwitchInfo(new Gson().fromJson(result.toString(), SwitchInfo.class));
            }
        });
    }

    /** Succeeds when the service counts the player as one to ask to secure the account. */
    public void checkisWorthUser(RequestCallback2 callback) {
        post("account/is_worth_user", null, new Answer(callback));
    }

    /** Keeps a token and the login type it came from (prefs "user" and the cache). */
    public static void saveToken(int type, String token, String secret) {
        UnifyLoginCache cache = UnifyLoginCache.get();
        cache.setAccessToken(token);
        cache.setTokenSecret(secret);
        UserHelper helper = new UserHelper(cache.getmActivity());
        helper.saveTokenAndSecret(token, secret);
        if (type != -1) {
            helper.saveLoginType(type);
        }
    }

    /** Reads a failure's text: its code and desc; a text that is no answer is the desc itself. */
    public Response getResult(String text) {
        Response response = new Response();
        try {
            JSONObject json = new JSONObject(text);
            response.code = json.optInt("code", -1);
            response.desc = json.optString("desc");
            response.result = json.opt("result");
        } catch (Exception e) {
            response.desc = text;
        }
        return response;
    }

    private void saveLoginResult(JSONObject result, int loginType) {
        Gson gson = new Gson();
        UnifyLoginResult loginResult = gson.fromJson(result.toString(), UnifyLoginResult.class);
        LoginSession.getInstance().setLoginResult(loginResult);
        LoginSession.getInstance().setSocialLoginId(gson.fromJson(result.toString(), SocialLoginId.class));
        if (!TextUtils.isEmpty(loginResult.token_key)) {
            saveToken(loginType, loginResult.token_key, loginResult.tokenSecret);
        }
        UserHelper helper = new UserHelper(UnifyLoginCache.get().getmActivity());
        helper.saveUser(loginResult.getNickName(), loginResult.player == null ? null : loginResult.player.player_id);
        LocalAccounts.getInstance().addAccountToLocal(loginResult);
    }

    private void setHasPassword() {
        UnifyLoginResult result = LoginSession.getInstance().getLoginResult();
        if (result != null && result.account != null) {
            result.account.has_password = true;
        }
    }

    private void post(String path, Map<String, String> params, Answer answer) {
        Map<String, String> body = new HashMap<String, String>();
        if (params != null) {
            body.putAll(params);
        }
        UnifyLoginCache cache = UnifyLoginCache.get();
        body.put("app_key", cache.getConsumerKey());
        body.put("game_id", cache.getGameId());
        body.put("channel_id", cache.getChannel());
        body.put("sdk_version", cache.getSdkVersion());
        RequestHelper.stringRequest(IdsLingdoConfig.IDSKPPW_UNOL_URL + path, body, answer);
    }

    /**
     * Turns an answer into the caller's success or failure; onResult first keeps what a success
     * brings.
     */
    private static class Answer implements RequestCallback2 {
        private final RequestCallback2 callback;

        Answer(RequestCallback2 callback) {
            this.callback = callback;
        }

        void onResult(JSONObject result) {
        }

        @Override
        public void onSuccess(int code, Object data) {
            int answerCode;
            JSONObject json;
            try {
                json = new JSONObject(String.valueOf(data));
                answerCode = json.optInt("code", -1);
            } catch (Exception e) {
                onFail(-1, data);
                return;
            }
            if (answerCode != 0) {
                onFail(answerCode, data);
                return;
            }
            JSONObject result = json.optJSONObject("result");
            if (result != null) {
                onResult(result);
            }
            if (callback != null) {
                callback.onSuccess(answerCode, data);
            }
        }

        @Override
        public void onFail(int code, Object data) {
            if (callback != null) {
                callback.onFail(code, data);
            }
        }
    }
}

/*
 * Implements the SDK's user interface by passing each call to the unify login interface from
 * IdsLingdo. Where the caller gives no activity, it uses the activity IdsLingdoCache holds as
 * current. Login calls go through user(), which turns a UnifyUserInfo success into a UserInfo, or
 * for login() into a JsonObjectData of the same fields. Login state comes from LoginSession, whose
 * login result the sign-in requests fill; isLogin, isAuthentication and queryMinor all depend on
 * it.
 */
package com.ixlavik.lingdo.unify.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.UnifyLoginInterface;
import com.ixlavik.lingdo.interfaces.UserInterface;
import com.ixlavik.lingdo.lib.common.UnifyUserInfo;
import com.ixlavik.lingdo.lib.common.UserInfo;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.json.data.JsonObjectData;
import com.ixlavik.lingdo.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.bean.Account;
import com.ixlavik.lingdo.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The "user" plug-in: the SDK's own account screens and calls (IdsLingdo.login, logout,
 * changeAccount, account and phone login, auto login, real name and minor query, phone binding,
 * agreement and user centre), made by the unify login plug-in. A login answers OK with the user: as the JSON
 * data IdsLingdo.login reads, or as a UserInfo for the account, phone and auto logins.
 */
public class UnifyUserPlugin extends Plugin implements UserInterface {

    private Bundle extraBundle;

    /**
     * Nothing is set up here, because each call fetches the unify login interface from IdsLingdo
     * when it runs.
     */
    @Override
    protected void onInitialize(Context context) {
    }

    private static UnifyLoginInterface unify() {
        return IdsLingdo.getUnifyLoginInterface();
    }

    /**
     * The current activity is read at the moment of each call, not stored.
     */
    private static Activity activity() {
        return IdsLingdoCache.get().getCurrentActivity();
    }

    @Override
    public void login(Activity activity, PluginResultHandler handler) {
        // login() alone asks user() for JsonObjectData, the form IdsLingdo.login reads.
        // accountLogin (type 7), phoneLogin (5) and autoLogin (2) receive a UserInfo instead.
        unify().login(activity, new HashMap<String, Object>(), 3, user(handler, true));
    }

    @Override
    public void changeAccountCharacter(Activity activity, PluginResultHandler handler) {
        unify().switchAccountUnify(activity, handler);
    }

    @Override
    public void logout(Activity activity, final IdsLingdo.LoginListener listener) {
        unify().logoutUnify(activity, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                // Only WAIT counts as a finished logout and reaches onSuccess(null). Any other
                // status, OK included, goes to onFailed with code 0 and the result's message.
                if (result.getStatus() == PluginResult.Status.WAIT) {
                    listener.onSuccess(null);
                } else {
                    listener.onFailed(0, result.getMessage());
                }
            }
        });
    }

    @Override
    public void accountLogin(HashMap<String, String> variables, PluginResultHandler handler) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The caller's loginName and loginPassword become the username and password fields, and a
        // missing key is sent as null.
        params.put("username", variables.get("loginName"));
        params.put("password", variables.get("loginPassword"));
        unify().login(activity(), params, 7, user(handler, false));
    }

    @Override
    public void phoneLogin(HashMap<String, String> variables, PluginResultHandler handler) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The caller's phone becomes the mobile field; code keeps its name.
        params.put("mobile", variables.get("phone"));
        params.put("code", variables.get("code"));
        unify().login(activity(), params, 5, user(handler, false));
    }

    @Override
    public void getVerificationCode(HashMap<String, String> variables, PluginResultHandler handler) {
        unify().getVerificationCodeUnify(activity(), variables.get("phone"), variables.get("type"), handler);
    }

    @Override
    public void autoLogin(PluginResultHandler handler) {
        // Auto login passes null parameters, where login() passes an empty map.
        unify().login(activity(), null, 2, user(handler, false));
    }

    /** The unify login shows no third-party bind float, so there is none to close. */
    @Override
    public void closeThirdpartyBind(int type) {
    }

    @Override
    public boolean isLogin() {
        // A user counts as logged in exactly while LoginSession holds a login result, which a
        // successful account/login or verify_credentials request stores.
        return LoginSession.getInstance().getLoginResult() != null;
    }

    /** The signed-in user as JSON (UnifyUserInfo). */
    @Override
    public void getUserStatus(final PluginResultHandler handler) {
        unify().getUserAccountUnify(activity(), new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                // Only an OK answer is rewritten, its raw message turned into JSON by Gson. Any
                // other status reaches the caller untouched.
                handler.onHandlePluginResult(result.getStatus() == PluginResult.Status.OK
                        ? new PluginResult(PluginResult.Status.OK, new Gson().toJson(result.getRawMessage())) : result);
            }
        });
    }

    /** Whether the signed-in player's real name is verified: OK with true or false. */
    @Override
    public void isAuthentication(PluginResultHandler handler) {
        UnifyLoginResult result = LoginSession.getInstance().getLoginResult();
        if (result == null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "not logged in"));
        } else {
            // A non-empty real_name counts as verified, and the OK result carries a Boolean, not
            // text.
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, !TextUtils.isEmpty(result.account.real_name)));
        }
    }

    @Override
    public void showAuthentication(String name, String idNumber, PluginResultHandler handler) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        params.put("card", idNumber);
        params.put("card_type", "1");
        unify().verifyID(activity(), params, handler);
    }

    @Override
    public void showAuthenticationView(Activity activity, PluginResultHandler handler) {
        // orNothing lets the unify side call its handler without a null check.
        unify().verifyIDViewUnify(activity, orNothing(handler));
    }

    @Override
    public void showBindPhone(Activity activity, PluginResultHandler handler) {
        unify().showBindPhoneDialog(activity, orNothing(handler));
    }

    /** WeChat and QQ profiles are bound from the user centre. */
    @Override
    public void thirdpartyBind(Activity activity, PluginResultHandler handler) {
        unify().showUserCenterUnify(activity, orNothing(handler));
    }

    @Override
    public void showUserAgreementView(Activity activity, PluginResultHandler handler) {
        unify().showUserAgreementViewUnify(activity, orNothing(handler));
    }

    @Override
    public void showUserCenterView(Activity activity, PluginResultHandler handler) {
        unify().showUserCenterUnify(activity, orNothing(handler));
    }

    @Override
    public void setExtraBundle(Bundle bundle) {
        extraBundle = bundle;
    }

    /**
     * Whether the signed-in player is a minor, by the real name the sign-in service holds (the
     * account its token check gives): OK with "true" or "false".
     */
    @Override
    public void queryMinor(final PluginResultHandler handler) {
        // With no session there is nothing to ask about, so the caller gets ERROR before any
        // request is sent.
        if (!isLogin()) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no birth date kept"));
            return;
        }
        UnifyLoginHelper.getInstance().getAccountInfo(new RequestCallback2() {
            @Override
            public void onSuccess(int code, Object data) {
                // The account is read from LoginSession rather than from data. This relies on the
                // request having stored the refreshed login result before this callback runs. An
                // empty real_name gives ERROR; otherwise is_minor gives OK with "true" or "false".
                Account account = LoginSession.getInstance().getLoginResult().account;
                handler.onHandlePluginResult(TextUtils.isEmpty(account.real_name)
                        ? new PluginResult(PluginResult.Status.ERROR, "no birth date kept")
                        : new PluginResult(PluginResult.Status.OK, String.valueOf(account.is_minor)));
            }

            @Override
            public void onFail(int code, Object data) {
                // A null data becomes the text "null".
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(data)));
            }
        });
    }

    private static PluginResultHandler orNothing(PluginResultHandler handler) {
        // A null handler is replaced by one that ignores every result, so callers may pass none.
        return handler != null ? handler : new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
            }
        };
    }

    /** A unify login's OK result (UnifyUserInfo) as the user the caller reads; others as they are. */
    private static PluginResultHandler user(final PluginResultHandler handler, final boolean asData) {
        return new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                // Failures, and OK results whose raw message is not a UnifyUserInfo, are passed
                // through unchanged.
                if (result.getStatus() != PluginResult.Status.OK || !(result.getRawMessage() instanceof UnifyUserInfo)) {
                    handler.onHandlePluginResult(result);
                    return;
                }
                UnifyUserInfo unify = (UnifyUserInfo) result.getRawMessage();
                UserInfo info = new UserInfo();
                info.gameId = unify.getGame_info().getGame_id();
                info.openId = unify.getOpenId();
                info.sessionId = unify.getSessionId();
                info.playerId = unify.account_info.getPlayer_id();
                info.nickName = unify.account_info.getNick_name();
                info.avatarUrl = unify.account_info.getAvatar_url();
                info.gender = unify.account_info.getGender();
                info.hasBind = unify.account_info.getBind();
                // A flag is 1 when the field has text and 0 otherwise; an empty or null mobile
                // gives hasMobile 0.
                info.hasMobile = TextUtils.isEmpty(unify.account_info.getMobile()) ? 0 : 1;
                info.hasCard = TextUtils.isEmpty(unify.account_info.getRead_name()) ? 0 : 1;
                Object message = info;
                if (asData) {
                    JSONObject json = new JSONObject();
                    try {
                        // Every key is snake_case except playerId; readers of this JSON must use
                        // that exact spelling.
                        json.put("game_id", info.gameId).put("open_id", info.openId).put("session_id", info.sessionId)
                                .put("has_mobile", info.hasMobile).put("has_card", info.hasCard)
                                .put("nick_name", info.nickName).put("avatar_url", info.avatarUrl)
                                .put("gender", info.gender).put("playerId", info.playerId);
                    } catch (JSONException e) {
                        // On a JSONException, the object keeps the fields put before the failure
                        // and is still sent as OK.
                        e.printStackTrace();
                    }
                    message = new JsonObjectData(json);
                }
                // The caller receives a UserInfo, or for login() the JsonObjectData built above.
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, message));
            }
        };
    }
}

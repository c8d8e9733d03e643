/*
 * Declares a login plug-in without its own screens. The host forwards activity lifecycle, intents
 * and activity results to it, and calls it for social and automatic login, verification, real name
 * and raw requests. Most calls report to a PluginResultHandler, while getExtendValue and
 * getAccountList answer synchronously.
 */
package com.ixlavik.lingdo.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The login plug-in without UI ("noUi"): social (QQ, WeChat, Weibo) set-up and login, auto login,
 * account values, real name, verify code, requests on the user's behalf, and the activity
 * lifecycle it needs.
 */
public interface UserLoginInterface extends PluginInterface {
    /**
     * onRestart takes a Context, and onNewIntent and onActivityResult take no Activity, unlike the
     * other lifecycle hooks.
     */
    void onCreate(Activity activity);

    void onRestart(Context context);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Has no handler, so nothing reports whether the set-up worked.
     */
    void socialInit(Activity activity, HashMap<String, Object> params);

    /**
     * channel is an int passed through unchanged, with extra values in params.
     */
    void socialLogin(Activity activity, int channel, HashMap<String, Object> params, PluginResultHandler handler);

    void socialLogout(Context context, PluginResultHandler handler);

    void autoLogin(PluginResultHandler handler);

    void checkGameUid(String playerId, PluginResultHandler handler);

    void getVerifyCode(PluginResultHandler handler);

    void getQQWXUserInfo(PluginResultHandler handler);

    void ledouNoUiAccountLogout(PluginResultHandler handler);

    void showAuthentication(String realName, String personCard, PluginResultHandler handler);

    void isAuthentication(PluginResultHandler handler);

    /**
     * Returns an untyped Object, so the caller must cast it to whatever type the key holds.
     */
    Object getExtendValue(String key);

    ArrayList<String> getAccountList();

    /**
     * post and get take an action name and an Object-valued map and differ only in name; both
     * report to the handler.
     */
    void post(String action, HashMap<String, Object> param, PluginResultHandler handler);

    void get(String action, HashMap<String, Object> param, PluginResultHandler handler);
}

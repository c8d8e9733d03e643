/*
 * Declares a login plug-in that the host drives in two ways. Activity lifecycle and result
 * callbacks are forwarded to it from the game's activity, and account operations each take the
 * current Activity and report to a PluginResultHandler. setUserdataTypeUnify is the only call that
 * returns without a handler and takes a plain int. Parameter maps are HashMap<String, Object>, so
 * this interface fixes neither their keys nor their value types.
 */
package com.ixlavik.lingdo.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * The unify login plug-in ("unifylogin"): login of every type, account and phone calls, real-name
 * and user-centre views. Results come to the PluginResultHandler of each call.
 */
public interface UnifyLoginInterface extends PluginInterface {

    /** What a caller of logoutUnify learns. */
    interface LoginListener {
        /**
         * onSuccess carries an open id and a member token, onFailed a message, and onLogout no
         * arguments at all.
         */
        void onSuccess(String openId, String memberToken);

        void onFailed(String msg);

        void onLogout();
    }

    /**
     * These hooks mirror the Activity callbacks, but onRestart takes only a Context where the
     * others take an Activity.
     */
    void onCreate(Activity activity);

    void onRestart(Context context);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * onActivityResult and onNewIntent carry no Activity argument, unlike the other forwarded
     * hooks.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Besides the params map, an int type is passed through unchanged, and the outcome goes only
     * to the handler.
     */
    void login(Activity activity, HashMap<String, Object> params, int type, PluginResultHandler handler);

    void switchAccountUnify(Activity activity, PluginResultHandler handler);

    void logoutUnify(Activity activity, PluginResultHandler handler);

    void getUserAccountUnify(Activity activity, PluginResultHandler handler);

    void setmUserTaskCallback(Activity activity, PluginResultHandler handler);

    void bindPhone(Activity activity, HashMap<String, Object> params, PluginResultHandler handler);

    void showBindPhoneDialog(Activity activity, PluginResultHandler handler);

    void showUserAgreementViewUnify(Activity activity, PluginResultHandler handler);

    void showUserCenterUnify(Activity activity, PluginResultHandler handler);

    /**
     * mobile and type are both plain strings, and this interface does not fix how type is
     * interpreted.
     */
    void getVerificationCodeUnify(Activity activity, String mobile, String type, PluginResultHandler handler);

    void setPassword(Activity activity, HashMap<String, Object> params, PluginResultHandler handler);

    void verifyID(Activity activity, HashMap<String, Object> params, PluginResultHandler handler);

    void verifyIDViewUnify(Activity activity, PluginResultHandler handler);

    /**
     * Takes no Activity and no handler, so no result is reported back for it.
     */
    void setUserdataTypeUnify(int type);

    void showAlertPopUpUnify(Activity activity, PluginResultHandler handler);
}

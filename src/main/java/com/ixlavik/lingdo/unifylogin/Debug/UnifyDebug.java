package com.ixlavik.lingdo.unifylogin.Debug;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.lingdo.unifylogin.tools.helper.CallbackManager;

import java.util.HashMap;

/**
 * The login SDK's debug mode (UnifyLoginApi.openDebugMode): logins skip the dialogs and the token
 * checks and sign in as a guest after the given response time.
 */
public class UnifyDebug {

    private static UnifyDebug instance;
    private static boolean debug;
    private int responseTime;

    public static synchronized UnifyDebug getInstance() {
        if (instance == null) {
            instance = new UnifyDebug();
        }
        return instance;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Turns debug mode on; each login answers after responseTime milliseconds. */
    public void setDebugModel(int responseTime) {
        this.responseTime = responseTime;
        debug = true;
    }

    public void login(final Activity activity, HashMap<String, Object> params) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UnifyLoginHelper.getInstance().guestLogin(activity, false, CallbackManager.getInstance().getListener());
            }
        }, responseTime);
    }
}

/*
 * Stores the activity, login method, parameters and callback until run, which finds the "noUi"
 * plug-in and passes all but the callback to socialLogin, with a SocialLoginResultHandler built on
 * this task instead.
 */
package com.dorribex.android;

import android.app.Activity;

import com.dorribex.android.DorriBex.IxlavikCallback;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;

import java.util.HashMap;

/**
 * Logs in with a social account through the "noUi" plug-in for DorriBex.socialLogin.
 */
final class SocialLoginTask implements Runnable {
    final Activity activity;
    /**
     * An int handed to socialLogin unchanged; its meaning lies with the plug-in.
     */
    final int method;
    final HashMap<String, Object> params;
    final IxlavikCallback callback;

    SocialLoginTask(Activity activity, int method, HashMap<String, Object> params, IxlavikCallback callback) {
        this.activity = activity;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi"))
                .socialLogin(activity, method, params, new SocialLoginResultHandler(this));
    }
}

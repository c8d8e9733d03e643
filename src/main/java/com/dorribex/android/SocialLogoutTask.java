/*
 * Stores the activity and callback until run, which finds the "noUi" plug-in and calls
 * socialLogout with the activity and a SocialLogoutResultHandler built on this task.
 */
package com.dorribex.android;

import android.app.Activity;

import com.dorribex.android.DorriBex.IxlavikCallback;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;

/**
 * Logs the social account out through the "noUi" plug-in for DorriBex.socialLogout.
 */
final class SocialLogoutTask implements Runnable {
    /**
     * The activity is held by this task until run passes it to socialLogout.
     */
    final Activity activity;
    final IxlavikCallback callback;

    SocialLogoutTask(Activity activity, IxlavikCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi"))
                .socialLogout(activity, new SocialLogoutResultHandler(this));
    }
}

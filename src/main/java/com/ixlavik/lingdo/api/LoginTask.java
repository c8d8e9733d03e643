package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserInterface;

/**
 * Opens the "user" plug-in's login for IdsLingdo.login; the result reaches the listener set by
 * setLoginListener through LoginListenerResultHandler.
 */
final class LoginTask implements Runnable {
    final Activity activity;

    LoginTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).login(activity, new LoginListenerResultHandler(this));
    }
}

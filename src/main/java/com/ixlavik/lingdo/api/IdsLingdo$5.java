package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserInterface;

/**
 * Changes the account for IdsLingdo.changeAccount; the new user reaches the listener set by
 * setLoginListener through IdsLingdo$5$1.
 */
final class IdsLingdo$5 implements Runnable {
    final Activity activity;

    IdsLingdo$5(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).changeAccountCharacter(activity, new IdsLingdo$5$1(this));
    }
}

package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserInterface;

/**
 * Changes the account for IdsLingdo.changeAccount; the new user reaches the listener set by
 * setLoginListener through ChangeAccountResultHandler.
 */
final class ChangeAccountRunnable implements Runnable {
    final Activity activity;

    ChangeAccountRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).changeAccountCharacter(activity, new ChangeAccountResultHandler(this));
    }
}

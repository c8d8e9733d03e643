/*
 * Keeps only the caller's callback; run finds the "noUi" plug-in when called and starts its
 * account logout with a NoUiLogoutResultHandler built on this task.
 */
package com.dorribex.android;

import com.dorribex.android.DorriBex.IxlavikCallback;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;

/**
 * Logs the account out through the "noUi" plug-in for DorriBex.ledouAccountNoUiLogout.
 */
final class NoUiLogoutTask implements Runnable {
    final IxlavikCallback callback;

    NoUiLogoutTask(IxlavikCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi"))
                .ledouNoUiAccountLogout(new NoUiLogoutResultHandler(this));
    }
}

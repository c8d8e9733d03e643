/*
 * Asks the "skynet" plugin, cast to InitializeInterface, to check for updates with the given
 * extras; the outcome reaches cb through a CheckUpdateResultHandler that reads cb back from this
 * object.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class CheckUpdateRunnable implements Runnable {
    final Map extras;
    final IdsLingdo.IdsLingdoCallBack cb;

    CheckUpdateRunnable(Map extras, IdsLingdo.IdsLingdoCallBack cb) {
        this.extras = extras;
        this.cb = cb;
    }

    @Override
    public final void run() {
        ((InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet")).checkUpdate(extras, new CheckUpdateResultHandler(this));
    }
}

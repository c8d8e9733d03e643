/*
 * Asks the "skynet" plugin to run versionUpdateCheck with the given extras. The result reaches cb
 * through a VersionUpdateResultHandler that reads cb from this runnable.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class VersionUpdateCheckRunnable implements Runnable {
    final Map extras;
    final IdsLingdo.IdsLingdoCallBack cb;

    VersionUpdateCheckRunnable(Map extras, IdsLingdo.IdsLingdoCallBack cb) {
        this.extras = extras;
        this.cb = cb;
    }

    @Override
    public final void run() {
        ((InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet")).versionUpdateCheck(extras, new VersionUpdateResultHandler(this));
    }
}

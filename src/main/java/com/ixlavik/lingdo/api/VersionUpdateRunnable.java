/*
 * Starts a version update through the "skynet" plugin, cast to InitializeInterface. It passes the
 * caller's extras map and a VersionUpdateRunnableResultHandler that reports the outcome to cb.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class VersionUpdateRunnable implements Runnable {
    /**
     * A raw Map handed to the plugin unchanged.
     */
    final Map extras;
    final IdsLingdo.IdsLingdoCallBack cb;

    VersionUpdateRunnable(Map extras, IdsLingdo.IdsLingdoCallBack cb) {
        this.extras = extras;
        this.cb = cb;
    }

    @Override
    public final void run() {
        ((InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet")).versionUpdate(extras, new VersionUpdateRunnableResultHandler(this));
    }
}

/*
 * Asks the "skynet" plugin for the multi charge point configuration with the given extras. The
 * result reaches cb through a MultiChargePointResultHandler that reads cb from this runnable.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class MultiChargePointConfigRunnable implements Runnable {
    final Map extras;
    final IdsLingdo.IdsLingdoCallBack cb;

    MultiChargePointConfigRunnable(Map extras, IdsLingdo.IdsLingdoCallBack cb) {
        this.extras = extras;
        this.cb = cb;
    }

    @Override
    public final void run() {
        ((InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet")).getMultiChargePointConfig(extras, new MultiChargePointResultHandler(this));
    }
}

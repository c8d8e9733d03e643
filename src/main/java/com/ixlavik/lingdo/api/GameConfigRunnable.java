/*
 * Requests the game configuration of the given configType from the "skynet" plugin and passes
 * oprationParams through unchanged. The result comes back through a GameConfigResultHandler, which
 * reads cb from this runnable and drops the result when cb is null.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class GameConfigRunnable implements Runnable {
    final int configType;
    final Map oprationParams;
    final IdsLingdo.IdsLingdoCallBack cb;

    GameConfigRunnable(int configType, Map oprationParams, IdsLingdo.IdsLingdoCallBack cb) {
        this.configType = configType;
        this.oprationParams = oprationParams;
        this.cb = cb;
    }

    @Override
    public final void run() {
        ((InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet")).getGameConfig(configType, oprationParams, new GameConfigResultHandler(this));
    }
}

/*
 * Maps the version-update plugin result onto the runnable's IdsLingdoCallBack. OK calls
 * onSucceeded with the message, and any other status calls onFailed with the message.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class VersionUpdateRunnableResultHandler implements PluginResultHandler {

    final VersionUpdateRunnable runnable;

    VersionUpdateRunnableResultHandler(VersionUpdateRunnable run) {
        runnable = run;
    }

    @Override
    public void onHandlePluginResult(PluginResult pluginResult) {
        if (pluginResult.getStatus() == PluginResult.Status.OK) {
            // Both branches check cb for null, so a missing callback drops the result instead of
            // throwing.
            if (runnable.cb != null)
                runnable.cb.onSucceeded(pluginResult.getMessage());
        } else {
            if (runnable.cb != null)
                runnable.cb.onFailed(pluginResult.getMessage());
        }
    }
}

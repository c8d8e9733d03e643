/*
 * Reports the outcome of a WeChat red-package send to the runnable's CallBack. OK calls onSucceed
 * with no payload; any other status calls onFailed with the plugin's message.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class SendWXRedPackageResultHandler implements PluginResultHandler {

    final SendWXRedPackageRunnable runnable;

    SendWXRedPackageResultHandler(SendWXRedPackageRunnable run) {
        runnable = run;
    }

    @Override
    public void onHandlePluginResult(PluginResult pluginResult) {

        if (pluginResult.getStatus() == PluginResult.Status.OK) {
            // A null callback means the outcome is ignored on either branch.
            if (runnable.cb != null)
                runnable.cb.onSucceed();
        } else {
            if (runnable.cb != null)
                runnable.cb.onFailed(pluginResult.getMessage());
        }
    }
}

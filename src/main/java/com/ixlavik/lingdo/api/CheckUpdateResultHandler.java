/*
 * Turns the result of the "skynet" plugin's update check into a call on the callback held by the
 * CheckUpdateRunnable that created this handler.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class CheckUpdateResultHandler implements PluginResultHandler {
    final CheckUpdateRunnable owner;

    CheckUpdateResultHandler(CheckUpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // OK goes to onSucceeded and every other status goes to onFailed, both with the result
        // message; when cb is null the result is dropped.
        if (result.getStatus() == PluginResult.Status.OK) {
            if (owner.cb != null) {
                owner.cb.onSucceeded(result.getMessage());
            }
        } else {
            if (owner.cb != null) {
                owner.cb.onFailed(result.getMessage());
            }
        }
    }
}

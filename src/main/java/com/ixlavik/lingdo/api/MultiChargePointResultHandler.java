/*
 * Maps the result of a multi charge point configuration request onto the callback of the owning
 * runnable.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class MultiChargePointResultHandler implements PluginResultHandler {
    final MultiChargePointConfigRunnable owner;

    MultiChargePointResultHandler(MultiChargePointConfigRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // OK calls onSucceeded and every other status calls onFailed, each with the result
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

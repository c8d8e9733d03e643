/*
 * Turns the result of a game-config request into a call on the callback of the GameConfigRunnable
 * that created this handler.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class GameConfigResultHandler implements PluginResultHandler {
    final GameConfigRunnable owner;

    GameConfigResultHandler(GameConfigRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            if (owner.cb != null) {
                owner.cb.onSucceeded(result.getMessage());
            }
        } else {
            if (owner.cb != null) {
                // On failure cb gets the status's enum name rather than the result message. When
                // cb is null the result is dropped.
                owner.cb.onFailed(result.getStatus().name());
            }
        }
    }
}

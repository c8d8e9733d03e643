package com.zalrivio.lib.plugin.interfaces;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;

/**
 * Result of a query of the payment plug-in; as a PluginResultHandler an OK result is a success
 * with its message, any other a failure.
 */
public interface PaymentListener extends PluginResultHandler {
    void onSuccess(String result);

    void onFail(String message);

    @Override
    default void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            onSuccess(result.getMessage());
        } else {
            onFail(result.getMessage());
        }
    }
}

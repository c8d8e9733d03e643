package com.miriren.android;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;

/**
 * The outcome of the pay framework's initialize. As the handler of the payment plug-in's sdkInit,
 * an OK result is a success and any other a failure with the result's message.
 */
public interface DskySdkInitInterface extends PluginResultHandler {

    /** Code of a failure reported by the payment plug-in. */
    int INIT_FAILED = -1;

    void onSdkInitializeSuccessed();

    void onSdkInitializeFailed(int code, String msg);

    @Override
    default void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            onSdkInitializeSuccessed();
        } else {
            onSdkInitializeFailed(INIT_FAILED, result.getMessage());
        }
    }
}

package com.zalrivio.lib.plugin;

/**
 * Receives the outcome of a pay plug-in call.
 */
public interface PluginResultHandler {
    void onHandlePluginResult(PluginResult result);
}

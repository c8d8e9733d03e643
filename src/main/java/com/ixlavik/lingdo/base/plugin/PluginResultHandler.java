package com.ixlavik.lingdo.base.plugin;

/**
 * Receives the result of an asynchronous plug-in call.
 */
public interface PluginResultHandler {
    void onHandlePluginResult(PluginResult result);
}

package com.zalrivio.lib.internal;

/**
 * Marks a pay plug-in; its lifecycle calls come through AbstractPaymentPlugin.
 */
public interface PluginLifecycle {
}

/*
 * Finds pay plug-ins through the shared PluginManager, either by plug-in name or by a method's
 * label, which picks the method and then its plug-in. One lazily created instance keeps the
 * manager from the first context passed, and later contexts are ignored.
 */
package com.zalrivio.lib.plugin;

import android.content.Context;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.plugin.interfaces.PaymentInterface;

/**
 * Loads the pay plug-in a pay method names (PluginManager).
 */
public final class PluginLoader {

    private static PluginLoader sInstance;

    private final PluginManager mManager;

    private PluginLoader(Context context) {
        mManager = PluginManager.getInstance(context);
    }

    public static synchronized PluginLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginLoader(context);
        }
        return sInstance;
    }

    public Object loadPlugin(String name) {
        return mManager.getPlugin(name);
    }

    /** Whether the plug-in of the method with that label loads and is enabled. */
    public boolean isEnabled(String methodLabelStringId) {
        // Methods are scanned in config order and the first matching label decides. A later method
        // with the same label is never checked, even when the first one's plug-in can't load.
        for (PaymentMethod method : mManager.getMethods()) {
            if (method.methodLabelStringId != null && method.methodLabelStringId.equals(methodLabelStringId)) {
                Object plugin = loadPlugin(method.pluginName);
                // A plug-in that fails to load comes back null and counts as disabled. A null
                // label matches no method, so the result is false.
                return plugin instanceof PaymentInterface && ((PaymentInterface) plugin).isEnabled();
            }
        }
        return false;
    }
}

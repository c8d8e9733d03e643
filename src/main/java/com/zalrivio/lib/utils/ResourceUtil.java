package com.zalrivio.lib.utils;

import com.zalrivio.lib.internal.IxlavikCache;

/**
 * Finds the app's resources by name (layouts, ids, drawables of the charge centre).
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getIdentifier(String packageName, String type, String name) {
        return IxlavikCache.get().getApplicationContext().getResources().getIdentifier(name, type, packageName);
    }
}

package com.device.id.sdk.util;

import android.content.Context;

/**
 * Stand-in for the device-id SDK's preference helper (the SDK is not served by any registry):
 * called members only. Values are kept in the SDK's own preferences file.
 */
public final class PrefUtil {

    private static final String PREFS = "device_id_sdk";

    private PrefUtil() {
    }

    public static String get(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}

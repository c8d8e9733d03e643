/*
 * Reads the Android ID from the secure settings provider, and returns an empty string instead of
 * null when the context or the value is missing.
 */
package com.talvetro.baselibrary.util;

import android.content.Context;
import android.provider.Settings;

/** The device's id, sent with each API request. */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

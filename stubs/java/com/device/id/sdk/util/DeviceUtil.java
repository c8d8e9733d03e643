package com.device.id.sdk.util;

import android.content.Context;

import com.udid.sdk.api.UdidManager;

/**
 * Stand-in for the device-id SDK's device helper (the SDK is not served by any registry): called
 * members only. The id made from the device is the device-id SDK's one id per installation.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getUdid(Context context) {
        return UdidManager.getUdid(context);
    }
}

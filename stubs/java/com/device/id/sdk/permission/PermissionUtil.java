package com.device.id.sdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the device-id SDK's permission helper (the SDK is not served by any registry):
 * called members only. It asks the system whether the permission is granted.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

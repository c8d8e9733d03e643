package com.calbedex.util;

import android.content.Context;

import com.ixlavik.lingdo.lib.utils.ContextUtil;

/** Network and package checks of the tracking config. */
public class DeviceUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return ContextUtil.isApplicationInstalled(context, packageName);
    }

    /** MD5 (hex) of the package's signing certificate, "" when unknown. */
    public static String getSignatureMd5(Context context, String packageName) {
        return ContextUtil.md5Sign(context, packageName);
    }
}

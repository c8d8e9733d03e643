package com.ixlavik.lingdo.utilities.basic.support;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixlavik.lingdo.lib.utils.ContextUtil;

/**
 * Facts about another installed app: whether it is there, and its key (the MD5 of its signing
 * certificate).
 */
public class SharedPrefs {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppKey(Context context, String packageName) {
        return ContextUtil.md5Sign(context, packageName);
    }
}

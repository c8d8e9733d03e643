/*
 * Builds the User-Agent text for sign-in service requests from the SDK version in UnifyLoginCache,
 * the app's package and version name, the Android release and the device model.
 */
package com.ixlavik.lingdo.unifylogin.action;

import android.content.Context;
import android.os.Build;

import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;

/**
 * The user agent of sign-in service requests: SDK version, app and device.
 */
public class UseragentUtils {

    public static String getUseragent(Context context) {
        // Stays empty when the package lookup throws, so the agent still forms, e.g.
        // "UnifyLogin/<sdk> (pkg ; Android ...)".
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UnifyLogin/" + UnifyLoginCache.get().getSdkVersion() + " (" + context.getPackageName() + " " + version
                + "; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}

package com.talvetro.baselibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixlavik.config.ServerAddress;
import com.talvetro.common.AppHolder;

/**
 * The app's own settings: its context (the Application kept in AppHolder), version, the API base
 * (read from ServerAddress at each call) and the object-storage bucket.
 */
public final class AppInfo {

    private static final String COS_APP_ID = "1250000000";
    private static final String COS_BUCKET = "avg-1250000000";
    private static final String COS_REGION = "ap-guangzhou";

    private AppInfo() {
    }

    public static Context getAppContext() {
        return AppHolder.getApplication();
    }

    public static Context getContext() {
        return AppHolder.getApplication();
    }

    /** A debuggable build; false until the Application is known. */
    public static boolean isDebug() {
        Context context = getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Base of every ApiService path, ending with "/". */
    public static String getApiBaseUrl() {
        return ServerAddress.url("/app/");
    }

    public static String getVersionName() {
        Context context = getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppId() {
        return COS_APP_ID;
    }

    public static String getBucketAppId() {
        return COS_APP_ID;
    }

    public static String getBucket() {
        return COS_BUCKET;
    }

    public static String getRegion() {
        return COS_REGION;
    }
}

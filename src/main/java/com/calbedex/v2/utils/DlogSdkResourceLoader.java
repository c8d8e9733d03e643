package com.calbedex.v2.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The collector domain an app may set in its manifest (meta-data "DLOG_DOMAIN"); without it the
 * official domain is used.
 */
public class DlogSdkResourceLoader {

    private static final String META_DOMAIN = "DLOG_DOMAIN";

    private static DlogSdkResourceLoader sDefault;

    private final String mDomain;

    public static synchronized DlogSdkResourceLoader getDefault(Context context) {
        if (sDefault == null) {
            sDefault = new DlogSdkResourceLoader(context);
        }
        return sDefault;
    }

    private DlogSdkResourceLoader(Context context) {
        String domain = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            domain = meta == null ? null : meta.getString(META_DOMAIN);
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data
        }
        mDomain = domain;
    }

    /** Whether the app names its own collector domain. */
    public boolean isSwitchUrl() {
        return !TextUtils.isEmpty(mDomain);
    }

    public String getDlogDomain() {
        return mDomain;
    }

    /** The app's domain, or the given one when it names none. */
    public String getDlogDomain(String officialDomain) {
        return isSwitchUrl() ? mDomain : officialDomain;
    }
}

package com.miriren.android.frame;

import android.app.Activity;

import com.zalrivio.lib.utils.DeviceInfo;

/**
 * Names the security apps installed on the device, reported with a paid order.
 */
public class SecuritySoftwareDetector {

    private static final String[] PACKAGES = {
            "com.qihoo360.mobilesafe", "com.tencent.qqpimsecure", "com.lbe.security", "cn.opda.a.phonoalbumshoushou",
    };

    /** The installed ones, separated by ","; "" when none is. */
    public String detect(Activity activity) {
        StringBuilder found = new StringBuilder();
        for (String pkg : PACKAGES) {
            if (DeviceInfo.isAppInstalled(activity, pkg)) {
                found.append(found.length() == 0 ? "" : ",").append(pkg);
            }
        }
        return found.toString();
    }
}

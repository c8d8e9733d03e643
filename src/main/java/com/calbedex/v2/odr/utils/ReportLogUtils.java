package com.calbedex.v2.odr.utils;

import android.util.Log;

import com.calbedex.v2.config.SDKConfig;

/** The report queue's log, shown in debug versions (SDKConfig.DEBUG_VERSION). */
public class ReportLogUtils {

    public static void i(String tag, String msg) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}

package com.calbedex.util;

import android.content.Context;

import com.ixlavik.lingdo.lib.utils.ContextUtil;

public class NetworkUtil {

    /** Whether the device has a connected network, so a report can be sent now. */
    public static boolean isNetworkAvailable(Context context) {
        return ContextUtil.isNetworkConnected(context);
    }
}

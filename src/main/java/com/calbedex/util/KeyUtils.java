package com.calbedex.util;

import android.content.Context;

import com.ixlavik.lingdo.lib.utils.UDIDUtil;

public class KeyUtils {

    /** The key of this device's tracking config file: the device id. */
    public static String getKey(Context context) {
        return UDIDUtil.getUdid(context);
    }
}

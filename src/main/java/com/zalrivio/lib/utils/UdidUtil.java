package com.zalrivio.lib.utils;

import android.content.Context;

import com.ixlavik.lingdo.lib.utils.UDIDUtil;

/**
 * The device id the pay server knows the player's device by: the SDK's.
 */
public final class UdidUtil {

    private UdidUtil() {
    }

    public static String getUdid(Context context) {
        return UDIDUtil.getUdid(context);
    }
}

package com.ixlavik.lingdo.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's device id: created once per installation and kept in the SDK's preferences.
 */
public class UDIDUtil {

    private static final String PREFS = "dgc_udid";
    private static final String KEY = "nudid";

    public static synchronized String getUdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = prefs.getString(KEY, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, udid).apply();
        }
        return udid;
    }
}

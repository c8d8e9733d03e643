package com.talvetro.utils;

import android.os.Build;

/** The phone maker's ROM, read from the build's manufacturer, for the push vendor settings. */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}

package com.zalrivio.lib.utils;

/**
 * The pay framework's log, written like the SDK's (debug and info only in debug versions).
 */
public class LogUtil extends com.ixlavik.lingdo.lib.utils.LogUtil {

    /** A value written as its text (e.g. whether a call was sent). */
    public static void d(String tag, Object value) {
        d(tag, String.valueOf(value));
    }
}

/*
 * Thin wrapper over android.util.Log. The debug and info calls check IdsLingdoConfig.DEBUG_VERSION
 * each time and drop their text in release builds, while warnings and errors are always written.
 */
package com.ixlavik.lingdo.lib.utils;

import android.util.Log;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;

/**
 * The SDK's log: debug and info lines only in debug versions (IdsLingdoConfig.DEBUG_VERSION),
 * warnings and errors always.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (IdsLingdoConfig.DEBUG_VERSION) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (IdsLingdoConfig.DEBUG_VERSION) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs the message together with the throwable's stack trace.
     */
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}

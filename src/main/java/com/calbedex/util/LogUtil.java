package com.calbedex.util;

import android.util.Log;

import com.calbedex.track.config.TrackConfig;

/**
 * The v1 tracking's log: info and debug lines only when the tracking config turns logging on
 * (TrackConfig.debugEnabled), warnings and errors always.
 */
public class LogUtil {

    public static void info(String tag, String msg) {
        if (TrackConfig.debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (TrackConfig.debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}

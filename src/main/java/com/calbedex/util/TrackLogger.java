package com.calbedex.util;

import android.util.Log;

import com.calbedex.track.config.TrackConfig;

/** Log lines of the collector address switch: log always, debug only with logging on. */
public class TrackLogger {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (TrackConfig.debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

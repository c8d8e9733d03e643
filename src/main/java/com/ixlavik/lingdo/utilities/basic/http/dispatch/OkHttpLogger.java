/*
 * Writes error messages to the Android log under the "OkHttp" tag, but only while the static
 * enabled flag is true, and it starts false.
 */
package com.ixlavik.lingdo.utilities.basic.http.dispatch;

import android.util.Log;

/**
 * 作用:日志输出
 */
public class OkHttpLogger {
    private static boolean enabled = false;
    public static void logError(String log) {
        if (enabled) Log.e("OkHttp", log);
    }
}

package com.telrino.hotfix.util;

import android.util.Log;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;

/**
 * The hot-fix loader's log: written, and failures printed, in debug versions only (as the SDK's).
 */
public final class HotfixLog {

    private HotfixLog() {
    }

    public static boolean isDebug() {
        return IdsLingdoConfig.DEBUG_VERSION;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }
}

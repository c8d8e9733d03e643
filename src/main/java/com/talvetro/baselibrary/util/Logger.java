/*
 * Writes Android log lines that are dropped unless enabled is set; enabled starts as
 * AppInfo.isDebug(). Each method builds its tag from the calling code's class, method and line,
 * prefixed by TAG, so messages can be traced to their source without passing a tag. The short
 * aliases at the end map to d, i and e.
 */
package com.talvetro.baselibrary.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

    /**
     * Public and mutable; an empty TAG leaves only the caller part in the tag.
     */
    public static String TAG = "AVG";
    public static boolean enabled = AppInfo.isDebug();

    /**
     * 返回调用代码所在的类名、方法名和行数
     */
    private static String callerTag() {
        // Index 4 skips the stack-trace frames, callerTag itself and the one public Logger method,
        // landing on that method's caller. Adding another wrapper layer in between would point the
        // tag at the wrong frame.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String clsName = caller.getClassName();
        clsName = clsName.substring(clsName.lastIndexOf(".") + 1);

        // Gives, for example, "AVG:MainActivity.onCreate(L:42)". The class name loses its package
        // but keeps any "$" of an inner class.
        String tag = String.format("%s.%s(L:%d)", clsName, caller.getMethodName(), caller.getLineNumber());
        if (!TextUtils.isEmpty(TAG)) {
            tag = TAG + ":" + tag;
        }
        return tag;
    }

    public static void v(String msg) {
        // The check comes before callerTag, so the stack walk is skipped when logging is off.
        if (enabled) {
            Log.v(callerTag(), msg);
        }
    }

    public static void v(String msg, Throwable tr) {
        if (enabled) {
            Log.v(callerTag(), msg, tr);
        }
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(callerTag(), msg);
        }
    }

    public static void d(String msg, Throwable tr) {
        if (enabled) {
            Log.d(callerTag(), msg, tr);
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(callerTag(), msg);
        }
    }

    public static void i(String msg, Throwable tr) {
        if (enabled) {
            Log.i(callerTag(), msg, tr);
        }
    }

    public static void w(String msg) {
        if (enabled) {
            Log.w(callerTag(), msg);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (enabled) {
            Log.w(callerTag(), msg, tr);
        }
    }

    public static void e(String msg) {
        if (enabled) {
            Log.e(callerTag(), msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (enabled) {
            Log.e(callerTag(), msg, tr);
        }
    }

    public static void wtf(String msg) {
        if (enabled) {
            Log.wtf(callerTag(), msg);
        }
    }

    public static void wtf(String msg, Throwable tr) {
        if (enabled) {
            Log.wtf(callerTag(), msg, tr);
        }
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(callerTag(), msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(callerTag(), msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(callerTag(), msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(callerTag(), msg);
        }
    }
}

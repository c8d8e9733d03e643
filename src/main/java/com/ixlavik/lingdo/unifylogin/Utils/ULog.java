package com.ixlavik.lingdo.unifylogin.Utils;

import android.util.Log;

/**
 * The login SDK's log lines, all under one tag.
 */
public class ULog {

    private static final String TAG = "UnifyAccount";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

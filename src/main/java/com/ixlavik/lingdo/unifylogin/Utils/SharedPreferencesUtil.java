package com.ixlavik.lingdo.unifylogin.Utils;

import android.content.Context;

/**
 * Reads a value that another plug-in stored in its own SharedPreferences.
 */
public class SharedPreferencesUtil {

    /** The String stored under key in the preferences file prefsName, or null. */
    public static String sharedPreferencesGet(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }
}

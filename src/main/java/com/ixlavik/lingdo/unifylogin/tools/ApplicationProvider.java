/*
 * Holds one static Context set by inject; provide returns null until inject has run.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.content.Context;

public class ApplicationProvider {
    private static Context mContext;

    public static void inject(Context context) {
        mContext = context;
    }

    public static Context provide() {
        return mContext;
    }
}

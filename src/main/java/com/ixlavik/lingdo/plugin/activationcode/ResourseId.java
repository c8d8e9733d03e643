package com.ixlavik.lingdo.plugin.activationcode;

import android.content.Context;

import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;

/**
 * Looks up the app's layout and view ids by name in the given package, so the activation dialog
 * needs no R class of its own.
 */
public class ResourseId {

    public static int getLayoutId(String packageName, String name) {
        return identifier(packageName, name, "layout");
    }

    public static int getId(String packageName, String name) {
        return identifier(packageName, name, "id");
    }

    private static int identifier(String packageName, String name, String type) {
        Context context = IdsLingdoCache.get().getApplicationContext();
        return context.getResources().getIdentifier(name, type, packageName);
    }
}

/*
 * Wraps Android resource lookups behind a lazily created shared instance. getResourceId turns a
 * resource type and name in the caller's own package into its integer id, which the drawable,
 * color and string getters can then read through the given Context; getString forwards to
 * getString2.
 */
package com.talvetro.baselibrary.display;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ResourceHelper {
    private String tag = getClass().getSimpleName();
    private static ResourceHelper instance;

    public static ResourceHelper getInstance() {
        if (instance == null) {
            synchronized (ResourceHelper.class) {
                instance = new ResourceHelper();
            }
        }
        return instance;
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists, so check for 0 before
     * passing the id to the getters below.
     */
    public int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public String getString2(Context context, int resId) {
        return context.getResources().getString(resId);
    }


    public int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public String getString(Context context, int resId) {
        return getString2(context, resId);
    }
}

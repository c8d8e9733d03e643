package com.ixlavik.lingdo.unifylogin.tools;

import android.content.Context;

import com.talvetro.baselibrary.display.ResourceHelper;

/**
 * The login SDK's resources, found by name in the app's package: each method returns the id, or
 * 0 when the app has no resource of that name.
 */
public class ResourceTools {

    private final Context context;

    public static ResourceTools getInstances(Context context) {
        return new ResourceTools(context);
    }

    private ResourceTools(Context context) {
        this.context = context;
    }

    public int getLayout(String name) {
        return ResourceHelper.getInstance().getResourceId(context, "layout", name);
    }

    public int getid(String name) {
        return ResourceHelper.getInstance().getResourceId(context, "id", name);
    }

    public int getString(String name) {
        return ResourceHelper.getInstance().getResourceId(context, "string", name);
    }

    public int getDrawable(String name) {
        return ResourceHelper.getInstance().getResourceId(context, "drawable", name);
    }
}

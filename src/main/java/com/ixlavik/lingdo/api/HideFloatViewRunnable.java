/*
 * Hides the float layer's view for the given activity. It looks up the "float_layer" plugin and
 * casts it to FloatLayerInterface.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.FloatLayerInterface;

final class HideFloatViewRunnable implements Runnable {
    final Activity activity;

    HideFloatViewRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any failure in the lookup, the cast or the hide call is printed and swallowed, so run
        // itself never throws.
        try {
            ((FloatLayerInterface) PluginManager.getDefault(null).findPlugin("float_layer")).hideFloatView(activity);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

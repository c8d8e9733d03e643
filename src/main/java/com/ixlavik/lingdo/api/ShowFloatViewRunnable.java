/*
 * Asks the "float_layer" plugin to show its floating view over the activity and passes ignore
 * through unchanged.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.FloatLayerInterface;

final class ShowFloatViewRunnable implements Runnable {
    final Activity activity;
    final boolean ignore;

    ShowFloatViewRunnable(final Activity activity, final boolean ignore) {
        this.activity = activity;
        this.ignore = ignore;
    }

    @Override
    public final void run() {
        // A missing plugin or a failing call is caught and its stack trace printed, so run does
        // not throw.
        try {
            FloatLayerInterface p = (FloatLayerInterface) PluginManager.getDefault(null).findPlugin("float_layer");
            p.showFloatView(activity, ignore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Passes the activity's destroy step to the "noUi" plugin when the task is run.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;

final class DestroyRunnable implements Runnable {
    final Activity activity;

    DestroyRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null plugin is skipped, and any exception from the lookup, the cast or the call is
        // caught and dropped, so run never throws.
        try {
            final UserLoginInterface p = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
            if (p != null) {
                p.onDestroy(activity);
            }
        } catch (Exception e) {
        }
    }
}

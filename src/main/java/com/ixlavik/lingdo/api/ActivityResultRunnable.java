/*
 * Forwards an activity result (request code, result code and returned Intent) to the plugin
 * registered as "noUi" when the task is run.
 */
package com.ixlavik.lingdo.api;

import android.content.Intent;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;

final class ActivityResultRunnable implements Runnable {
    final int requestCode;
    final int resultCode;
    final Intent data;

    ActivityResultRunnable(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        // A null plugin is skipped, and any exception from the lookup, the cast or the call is
        // caught and dropped, so run never throws.
        try {
            final UserLoginInterface p = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
            if (p != null) {
                p.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }
    }
}

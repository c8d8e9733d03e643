/*
 * Forwards a new Intent delivered to the activity to the "noUi" plugin when the task is run.
 */
package com.ixlavik.lingdo.api;

import android.content.Intent;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;

final class NewIntentRunnable implements Runnable {
    final Intent intent;

    NewIntentRunnable(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void run() {
        // A null plugin is skipped, and any exception from the lookup, the cast or the call is
        // caught and dropped, so run never throws.
        try {
            final UserLoginInterface p = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
            if (p != null) {
                p.onNewIntent(intent);
            }
        } catch (Exception e) {
        }
    }
}

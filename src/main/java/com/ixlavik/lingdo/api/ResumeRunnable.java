/*
 * Passes the activity's resume step to two receivers: the "noUi" plugin and the login interface
 * returned by IdsLingdo.getUnifyLoginInterface.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;

final class ResumeRunnable implements Runnable {
    final Activity activity;

    ResumeRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            final UserLoginInterface p = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
            if (p != null) {
                p.onResume(activity);
            }
        } catch (Exception e) {
        }

        // This is a separate try, so a failure in the first forward does not stop this one; an
        // exception here is also dropped.
        try {
            IdsLingdo.getUnifyLoginInterface().onResume(activity);
        } catch (Exception e) {
        }
    }
}

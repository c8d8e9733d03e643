/*
 * Starts an account switch for the held activity through IdsLingdo's unify login interface. It
 * passes a SwitchAccountResultHandler that reports the outcome to the shared login listener.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

final class SwitchAccountRunnable implements Runnable {
    final Activity activity;

    SwitchAccountRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SwitchAccountResultHandler handler = new SwitchAccountResultHandler(this);
        IdsLingdo.getUnifyLoginInterface().switchAccountUnify(this.activity, handler);
    }
}

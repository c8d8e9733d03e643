/*
 * Holds an activity, a parameter map and a login type so a unify login can start later. On run it
 * passes all three to IdsLingdo's unify login interface, together with a UnifyLoginResultHandler
 * that reports to the shared login listener.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

import java.util.HashMap;

final class UnifyLoginRunnable implements Runnable {
    final Activity activity;
    final HashMap hashMap;
    final int loginType;

    UnifyLoginRunnable(Activity activity, HashMap hashMap, int loginType) {
        this.activity = activity;
        this.hashMap = hashMap;
        this.loginType = loginType;
    }

    @Override
    public final void run() {
        UnifyLoginResultHandler handler = new UnifyLoginResultHandler(this);
        IdsLingdo.getUnifyLoginInterface().login(this.activity, this.hashMap, this.loginType, handler);
    }
}

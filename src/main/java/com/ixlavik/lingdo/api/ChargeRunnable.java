/*
 * Holds a charge request's listener, parameter map and activity so the charge can start later. On
 * run it opens the charge view of the plugin registered as "charge". It passes a
 * ChargeResultHandler that reads these same fields back when the result arrives.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.ChargeFrameInterface;

import java.util.Map;

final class ChargeRunnable implements Runnable {
    final IdsLingdo.ChargeListener listener;
    final Map map;
    final Activity activity;
    ChargeRunnable(IdsLingdo.ChargeListener listener, Map map, Activity activity) {
        this.listener = listener;
        this.map = map;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The handler keeps a reference to this runnable, so the listener and map must stay as
        // given until the plugin answers.
        ChargeResultHandler handler = new ChargeResultHandler(this);
        ((ChargeFrameInterface)PluginManager.getDefault(null).findPlugin("charge")).showChargeView(this.activity, this.map, handler);
    }
}

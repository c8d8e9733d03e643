/*
 * Runs the fragment's current plug-in with the given recharge params; whatever result comes back
 * closes the loading dialog and goes straight to the game, without the order handling of
 * CommonPayResultHandler.
 */
package com.miriren.android.frame.ui;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * Pays an e-wallet recharge with the plug-in of its method; the result is the charge's.
 */
final class EWalletPayRunnable implements Runnable {

    final ChargeCenterFragment fragment;
    final HashMap<String, Object> params;

    EWalletPayRunnable(ChargeCenterFragment fragment, HashMap<String, Object> params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void run() {
        // currentPlugin is read when run executes, so it must be set before this runnable is run.
        fragment.currentPlugin.pay(params, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                fragment.closeLoadingDialog();
                fragment.returnPluginResult(result);
            }
        });
    }
}

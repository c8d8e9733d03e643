/*
 * Handles the install prompt being cancelled, such as by back: the package receiver is
 * unregistered and CANCEL is returned to the game, the same steps the prompt's cancel button
 * takes.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

import com.zalrivio.lib.plugin.PluginResult;

/**
 * The install dialog was closed without installing: the pay is cancelled.
 */
final class InstallCancelListener implements DialogInterface.OnCancelListener {

    final ChargeCenterFragment fragment;

    InstallCancelListener(ChargeCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.unregisterPackageReceiver();
        fragment.returnPluginResult(new PluginResult(PluginResult.Status.CANCEL));
    }
}

package com.miriren.android.frame.ui;

import android.content.DialogInterface;

import com.zalrivio.lib.plugin.PluginResult;

/**
 * The player does not install the app the pay method needs: the pay is cancelled.
 */
final class InstallCancelClickListener implements DialogInterface.OnClickListener {

    final ChargeCenterFragment fragment;

    InstallCancelClickListener(ChargeCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.unregisterPackageReceiver();
        fragment.returnPluginResult(new PluginResult(PluginResult.Status.CANCEL));
    }
}

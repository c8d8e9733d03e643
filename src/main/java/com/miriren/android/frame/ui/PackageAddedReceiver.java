/*
 * Waits for the install broadcast of one package; once that package arrives, it stops listening,
 * closes the install dialog and starts the pay again through the fragment.
 */
package com.miriren.android.frame.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app the pay method needs was installed: close the install dialog and pay.
 */
final class PackageAddedReceiver extends BroadcastReceiver {

    final ChargeCenterFragment fragment;
    final String packageName;

    PackageAddedReceiver(ChargeCenterFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data is a package URI whose scheme-specific part is the bare package name, so
        // broadcasts without data or for any other package are ignored.
        if (intent.getData() != null && packageName.equals(intent.getData().getSchemeSpecificPart())) {
            fragment.unregisterPackageReceiver();
            fragment.dismissRelatedApkDialog();
            fragment.commonPayAction();
        }
    }
}

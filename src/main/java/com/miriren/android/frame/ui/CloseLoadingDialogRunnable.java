/*
 * Dismisses the fragment's loading dialog when one is showing and clears the field, so a second
 * run, or a run with no dialog, does nothing.
 */
package com.miriren.android.frame.ui;

/**
 * Closes the charge centre's waiting dialog.
 */
final class CloseLoadingDialogRunnable implements Runnable {

    final ChargeCenterFragment fragment;

    CloseLoadingDialogRunnable(ChargeCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }
    }
}

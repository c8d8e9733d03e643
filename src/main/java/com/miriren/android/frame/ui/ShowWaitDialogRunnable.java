/*
 * Posted work that puts up the fragment's waiting dialog and stores it in fragment.loadingDialog,
 * so the close calls can find it there.
 */
package com.miriren.android.frame.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows the charge centre's waiting dialog with a text.
 */
final class ShowWaitDialogRunnable implements Runnable {

    final ChargeCenterFragment fragment;
    final String text;

    ShowWaitDialogRunnable(ChargeCenterFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // Skips an activity that is gone or finishing, and does not stack a second dialog on one
        // that is already showing.
        if (activity != null && !activity.isFinishing()
                && (fragment.loadingDialog == null || !fragment.loadingDialog.isShowing())) {
            // Indeterminate and not cancelable, so the back key does not dismiss it.
            fragment.loadingDialog = ProgressDialog.show(activity, null, text, true, false);
        }
    }
}

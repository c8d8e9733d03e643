/*
 * Click handler for the activity notice that only dismisses the dialog it holds, leaving the
 * charge centre's order and method list as they are.
 */
package com.miriren.android.frame.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The player closes the e-wallet's activity notice.
 */
final class ActivityCancelListener implements View.OnClickListener {

    final ChargeCenterFragment fragment;
    final Dialog dialog;

    ActivityCancelListener(ChargeCenterFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

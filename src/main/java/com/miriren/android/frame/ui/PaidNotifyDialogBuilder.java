package com.miriren.android.frame.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The question whether the player has paid, asked when the pay app hands back the screen.
 */
final class PaidNotifyDialogBuilder extends AlertDialog.Builder {

    final ChargeCenterFragment fragment;

    PaidNotifyDialogBuilder(ChargeCenterFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}

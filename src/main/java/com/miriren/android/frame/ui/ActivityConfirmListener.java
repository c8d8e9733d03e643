/*
 * Click handler that closes the activity notice and the shared method list dialog, then starts an
 * online payment of the fragment's current payBean with the e-wallet method.
 */
package com.miriren.android.frame.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The player takes the e-wallet's activity: pay the order with the e-wallet.
 */
final class ActivityConfirmListener implements View.OnClickListener {

    /**
     * Method id the e-wallet pay is started with; CommonPayResultHandler tests for the same value,
     * 1009.
     */
    static final int EWALLET_METHOD_ID = 1009;

    final ChargeCenterFragment fragment;
    final Dialog dialog;

    ActivityConfirmListener(ChargeCenterFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (ChargeCenterFragment.paymentListDialog != null) {
            ChargeCenterFragment.paymentListDialog.dismiss();
        }
        fragment.startOnlinePayment(EWALLET_METHOD_ID, fragment.payBean);
    }
}

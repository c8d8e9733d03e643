package com.miriren.android.frame.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back in the charge centre's method list asks whether to give up the pay.
 */
final class DskyPaymentListKeyListener implements DialogInterface.OnKeyListener {

    final ChargeCenterFragment fragment;

    DskyPaymentListKeyListener(ChargeCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.showHintDialog();
            return true;
        }
        return false;
    }
}

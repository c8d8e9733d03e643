/*
 * Builds a plain message dialog with one OK button from a lazily created shared instance.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * A message of the agreement sign (its failure) for the player to close.
 */
final class StoragePaths {

    private static StoragePaths instance;

    static synchronized StoragePaths getInstance() {
        if (instance == null) {
            instance = new StoragePaths();
        }
        return instance;
    }

    Dialog createMessageDialog(Context context, String message) {
        // The button has no listener, so a tap only closes the dialog. Unlike the other dialogs
        // this one stays cancelable.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(AddressCodec.texts(context).getString("alipay_fast_pay_ok"), null)
                .create();
    }
}

/*
 * Builds, from one lazily created shared instance, a dialog whose message is the localized
 * sign-success text followed by the product name, with a single OK button.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalrivio.lib.internal.ResourceManager;

/**
 * Tells the player the agreement is signed and the product paid.
 */
final class SignSuccessDialog {

    private static SignSuccessDialog instance;

    static synchronized SignSuccessDialog getInstance() {
        if (instance == null) {
            instance = new SignSuccessDialog();
        }
        return instance;
    }

    Dialog createDialog(Context context, String productName, DialogInterface.OnClickListener listener) {
        ResourceManager texts = AddressCodec.texts(context);
        // The dialog is not cancelable, so back and outside taps don't close it and it closes
        // through its one button. The caller's listener therefore gets that click.
        return new AlertDialog.Builder(context)
                .setMessage(texts.getString("alipay_sign_success") + " " + productName)
                .setPositiveButton(texts.getString("alipay_fast_pay_ok"), listener)
                .setCancelable(false)
                .create();
    }
}

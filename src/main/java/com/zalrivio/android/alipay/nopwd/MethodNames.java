/*
 * Builds the confirm-pay dialog from one lazily created shared instance. The caller's single
 * listener gets both buttons and tells pay from cancel by the button id it receives.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalrivio.lib.internal.ResourceManager;

/**
 * The confirmation of a password-free pay: the product, its price after the discount, pay or
 * cancel.
 */
final class MethodNames {

    private static MethodNames instance;

    static synchronized MethodNames getInstance() {
        if (instance == null) {
            instance = new MethodNames();
        }
        return instance;
    }

    Dialog createPayDialog(Context context, String productName, float price, double discount,
            DialogInterface.OnClickListener listener) {
        ResourceManager texts = AddressCodec.texts(context);
        // The amount shown is price times discount with two decimals in the default locale, so
        // price 6.0 and discount 0.8 show "4.80". setCancelable(false) stops back from closing it
        // without a button.
        return new AlertDialog.Builder(context)
                .setTitle(texts.getString("alipay_fast_pay_title"))
                .setMessage(productName + " " + String.format("%.2f", price * discount))
                .setPositiveButton(texts.getString("alipay_fast_pay_ok"), listener)
                .setNegativeButton(texts.getString("cancel"), listener)
                .setCancelable(false)
                .create();
    }
}

/*
 * Builds the charge centre's dialogs in code, without layout resources: a vertical list with a
 * title line and one button per pay method, and a two-button question about leaving the pay. Text
 * comes from PaymentPlugin's string table. Both dialogs are non-cancelable, so back and outside
 * touches do not close them; callers attach their own key listener or answer handler.
 */
package com.miriren.android.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.bean.ChargeMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The charge centre's dialogs: the pay methods of an order (one button each) and the question
 * whether to give up the pay.
 */
final class ChargeDialogFactory {

    /**
     * Receives the id of the method whose button was pressed.
     */
    interface OnMethodSelectedListener {
        void onMethodSelected(int methodId);
    }

    private ChargeDialogFactory() {
    }

    /** methods: the ChargeMethods offered; the balance is shown when it is used. */
    static Dialog createPaymentListDialog(Activity activity, String desc, float price, boolean fixedPrice,
            ArrayList<?> methods, boolean useBalance, String balance, OnMethodSelectedListener listener) {
        // Each element of methods must be a ChargeMethod or the casts throw ClassCastException;
        // ids and names stay index-aligned.
        List<Integer> ids = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        for (Object method : methods) {
            ids.add(((ChargeMethod) method).identifier);
            names.add(((ChargeMethod) method).name);
        }
        // The title is the description, a space, the price to two decimals and the unit text; for
        // example desc "Gems" with price 6 gives "Gems 6.00" plus the yuan string, and a null desc
        // drops the prefix.
        String title = (desc == null ? "" : desc + " ") + String.format("%.2f", price) + text("yuan");
        if (useBalance) {
            // The balance goes on its own line only when the caller decided the wallet is in use.
            title += "\n" + text("ewallet_balance") + balance;
        }
        return createMethodDialog(activity, title, ids, names, listener);
    }

    static Dialog createMethodDialog(Activity activity, String title, List<Integer> ids, List<String> names,
            final OnMethodSelectedListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(activity);
        header.setText(title);
        header.setTextSize(18);
        layout.addView(header);
        for (int i = 0; i < ids.size(); i++) {
            // Each button captures its own id in a final local, so a click reports that button's
            // method, in list order.
            final int id = ids.get(i);
            Button button = new Button(activity);
            button.setText(names.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMethodSelected(id);
                }
            });
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * One listener receives both buttons and tells them apart by its which argument.
     */
    static Dialog createExitDialog(Activity activity, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setMessage(text("exit_pay_msg"))
                .setPositiveButton(text("exit_pay_ok"), listener)
                .setNegativeButton(text("exit_pay_cancel"), listener)
                .setCancelable(false)
                .create();
    }

    private static String text(String key) {
        return PaymentPlugin.getInstance().getString(key);
    }
}

/*
 * Builds the agreement dialog in code and only collects input. The mobile, account and code go to
 * the AgreementListener as strings, and the listener does the sending and signing. getInstance
 * lazily creates one shared instance, and texts loads the dialog's strings through
 * ResourceManager.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrivio.lib.internal.ResourceManager;

/**
 * The password-free pay agreement dialog of the game (when the Alipay app does not sign it): the
 * player's mobile and Alipay account, "send code", the SMS code, "sign", and cancel.
 */
final class AddressCodec {

    interface AgreementListener {
        void onSendCode(String mobile, String logonId);

        void onSign(String code);

        void onCancel();
    }

    private static AddressCodec instance;

    /**
     * Because the method is synchronized, concurrent first calls still create only one instance.
     */
    static synchronized AddressCodec getInstance() {
        if (instance == null) {
            instance = new AddressCodec();
        }
        return instance;
    }

    Dialog createAgreementDialog(Context context, final AgreementListener listener) {
        ResourceManager texts = texts(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The vertical order is mobile, account, the send button and then the code, following the
        // order of the addView calls.
        final EditText mobile = field(context, layout, texts.getString("alipay_mobile_hint"), InputType.TYPE_CLASS_PHONE);
        final EditText logonId = field(context, layout, texts.getString("alipay_logon_id_hint"), InputType.TYPE_CLASS_TEXT);
        Button send = new Button(context);
        send.setText(texts.getString("send_phone_code"));
        layout.addView(send);
        final EditText code = field(context, layout, texts.getString("alipay_code_hint"), InputType.TYPE_CLASS_NUMBER);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read when the button is clicked and passed as typed; this class
                // does not check whether they are empty.
                listener.onSendCode(mobile.getText().toString(), logonId.getText().toString());
            }
        });
        // The dialog is not cancelable, so Back and outside touches leave it open; only the cancel
        // button or a holder of the returned Dialog closes it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(texts.getString("alipay_agreement_title"))
                .setView(layout)
                .setPositiveButton(texts.getString("alipay_sign"), null)
                .setNegativeButton(texts.getString("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is told first; the AlertDialog then dismisses itself after
                        // a button click.
                        listener.onCancel();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                // "sign" keeps the dialog open until the sign is done (createOrder closes it)
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSign(code.getText().toString());
                    }
                });
            }
        });
        return dialog;
    }

    void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A new ResourceManager is built on each call. addStringPath and then commit must both run
     * before any getString, as createAgreementDialog does.
     */
    static ResourceManager texts(Context context) {
        ResourceManager texts = new ResourceManager(context);
        texts.addStringPath("miriren/resouce", "string", "values.xml");
        texts.commit();
        return texts;
    }

    /**
     * Each field is appended to the layout as it is created, so the order of calls sets the order
     * on screen.
     */
    private static EditText field(Context context, LinearLayout layout, String hint, int type) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(type);
        layout.addView(field);
        return field;
    }
}

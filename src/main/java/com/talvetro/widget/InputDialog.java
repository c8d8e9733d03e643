/*
 * Shows a themed dialog with a single text field capped at 30 characters and a live count, and
 * passes the typed text to a listener when confirm is tapped. The views are bound in onCreate, so
 * the bound fields stay null until the dialog is first created. The listener can come from either
 * constructor or from the setter at any point before confirm is tapped. Cancel and confirm both
 * close the dialog; only confirm reports the text.
 */
package com.talvetro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.common.ToastHelper;
import com.talvetro.avg_android.R;

public class InputDialog extends Dialog implements View.OnClickListener{
    @BindView(R.id.et)
    EditText mEt;
    @BindView(com.talvetro.model.R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    /**
     * Stays null if the one-argument constructor is used and the setter is never called; confirm
     * then only closes the dialog.
     */
    private OnConfirmListener confirmListener;
    @BindView(R.id.hint_tv)
    TextView mHintTv;

    public OnConfirmListener getConfirmListener() {
        return confirmListener;
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public InputDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    public InputDialog(@NonNull Context context, OnConfirmListener listener) {
        super(context, R.style.DialogTheme);
        confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set, and the listener registrations below need the bound fields.
        ButterKnife.bind(this);
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mEt.addTextChangedListener(new TextWatcher() {
            // lastText keeps the sequence passed in before each edit, and the length check in
            // afterTextChanged reads it.
            private CharSequence lastText;
            private int selectionStart,selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mEt.getSelectionStart();
                selectionEnd = mEt.getSelectionEnd();
                // Over 30 characters: drop the character just before the cursor
                if (lastText.length() > 30) {
                    ToastHelper.showShort("你输入的字数已经超过了限制！");
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mEt.setText(s);
                    mEt.setSelection(tempSelection);
                }
                // Shows the current length over the cap, e.g. 12 characters give "12/30".
                mHintTv.setText(s.length()+"/30");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only cancel and confirm are registered, so any id other than confirm comes from cancel;
        // confirm reads the field's text at click time and reports it before the dialog closes.
        if (R.id.confirm == v.getId()) {
            if (confirmListener != null) {
                confirmListener.onConfirm(mEt.getText().toString());
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    public interface OnConfirmListener {
        void onConfirm(String str);
    }
}

package com.talvetro.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

/**
 * A message with a confirm and a cancel button; confirm hands the dialog to the listener. The
 * button texts may be set after show().
 */
public class ConfirmDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context, CharSequence message, OnConfirmListener listener) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm(this);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dismiss());
    }

    public void setPositiveText(CharSequence text) {
        setText(BUTTON_POSITIVE, text);
    }

    public void setNegativeText(CharSequence text) {
        setText(BUTTON_NEGATIVE, text);
    }

    private void setText(int which, CharSequence text) {
        Button button = getButton(which);
        if (button != null) {
            button.setText(text);
        }
    }
}

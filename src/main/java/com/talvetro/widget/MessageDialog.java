package com.talvetro.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with a title and one confirm button. The title and message setters are written in
 * both forms the screens use (setTitle/title, setMessage/message) and return the dialog for
 * chaining; the confirm callback runs when the button is pressed.
 */
public class MessageDialog {

    public interface MessageDialogCallback {
        void onConfirm(MessageDialog dialog);
    }

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private MessageDialogCallback confirmCallback;
    private AlertDialog dialog;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog title(CharSequence title) {
        return setTitle(title);
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog message(CharSequence message) {
        return setMessage(message);
    }

    public MessageDialog setConfirmCallback(MessageDialogCallback callback) {
        this.confirmCallback = callback;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm(this);
                    }
                })
                .show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

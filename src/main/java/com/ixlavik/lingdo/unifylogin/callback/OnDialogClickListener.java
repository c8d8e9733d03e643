package com.ixlavik.lingdo.unifylogin.callback;

import android.content.DialogInterface;

/**
 * A button of a choose dialog was tapped; checked is the state of its check box.
 */
public interface OnDialogClickListener {
    void onClick(DialogInterface dialog, boolean checked);
}

/*
 * Builder for a device-default light AlertDialog with a title, a message, confirm and cancel
 * buttons, and an optional check box. The setters only store values. create() inflates the
 * check-box layout by resource name, wires the buttons to the stored OnDialogClickListeners and
 * builds the dialog. Each button click passes the dialog and the current check state to its
 * listener. The check state is held in the builder and updated as the user toggles the box.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixlavik.lingdo.unifylogin.callback.OnDialogClickListener;
import com.ixlavik.lingdo.unifylogin.tools.ResourceTools;

/**
 * 功能：通用类对话框选择类
 **/
public class CommChooseDialog {
    
    /**
     * Each setter returns this builder so calls can be chained. The int overloads resolve a string
     * resource through the context and then call the String versions.
     */
    public static class Builder {
        private String mTitle;
        private String mMessage;
        /**
         * mCanChecked is turned on only by setCheckBox and decides whether the check-box view is
         * attached. mIsChecked is both the box's starting state and its live value while the
         * dialog is shown.
         */
        private boolean mCanChecked = false;
        private boolean mIsChecked = false;
        private String mConfirmText;
        private String mCancelText;
        /**
         * Used only by the no-argument create(); create(boolean) takes its own value and ignores
         * this field.
         */
        private boolean mCancelable = true;
        private String mCheckedText;
        private Context mContext;
        private OnDialogClickListener mOnConfirmClickListener;
        private OnDialogClickListener mOnCancelClickListener;
        
        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }
        
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }
        
        public Builder setMessage(int resId) {
            return setMessage(mContext.getString(resId));
        }
        
        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }
        
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Leaves the check-box text as the layout defines it, because create() replaces that text
         * only when a non-empty text was given.
         */
        public Builder setCheckBox(boolean isChecked) {
            return setCheckBox(isChecked, null);
        }
        
        public Builder setCheckBox(boolean isChecked, String checkedText) {
            mCanChecked = true;
            mIsChecked = isChecked;
            mCheckedText = checkedText;
            return this;
        }
        
        public Builder setConfirmButton(int textResId, OnDialogClickListener listener) {
            return setConfirmButton(mContext.getString(textResId), listener);
        }
        
        public Builder setConfirmButton(String confirmText, OnDialogClickListener listener) {
            mConfirmText = confirmText;
            mOnConfirmClickListener = listener;
            return this;
        }
        
        public Builder setCancelButton(int textResId, OnDialogClickListener listener) {
            return setCancelButton(mContext.getString(textResId), listener);
        }
        
        public Builder setCancelButton(String cancelText, OnDialogClickListener listener) {
            mCancelText = cancelText;
            mOnCancelClickListener = listener;
            return this;
        }
        
        public Dialog create() {
            return create(mCancelable);
        }
        
        /**
         * The check-box view is inflated and set up even when mCanChecked is false; in that case
         * it is simply not passed to setView. For example, after setCheckBox(true, text), if the
         * user unticks the box, a confirm click calls the listener with false.
         */
        public Dialog create(boolean cancelable) {
            ResourceTools res = ResourceTools.getInstances(mContext);
            int layout = res.getLayout("unifylogin_permission_dialog_checked_layout");
            int cbId = res.getid("unifylogin_permission_dialog_checkBox");
            View checkView = LayoutInflater.from(mContext).inflate(layout, null);
            CheckBox cb = (CheckBox) checkView.findViewById(cbId);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(mTitle)
                .setMessage(mMessage)
                .setView(mCanChecked ? checkView : null)
                .setPositiveButton(mConfirmText, new DialogInterface.OnClickListener() {
                    // With a null listener, the button only closes the dialog and no callback
                    // runs.
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnConfirmClickListener != null) {
                            mOnConfirmClickListener.onClick(dialog, mIsChecked);
                        }
                    }
                })
                .setNegativeButton(mCancelText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnCancelClickListener != null) {
                            mOnCancelClickListener.onClick(dialog, mIsChecked);
                        }
                    }
                });
            // The starting state is set before the change listener is attached, so this call does
            // not write back into mIsChecked. Because mIsChecked lives in the builder, a second
            // create() on the same builder starts from the last state the user toggled to.
            cb.setChecked(mIsChecked);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Copies isChecked into the stored flag on each change. The
                    // buttons report this flag, starting from the value passed to setCheckBox.
                    mIsChecked = isChecked;
                }
            });
            if (!TextUtils.isEmpty(mCheckedText)) cb.setText(mCheckedText);
            return builder.setCancelable(cancelable).create();
        }
    }
}

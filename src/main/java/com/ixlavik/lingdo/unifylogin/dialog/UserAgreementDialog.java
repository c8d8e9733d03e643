/*
 * Builds a non-cancelable agreement dialog that reports its outcome to whichever of two callback
 * types its constructor received. Each constructor sets one field before init runs, so the other
 * stays null and the button handlers skip it. Both buttons are wired once in init.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixlavik.lingdo.unifylogin.callback.SettingCallback;
import com.ixlavik.lingdo.unifylogin.callback.UnifyListener;
import com.ixlavik.lingdo.unifylogin.tools.AgreementCache;
import com.ixlavik.lingdo.unifylogin.tools.ResourceTools;

/**
 * Shows the user agreement the service gave (AgreementCache). Agreeing keeps its version as
 * agreed and answers 0 (or onSuccess); refusing answers 1 (or onFail); the player must pick one.
 */
public class UserAgreementDialog extends AlertDialog {

    /**
     * Set only by the first constructor; it receives 0 on agree and 1 on refuse.
     */
    private UnifyListener listener;
    private SettingCallback settingCallback;

    public UserAgreementDialog(Activity activity, UnifyListener listener) {
        super(activity);
        this.listener = listener;
        init(activity);
    }

    public UserAgreementDialog(Activity activity, SettingCallback settingCallback) {
        super(activity);
        this.settingCallback = settingCallback;
        init(activity);
    }

    private void init(Activity activity) {
        ResourceTools resourceTools = ResourceTools.getInstances(activity);
        setTitle(activity.getString(resourceTools.getString("lingdo_unifylogin_user_agreement_title")));
        // A null cache shows an empty message rather than failing, and both buttons are still
        // offered.
        setMessage(AgreementCache.cache == null ? "" : AgreementCache.cache.content);
        // Back and outside taps do nothing, so the dialog ends only through one of the two
        // buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, activity.getString(resourceTools.getString("lingdo_unifylogin_user_agreement_agree")),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs before either callback is told, and only on agree; refusing saves
                        // nothing.
                        AgreementCache.saveAgreementAgree();
                        if (listener != null) {
                            listener.onResult(0, "agree");
                        }
                        if (settingCallback != null) {
                            settingCallback.onSuccess("agree");
                        }
                    }
                });
        setButton(BUTTON_NEGATIVE, activity.getString(resourceTools.getString("lingdo_unifylogin_user_agreement_refuse")),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Refusing maps to code 1 here and to onFail below; onCancel is never
                            // called, since the dialog cannot be cancelled.
                            listener.onResult(1, "refuse");
                        }
                        if (settingCallback != null) {
                            settingCallback.onFail("refuse");
                        }
                    }
                });
    }
}

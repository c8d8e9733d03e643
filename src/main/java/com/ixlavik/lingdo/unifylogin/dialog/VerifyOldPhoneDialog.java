/*
 * First step of changing the bound phone. It shows the account's current phone from LoginSession
 * and requests a verification code of type check_bind for that number. On success it opens a
 * VerificationCodeloginDialog. When that dialog reports success, this one dismisses itself and
 * opens VerifyBindPhoneDialog with the same UnifyLoginListener. This dialog never calls the
 * listener itself; it only passes it on to the next step. A separate button tries to place a call
 * to a fixed number.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.bean.CodeType;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.JoUtils;
import com.ixlavik.lingdo.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;

public class VerifyOldPhoneDialog extends BaseDialog implements View.OnClickListener {

    private UnifyLoginListener mUnifyLoginListener;
    /**
     * Used for both the code request and the code dialog here. The next step,
     * VerifyBindPhoneDialog, uses its own type.
     */
    private CodeType mOptType = CodeType.check_bind;

    private ImageView mBackIv;
    private ImageView mCloseIv;
    private Button mGetCodeBtn;
    private TextView mPhoneCallIv;
    private TextView mPhoneTv;
    /**
     * Taken from the session rather than from user input, because this screen only confirms the
     * number already bound.
     */
    private String mPhoneNumber;

    public VerifyOldPhoneDialog(Context context,
            UnifyLoginListener unifyLoginListener) {
        super(context);
        setLayoutByName("unifylogin_validate_used_phone_dialog",
                "unifylogin_validate_used_phone_land_dialog");
        this.mUnifyLoginListener = unifyLoginListener;
        initView();
    }

    public VerifyOldPhoneDialog(Context context) {
        this(context, null);
    }

    private void initView() {
        mBackIv = (ImageView) findViewAndsetOnClickListener(
                "lingdo_validate_used_phone_back", this);
        mCloseIv = (ImageView) findViewAndsetOnClickListener(
                "lingdo_validate_used_phone_close", this);
        mPhoneTv = (TextView) findViewAndsetOnClickListener(
                "lingdo_validate_used_phone", this);
        mPhoneCallIv = (TextView) findViewAndsetOnClickListener(
                "lingdo_validate_used_phone_call", this);
        mGetCodeBtn = (Button) findViewAndsetOnClickListener(
                "lingdo_validate_used_phone_getcode", this);
        // Requires the session to hold a login result with a non-null account when the dialog is
        // constructed.
        mPhoneNumber = LoginSession.getInstance().getLoginResult().account.phone;
        mPhoneTv.setText(JoUtils.handlerPhoneNumber(mPhoneNumber));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == resourceTools.getid("lingdo_validate_used_phone_back")) {
            dismiss();
        } else if (id == resourceTools
                .getid("lingdo_validate_used_phone_close")) {
            dismiss();
        } else if (id == resourceTools
                .getid("lingdo_validate_used_phone_call")) {
            callNumber();
        } else if (id == resourceTools
                .getid("lingdo_validate_used_phone_getcode")) {
            getVerifyCode();
        }
    }

    private void getVerifyCode() {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // The request goes to the stored number, so no validation step is needed before it, unlike
        // in VerifyBindPhoneDialog.
        UnifyLoginRequest.getInstance().accountGetcode(mOptType.name(),
                mPhoneNumber, new RequestCallback2() {

                    @Override
                    public void onSuccess(int code, final Object data) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        showVerifyCodeView(mPhoneNumber);
                    }

                    @Override
                    public void onFail(int code, final Object data) {
                        // The error codes are handled as in VerifyBindPhoneDialog: a silent close
                        // or a toast for 2006, a help message for 2007, the parsed desc for other
                        // codes, and the raw data for -1.
                        if (code == 2006) {
                            if (UnifyLoginCache.get().showSelectDialog() && !LoginSession.getInstance().hasPhone()) {
                                LoadingDialogUtil.getInstance().closeLoadingBar();
                                return;
                            }

                            if (LoginSession.getInstance().hasPhone()) {
                                JoUtils.showToast(activity, isLandscape(), resourceTools.getString("lingdo_uinfylogin_changephone_change_error"));
                            } else {
                                JoUtils.showToast(activity, isLandscape(), resourceTools.getString("lingdo_uinfylogin_changephone_change_error"));
                            }

                        } else if (code == 2007) {
                            showText(resourceTools.getString("lingdo_unifylogin_phone_error_for_help"));
                        } else if (code != -1) {
                            final UnifyLoginRequest.Response response = UnifyLoginRequest
                                    .getInstance().getResult(data.toString());
                            Toast.makeText(activity, response.desc,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, data.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                    }
                });
    }

    private void showVerifyCodeView(String phoneNumber) {
        VerificationCodeloginDialog dialog = new VerificationCodeloginDialog(
                activity, mOptType, phoneNumber,
                new InternalUnifyLoginListener() {

                    @Override
                    public void loginSuccess(final UserInfo userInfo) {
                        Log.d("Debug", "ValidateUsedPhoneDialog_loginSuccess");
                        // This dialog is dismissed before the bind dialog opens, so only the next
                        // step stays on screen.
                        dismiss();
                        // mUnifyLoginListener is handed on here, so the final login result reaches
                        // the original caller from VerifyBindPhoneDialog.
                        showBindPhoneView();
                    }

                    // A failed code check is not passed to mUnifyLoginListener, and this dialog
                    // stays open.
                    @Override
                    public void loginFail(int code, String msg) {

                    }
                });
        dialog.show();
    }

    private void showBindPhoneView() {
        VerifyBindPhoneDialog dialog = new VerifyBindPhoneDialog(activity,
                mUnifyLoginListener);
        dialog.show();
    }

    private void callNumber() {
        try {
            Intent intentcall = new Intent();
            // ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it
            // startActivity throws SecurityException, and the dialer is opened with the number
            // filled in instead.
            intentcall.setAction("android.intent.action.CALL");
            intentcall.setData(Uri.parse("tel:400-000-0000"));
            activity.startActivity(intentcall);
        } catch (SecurityException e) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:400-000-0000")));
        } catch (Exception e) {

        }
    }
}

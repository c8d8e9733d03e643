/*
 * Login-help dialog whose reset button starts a password reset. With a phone number, it requests a
 * resetpasswd verification code for that number, shows a shared loading bar during the request,
 * and on success opens VerificationCodeloginDialog to finish the reset. Without a phone number, it
 * opens PhoneLoginDialog in resetpasswd mode so the user can enter a phone first. Back and close
 * only dismiss.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.bean.CodeType;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.SettingCallback;
import com.ixlavik.lingdo.unifylogin.tools.LoadingDialogUtil;

/**
 * 功能：登录帮助页面
 **/
public class LoginHelpDialog extends BaseDialog implements View.OnClickListener {

    private ImageView backButton;
    private ImageView closeButton;
    private TextView tip2textView;
    private Button resetButton;
    /**
     * Null when the dialog is built with the one-argument constructor; a null or empty value sends
     * the reset button down the PhoneLoginDialog path.
     */
    private String phoneNumber;

    public LoginHelpDialog(Context context) {
        super(context);
        this.setLayoutByName("unifylogin_loginhelp_dialog",
                "unifylogin_loginhelp_land_dialog");
        initView();
    }

    public LoginHelpDialog(Context context, String phone) {
        super(context);
        this.phoneNumber = phone;
        this.setLayoutByName("unifylogin_loginhelp_dialog",
                "unifylogin_loginhelp_land_dialog");
        initView();
    }

    private void initView() {
        backButton = (ImageView) this.findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_back", this);
        closeButton = (ImageView) this.findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_close", this);
        resetButton = (Button) this.findViewAndsetOnClickListener("lingdo_unifylogin_loginhelp_reset", this);
        tip2textView = (TextView) this.findViewAndsetOnClickListener("lingdo_unifylogin_loginhelp_tip2", null);
        // Back and close already got this listener from findViewAndsetOnClickListener; setting it
        // again does not change which handler runs.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == resourceTools.getid("lingdo_unifylogin_phonelogin_back")) {
            LoginHelpDialog.this.dismiss();
        } else if (viewId == resourceTools.getid("lingdo_unifylogin_phonelogin_close")) {
            LoginHelpDialog.this.dismiss();
        } else if (viewId == resourceTools.getid("lingdo_unifylogin_loginhelp_reset")) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                // 获取验证码， 重置密码
                LoadingDialogUtil.getInstance().showLoadingBar(activity);
                UnifyLoginRequest.getInstance().accountGetcode("resetpasswd", phoneNumber, new RequestCallback2() {
                    
                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        // This help dialog stays open under the code dialog. The code dialog's
                        // onSuccess shows the reset-success toast and dismisses this dialog, its
                        // onFail only dismisses this dialog, and its onCancel leaves this dialog
                        // open.
                        new VerificationCodeloginDialog(LoginHelpDialog.this.activity, CodeType.resetpasswd, LoginHelpDialog.this.phoneNumber, new SettingCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                String mString = activity.getString(resourceTools.getString("lingdo_unifylogin_loginhelp_reset_success"));
                                Toast.makeText(activity, mString, Toast.LENGTH_SHORT).show();
                                LoginHelpDialog.this.dismiss();
                            }

                            @Override
                            public void onFail(Object response) {
                                LoginHelpDialog.this.dismiss();
                            }

                            @Override
                            public void onCancel(Object response) {
                            }
                        }).show();
                    }

                    @Override
                    public void onFail(int errorCode, Object response) {
                        // For any errorCode other than -1, the response text is parsed with
                        // getResult and its desc field is shown. For -1, the response text is
                        // shown as is.
                        if (errorCode != -1) {
                            UnifyLoginRequest.Response responses = UnifyLoginRequest.getInstance().getResult(response.toString());
                            Toast.makeText(activity, responses.desc, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, response.toString(), Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                    }
                });
            } else {
                // 使用手机登录，忘记密码
                new PhoneLoginDialog(activity, CodeType.resetpasswd, new InternalUnifyLoginListener() {
                }).show();
            }
        }
    }

}

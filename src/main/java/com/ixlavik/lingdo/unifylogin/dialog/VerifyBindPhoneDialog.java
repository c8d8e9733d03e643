/*
 * Collects a new phone number for the logged-in account, requests a verification code for it, and
 * opens a VerificationCodeloginDialog for that number once the request succeeds. The account's
 * current phone is read from LoginSession when the dialog is built and shown in a colored HTML
 * span. The code dialog's result is passed on to the UnifyLoginListener given at construction,
 * which may be null. This dialog dismisses itself only when that code dialog reports success. The
 * loading bar opened before the request is closed on every callback path.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class VerifyBindPhoneDialog extends BaseDialog implements View.OnClickListener {

    private UnifyLoginListener mUnifyLoginListener;
    /**
     * name() of this value is sent as the operation type to accountGetcode, and the same value is
     * handed to the code dialog, so both steps use one type.
     */
    private CodeType mOptType = CodeType.replace;

    private ImageView mBackIv;
    private ImageView mCloseIv;
    private EditText mPhoneEt;
    private Button mNextBtn;
    private TextView mPhoneOldEt;
    /**
     * Read once in initView from the session's login result, so a login result with a non-null
     * account must exist before this dialog is constructed; otherwise the field access fails.
     */
    private String mPhoneOldNumber;

    public VerifyBindPhoneDialog(Context context,
                                 UnifyLoginListener unifyLoginListener) {
        super(context);
        setLayoutByName("unifylogin_validate_new_phone_dialog",
                "unifylogin_validate_new_phone_land_dialog");
        this.mUnifyLoginListener = unifyLoginListener;
        // initView looks views up by id, so it has to run after the layout has been set.
        initView();
    }

    public VerifyBindPhoneDialog(Context context) {
        // With a null listener, the code dialog's results are dropped by the null checks in
        // showVerifyCodeView.
        this(context, null);
    }

    private void initView() {
        mBackIv = (ImageView) findViewAndsetOnClickListener(
                "lingdo_validate_new_phone_back", this);
        mCloseIv = (ImageView) findViewAndsetOnClickListener(
                "lingdo_validate_new_phone_close", this);
        // Looked up without a click listener because only its text is read, when Next is pressed.
        mPhoneEt = (EditText) findViewById(resourceTools
                .getid("lingdo_validate_new_phone_edittext"));
        mNextBtn = (Button) findViewAndsetOnClickListener(
                "lingdo_validate_new_phone_next", this);

        mPhoneOldEt = (TextView) findViewById(resourceTools
                .getid("lingdo_validate_new_phone_current"));
        mPhoneOldNumber = LoginSession.getInstance().getLoginResult().account.phone;

        // %1$s takes the value returned by handlerPhoneNumber, and Html.fromHtml turns the font
        // tag into a colored span for the TextView.
        String text = String.format("当前的手机号码为 <font color=#64769D>%1$s</font>，", JoUtils.handlerPhoneNumber(mPhoneOldNumber));
        mPhoneOldEt.setText(Html.fromHtml(text));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name on each click, so these names must match the ones registered in
        // initView.
        if (id == resourceTools.getid("lingdo_validate_new_phone_back")) {
            dismiss();
        } else if (id == resourceTools
                .getid("lingdo_validate_new_phone_close")) {
            dismiss();
        } else if (id == resourceTools.getid("lingdo_validate_new_phone_next")) {
            final String phone = mPhoneEt.getText().toString();
            // Only the length and the first character are checked. For example, "13800138000"
            // passes, a 10-character "1380013800" fails on length, and "23800138000" fails on the
            // prefix. Other characters are not checked, so "1abcdefghij" also passes.
            if (phone.length() != 11 || !phone.startsWith("1")) {
                Toast.makeText(
                        activity,
                        resourceTools.getString("lingdo_unifylogin_phone_check"),
                        Toast.LENGTH_SHORT).show();
            } else {
                getVerifyCode(phone);
            }
        }
    }

    private void getVerifyCode(final String phone) {
        // Each branch of the callback below closes this bar, including the early return.
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginRequest.getInstance().accountGetcode(mOptType.name(), phone,
                new RequestCallback2() {

                    @Override
                    public void onSuccess(int code, final Object data) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        // phone is the value captured at click time, so the code dialog gets the
                        // validated number even if the field has been edited since.
                        showVerifyCodeView(phone);
                    }

                    @Override
                    public void onFail(int code, final Object data) {
                        // For 2006 the result depends on cached and session state. If the
                        // select-dialog flag is set and the session has no phone, nothing is
                        // shown. Otherwise a toast is shown.
                        if (code == 2006) {
                            if (UnifyLoginCache.get().showSelectDialog() && !LoginSession.getInstance().hasPhone()) {
                                LoadingDialogUtil.getInstance().closeLoadingBar();
                                // Returning here skips the shared close below, which is why the
                                // bar is closed just before.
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
                            // For codes other than 2006, 2007 and -1, data is parsed into a
                            // Response and its desc is shown. For -1, data's own string is shown
                            // instead.
                            final UnifyLoginRequest.Response response = UnifyLoginRequest
                                    .getInstance().getResult(data.toString());
                            Toast.makeText(activity, response.desc,
                                    Toast.LENGTH_SHORT).show();
                        }else {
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
                        // The dialog closes before the listener is told, so the caller never sees
                        // it still on top.
                        dismiss();
                        if (mUnifyLoginListener != null) {
                            mUnifyLoginListener.loginSuccess(userInfo);
                        }
                    }

                    @Override
                    public void loginFail(int code, String msg) {
                        // On failure this dialog stays open and only forwards code and msg.
                        if (mUnifyLoginListener != null) {
                            mUnifyLoginListener.loginFail(code, msg);
                        }
                    }
                });
        dialog.show();
    }
}

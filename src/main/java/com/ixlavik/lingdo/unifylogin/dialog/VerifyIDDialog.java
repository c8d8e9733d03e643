/*
 * Real-name verification dialog. It reads a name and an ID card number and sends them through
 * accountRealName. On success it reports the sent name to the SettingCallback, writes it to the
 * session account's real_name, and dismisses itself. Back and close both cancel with different
 * error codes, and close also dismisses every dialog through DialogManager. Whether those two
 * buttons are shown is decided by a switch value read once at construction.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.callback.SettingCallback;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;
import com.ixlavik.lingdo.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.SwitchManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VerifyIDDialog extends BaseDialog implements View.OnClickListener {

    // back close button
    private ImageView backButton;
    private ImageView closeButton;

    private EditText nameEditText;
    private EditText idEditText;
    private Button verifyButton;
    /**
     * Null when the one-argument constructor is used; every use below checks for null first.
     */
    private SettingCallback settingCallback;

    private int state = 0;

    // 打开实名认证窗口
    public VerifyIDDialog(Context context, SettingCallback settingCallback) {
        super(context);
        this.settingCallback = settingCallback;
        setLayoutByName("unifylogin_verifyid_dialog",
                "unifylogin_verifyid_land_dialog");
        initView();
    }

    /**
     * Without a SettingCallback, success and cancel are not reported to any caller, but the
     * session is still updated on success.
     */
    public VerifyIDDialog(Context context) {
        super(context);
        setLayoutByName("unifylogin_verifyid_dialog",
                "unifylogin_verifyid_land_dialog");
        initView();
    }

    private void reportShow() {
        // Called from initView, so one event is logged per constructed dialog, whether or not
        // show() is called later.
        DlogHelper.CustomEventPoint("IDSTLG02000104", null, null, null);
    }

    private void initView() {
        // A null listener is passed, so the text fields are looked up through the same helper but
        // get no click handling.
        nameEditText = (EditText) findViewAndsetOnClickListener("lingdo_unifylogin_verifyid_name", null);
        idEditText = (EditText) findViewAndsetOnClickListener("lingdo_unifylogin_verifyid_id", null);

        backButton = (ImageView) findViewAndsetOnClickListener(
                "lingdo_unifylogin_phonelogin_back", this);
        closeButton = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_close", this);
        verifyButton = (Button) findViewAndsetOnClickListener(
                "lingdo_unifylogin_verifyid_verify", this);

        editText = nameEditText;
        int isCanDel = SwitchManager.getInstance().getSwitchInfo().getClose_realname_window();
        // A value of 1 hides both back and close. Any other value, including 0, shows them.
        if (isCanDel == 1) {
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }


        reportShow();
    }

    private void showSoftInputFromWindow(Activity paramActivity,
                                         final EditText paramEditText) {
        paramEditText.setFocusable(true);
        paramEditText.setFocusableInTouchMode(true);
        paramEditText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) paramEditText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(paramEditText, 0);
            }
        }, 300L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == resourceTools.getid("lingdo_unifylogin_phonelogin_back")) {
            dismiss();
            if (settingCallback != null) {
                // Back and close report different cancel codes, so the callback can tell which
                // button was used.
                settingCallback.onCancel(UnifyErrorCode.errCode_VerifyID_Cancel_back);
            }
        } else if (id == resourceTools
                .getid("lingdo_unifylogin_phonelogin_close")) {
            dismiss();
            if (settingCallback != null) {
                settingCallback.onCancel(UnifyErrorCode.errCode_VerifyID_Cancel_close);
            }
            // Runs after onCancel, so the callback is invoked before the other dialogs are closed.
            DialogManager.dismissAll();
        } else if (id == resourceTools.getid("lingdo_unifylogin_verifyid_verify")) {
            final String name = nameEditText.getText().toString();
            final String ID = idEditText.getText().toString();

            // The name is checked first, so when both fields are empty only the name prompt
            // appears. TextUtils.isEmpty accepts whitespace, so a value of " " is sent as it is.
            if (TextUtils.isEmpty(name)) {
                showText(resourceTools.getString("lingdo_uinfylogin_verifyid_please_input_name"));
            } else if (TextUtils.isEmpty(ID)) {
                showText(resourceTools.getString("lingdo_uinfylogin_verifyid_please_input_card"));
            } else {
                Map<String, String> para = new HashMap<>();
                para.put("card", ID);
                para.put("name", name);
                // card_type is sent as the fixed string "1" on every request.
                para.put("card_type", "1");

                UnifyLoginRequest.getInstance().accountRealName(para, new RequestCallback2() {

                    @Override
                    public void onSuccess(int code, Object data) {
                        if (settingCallback != null) {
                            // The reported name is the one that was sent, even if the field was
                            // edited while the request was in flight.
                            settingCallback.onSuccess(name);
                        }

                        showText(resourceTools.getString("lingdo_uinfylogin_verifyid_complete"));
                        // This assignment comes after settingCallback.onSuccess, so a callback
                        // that reads the session's real_name there still sees the previous value.
                        LoginSession.getInstance().getLoginResult().account.real_name = name;
                        dismiss();
                    }

                    @Override
                    public void onFail(int code, Object data) {
                        // For 2017 a fixed prompt is shown. For other codes except -1, the server
                        // desc is parsed from data. For -1 a fixed failure text is shown. In every
                        // failure case the dialog stays open, so the fields can be corrected.
                        if (code == 2017) {
                            showText(resourceTools.getString("lingdo_uinfylogin_verifyid_please_input_correct_card"));
                        } else if (code != -1) {
                            final UnifyLoginRequest.Response response = UnifyLoginRequest
                                    .getInstance().getResult(data.toString());
                            Toast.makeText(activity, response.desc,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "认证失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

}

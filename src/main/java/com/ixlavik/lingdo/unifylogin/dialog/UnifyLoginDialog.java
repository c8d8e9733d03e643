/*
 * The main login screen, offering phone number, guest (fast), username, WeChat and QQ login. A
 * valid phone number leads to a login code request and then to VerificationCodeloginDialog. A
 * guest login that fails with result code 1 offers the phone numbers returned in the response:
 * picking one goes to the code flow, and declining starts a new guest login. Which third-party
 * areas appear is decided once, at construction, from SwitchManager and PropertyManager.hideType.
 * The LoginSession login result sets whether the close button shows and whether closing reports
 * onCancel. Most success paths dismiss this dialog and call DialogManager.dismissAll so that
 * stacked login dialogs close together.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.PropertyManager;
import com.ixlavik.lingdo.unifylogin.UnifyLoginApi;
import com.ixlavik.lingdo.unifylogin.Utils.ULog;
import com.ixlavik.lingdo.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.WechatAndQQHelper;
import com.ixlavik.lingdo.unifylogin.action.callback.QQInfoCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.action.callback.WechatInfoCallback;
import com.ixlavik.lingdo.unifylogin.bean.CodeType;
import com.ixlavik.lingdo.unifylogin.bean.QQUserInfo;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.bean.WechatUserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.JoUtils;
import com.ixlavik.lingdo.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.SwitchManager;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnifyLoginDialog extends BaseDialog implements View.OnClickListener {
    private EditText phoneEditText;
    private ImageView backButton, closeButton;
    private View fastlogin, usernamelogin, wechatlogin, qqlogin;
    private Button nextButton;
    public boolean isFromChangeAccount;
    private UnifyLoginListener unifyLoginListener;
    /**
     * Shows the back button when true. Only the three-argument constructor sets it, so the other
     * constructors always hide back.
     */
    private boolean isfromAccounts;

    public UnifyLoginDialog(Context context) {
        super(context);
        initView();
    }

    public UnifyLoginDialog(Context context, UnifyLoginListener unifyLoginListener) {
        super(context);
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    /**
     * Both fields are set before initView because initView reads isfromAccounts when deciding
     * whether to show the back button.
     */
    public UnifyLoginDialog(Context context, boolean isfromAccounts, UnifyLoginListener unifyLoginListener) {
        super(context);
        this.isfromAccounts = isfromAccounts;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    /**
     * The layout must be set first; every findViewById lookup below searches it.
     */
    private void initView() {
        setLayoutByName("unifylogin_login_dialog", "unifylogin_login_land_dialog");
        phoneEditText = (EditText) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_edittext"));
        backButton = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_back"));
        closeButton = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_close"));
        nextButton = (Button) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_next"));
        fastlogin = findViewById(resourceTools.getid("lingdo_unifylogin_fast_login_area"));
        usernamelogin = findViewById(resourceTools.getid("lingdo_unifylogin_username_login_area"));
        wechatlogin = findViewById(resourceTools.getid("lingdo_unifylogin_wechat_login_area"));
        qqlogin = findViewById(resourceTools.getid("lingdo_unifylogin_qq_login_area"));
        phoneEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        addTextChangedListener(phoneEditText);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Android's setOnClickListener makes a view clickable, so this call has to come after the
        // listener is attached. It keeps Next disabled until the text watcher sees at least 11
        // characters.
        nextButton.setClickable(false);
        fastlogin.setOnClickListener(this);
        usernamelogin.setOnClickListener(this);
        wechatlogin.setOnClickListener(this);
        qqlogin.setOnClickListener(this);
        // setVisibilityWitchSwitch runs second and sets both areas in every branch, so its outcome
        // decides the final WeChat and QQ visibility.
        setWecahtAndQQVisible();
        setVisibilityWitchSwitch();
        if (isfromAccounts) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        editText = phoneEditText;
        // The close button shows only when a login result already exists in the session. Otherwise
        // it is INVISIBLE, which keeps its layout space but can't be seen or tapped.
        if (LoginSession.getInstance().getLoginResult() != null) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows each third-party area when JoUtils reports that SDK as present, and logs and hides it
     * otherwise.
     */
    private void setWecahtAndQQVisible() {
        if (JoUtils.isWechatInstall()) {
            wechatlogin.setVisibility(View.VISIBLE);
        } else {
            ULog.i("未接入微信-SDK");
            wechatlogin.setVisibility(View.GONE);
        }
        if (JoUtils.isQQinstall()) {
            qqlogin.setVisibility(View.VISIBLE);
        } else {
            ULog.i("未接入QQ-SDK");
            qqlogin.setVisibility(View.GONE);
        }
    }

    /**
     * 根据hideType 隐藏微信和qq登陆
     */
    private void setVisibilityWitchSwitch() {
        // Both areas need the third-party switch to equal 1. With that switch on, hideType 10000
        // shows both areas, 10003 shows only WeChat and 10002 shows only QQ. Any other hideType,
        // or a switch other than 1, hides both.
        if (SwitchManager.getInstance().getSwitchInfo().getThird_party_login() == 1 &&
                (PropertyManager.getInstance().hideType == 10003 ||
                        PropertyManager.getInstance().hideType == 10000)) {
            wechatlogin.setVisibility(View.VISIBLE);
        } else {
            wechatlogin.setVisibility(View.GONE);
        }
        if (SwitchManager.getInstance().getSwitchInfo().getThird_party_login() == 1 &&
                (PropertyManager.getInstance().hideType == 10002 ||
                        PropertyManager.getInstance().hideType == 10000)) {
            qqlogin.setVisibility(View.VISIBLE);
        } else {
            qqlogin.setVisibility(View.GONE);
        }
    }

    private void addTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This is only a length gate. For example, 11 or 12 typed characters turn the
                // button green and clickable, and 10 reverts it; the full check happens on click.
                if (s.length() >= 11) {
                    nextButton.setBackgroundResource(resourceTools.getDrawable("lingdo_green_button_bg"));
                    nextButton.setClickable(true);
                } else {
                    nextButton.setBackgroundResource(resourceTools.getDrawable("unify_button_enabled_bg"));
                    nextButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == resourceTools.getid("lingdo_unifylogin_phonelogin_back")) {
            this.dismiss();
        } else if (v.getId() == resourceTools.getid("lingdo_unifylogin_phonelogin_close")) {
            // onCancel is sent only when a listener exists and nobody is logged in yet. A user who
            // is already logged in closes silently.
            if (unifyLoginListener != null) {
                if (LoginSession.getInstance().getLoginResult() == null) {
                    unifyLoginListener.onCancel();
                } else {
                    // 已经登录过 关闭Dialog，不包含回调
                }
            }
            this.dismiss();
            // Dismissing this dialog alone is not enough; dismissAll also closes any other dialogs
            // DialogManager tracks.
            DialogManager.dismissAll();
        } else if (v.getId() == resourceTools.getid("lingdo_unifylogin_phonelogin_next")) {
            String phoneNumber = phoneEditText.getText().toString();
            // The number must have exactly 11 characters and start with "1". For example,
            // "12345678901" passes, while "22345678901" or a 12-character entry shows the
            // phone-check toast even though Next was enabled.
            if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
                loginByVerificationCode(phoneNumber);
            } else {
                Toast.makeText(activity, resourceTools.getString("lingdo_unifylogin_phone_check"), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (v.getId() == resourceTools.getid("lingdo_unifylogin_fast_login_area")) {
            // The loading bar is shown before the request, and both guest callbacks close it.
            LoadingDialogUtil.getInstance().showLoadingBar(activity);
            guestLogin(true, new InternalUnifyLoginListener() {
                public void loginSuccess(UserInfo userInfo) {
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    UnifyLoginDialog.this.dismiss();
                    if (unifyLoginListener != null) {
                        unifyLoginListener.loginSuccess(userInfo);
                    }
                }

                public void loginFail(int resultCode, String respone) {
                    try {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        // Result code 1 means the response JSON carries a "result" array of phone
                        // numbers. One number gets a yes/no prompt and several get a pick list. An
                        // empty array does nothing further, and the dialog stays open.
                        if (resultCode == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(respone.toString());
                                JSONArray array = jsonObject.optJSONArray("result");

                                if (array.length() >= 1) {
                                    if (array.length() == 1) {
                                        showHasPhoneBindPhone(array.getString(0));
                                    } else {
                                        String[] s = new String[array.length()];
                                        for (int i = 0; i < s.length; i++) {
                                            s[i] = array.get(i).toString();
                                        }
                                        showHasPhoneBindPhone(activity, s);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other code is passed to the caller's listener, and a fixed
                            // failure toast is shown.
                            if (unifyLoginListener != null) {
                                unifyLoginListener.loginFail(resultCode, respone);
                            }

                            Toast.makeText(activity, "快速登录失败", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } else if (v.getId() == resourceTools.getid("lingdo_unifylogin_username_login_area")) {
            userNameLogin();

        } else if (v.getId() == resourceTools.getid("lingdo_unifylogin_wechat_login_area")) {

            wechatLogin();
        } else if (v.getId() == resourceTools.getid("lingdo_unifylogin_qq_login_area")) {

            qqLogin();
        }
    }

    /**
     * The newguest flag and this dialog's activity are passed to UnifyLoginHelper unchanged.
     */
    private void guestLogin(boolean newguest, UnifyLoginListener unifyguestLoginLisener) {

        UnifyLoginHelper.getInstance().guestLogin(this.activity, newguest, unifyguestLoginLisener);
    }

    /**
     * Opens UserNameLoginDialog on top of this one. On success, the base
     * InternalUnifyLoginListener handling runs first, then this dialog and all managed dialogs
     * close; failures are left to the base class.
     */
    private void userNameLogin() {
        new UserNameLoginDialog(activity, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);
                UnifyLoginDialog.this.dismiss();
                DialogManager.dismissAll();
            }
        }).show();
    }

    /**
     * 微信登录
     */
    private void wechatLogin() {
        // The loading bar opened here is closed in both the success and the failure callback.
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginHelper.getInstance().wechatLogin(activity, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);
                LoadingDialogUtil.getInstance().closeLoadingBar();
                UnifyLoginDialog.this.dismiss();
                DialogManager.dismissAll();
            }

            @Override
            public void loginFail(int statusCode, String data) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                Log.i("unify", "WechatAndQQHelper unify onFail=========>");
                super.loginFail(statusCode, data.toString());
            }
        });
    }

    /**
     * Asks WechatAndQQHelper for the WeChat profile and parses the returned JSON into a
     * WechatUserInfo with Gson; the failure callback does nothing.
     */
    private void updateWechatprofile() {
        WechatAndQQHelper.getWechatInfo(activity, new WechatInfoCallback() {

            @Override
            public void onSuccess(String info) {
                Log.i("unifyLoginDialog", "info====>" + info);
                WechatUserInfo wechatUserInfo = new Gson().fromJson(info, WechatUserInfo.class);
            }

            @Override
            public void onFail(String desc) {

            }
        });
    }

    /**
     * Fetches the QQ profile, parses it with Gson into a QQUserInfo, and hands it to
     * WechatAndQQHelper.updateProfileRequest; failures are ignored.
     */
    private void updateQQprofile() {
        WechatAndQQHelper.getQQInfo(activity, new QQInfoCallback() {

            @Override
            public void onSuccess(String info) {
                Log.i("unifyLoginDialog", "info====>" + info);
                QQUserInfo qqUserInfo = new Gson().fromJson(info, QQUserInfo.class);
                WechatAndQQHelper.updateProfileRequest(qqUserInfo);
            }

            @Override
            public void onFail(String desc) {

            }
        });
    }

    /**
     * Unlike wechatLogin, no loading bar is shown before starting, yet both callbacks still call
     * closeLoadingBar. loginout and onCancel only log and do not call the base class.
     */
    private void qqLogin() {
        UnifyLoginHelper.getInstance().qqLogin(activity, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                super.loginSuccess(userInfo);
                UnifyLoginDialog.this.dismiss();
                DialogManager.dismissAll();
            }

            @Override
            public void loginFail(int statusCode, String data) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                super.loginFail(statusCode, data.toString());
                Log.i("unify", "WechatAndQQHelper unify onFail=========>");
            }

            @Override
            public void loginout() {
                Log.i("UnifyAccount", "qqLogin.loginOut()");
            }

            @Override
            public void onCancel() {
                Log.i("UnifyAccount", "qqLogin.onCancel()");
            }
        });
    }

    /**
     * Single bound-number prompt with a masked number. The negative button continues with that
     * number through the login code flow. The positive button declines and starts a new guest
     * login instead.
     */
    public void showHasPhoneBindPhone(final String phoneNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final Dialog d = builder.create();
        builder.setTitle(resourceTools.getString("lingdo_unifylogin_hasbinduser__alert_title"));
        builder.setMessage("你在当前游戏中已绑定手机号"
                + JoUtils.handlerPhoneNumber(phoneNumber) + " ，使用手机号进入游戏？");
        builder.setNegativeButton(resourceTools.getString("lingdo_unifylogin_hasbinduser_alert_continue"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginByVerificationCode(phoneNumber);

            }
        });

        builder.setPositiveButton(resourceTools.getString("lingdo_unifylogin_hasbinduser_alert_refuse"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 调用试玩登录
                guestLogin(true, new InternalUnifyLoginListener() {
                    // On guest success this dialog and all managed dialogs close before the base
                    // listener handles the user info.
                    public void loginSuccess(UserInfo userInfo) {
                        UnifyLoginDialog.this.dismiss();
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        DialogManager.dismissAll();
                        super.loginSuccess(userInfo);
                    }

                    public void loginFail(int statusCode, String data) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        super.loginFail(statusCode, data);
                    }
                });
                d.dismiss();
            }
        });
        // Not cancelable, so the user must choose one of the two buttons to move on.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * items keeps the raw numbers for the request, and itemsLabel holds masked copies plus one
     * extra decline entry at the end. With two numbers, both arrays have length 3: which 0 or 1
     * requests a code for items[which], and which 2 starts guest login.
     */
    public void showHasPhoneBindPhone(final Activity activity, final String[] phoneNumber) {
        final String[] items = new String[phoneNumber.length + 1];
        final String[] itemsLabel = new String[phoneNumber.length + 1];
        for (int i = 0; i < phoneNumber.length; i++) {
            items[i] = phoneNumber[i];
            // Masks the middle four of the first eleven digits. For example, "12345678901" becomes
            // "123****8901". A string without 11 consecutive digits is left as is.
            itemsLabel[i] = phoneNumber[i].replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        itemsLabel[phoneNumber.length] = "不，谢谢";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("你在当前游戏中已绑定手机号" + ", 使用手机号进入游戏？");
        builder.setItems(itemsLabel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == itemsLabel.length - 1) {
                    guestLogin(true, new InternalUnifyLoginListener() {
                        public void loginSuccess(UserInfo userInfo) {
                            UnifyLoginDialog.this.dismiss();
                            LoadingDialogUtil.getInstance().closeLoadingBar();
                            DialogManager.dismissAll();
                            super.loginSuccess(userInfo);
                        }

                        public void loginFail(int statusCode, String data) {
                            // Status -1 skips parsing data as a server response and shows no
                            // toast; any other status shows the parsed desc.
                            if (statusCode != -1) {
                                UnifyLoginRequest.Response res = UnifyLoginRequest.getInstance().getResult(data.toString());
                                Toast.makeText(activity, "登录失败：" + res.desc, Toast.LENGTH_SHORT).show();
                            }
                            LoadingDialogUtil.getInstance().closeLoadingBar();
                            super.loginFail(statusCode, data);
                        }

                        @Override
                        public void loginout() {

                        }

                        @Override
                        public void onCancel() {

                        }

                    });
                } else {
                    loginByVerificationCode(items[which]);
                }

            }
        });

        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Shows a loading bar and asks the server to send a login-type code to the phone. On success
     * it closes the bar and opens VerificationCodeloginDialog for that number. That dialog's
     * success closes all managed dialogs and then this one.
     */
    private void loginByVerificationCode(final String phoneNumber) {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginRequest.getInstance().accountGetcode(CodeType.login.name(), phoneNumber,
                new RequestCallback2() {
                    @Override
                    public void onSuccess(int statusCode, Object object) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        new VerificationCodeloginDialog(activity, CodeType.login, phoneNumber, new InternalUnifyLoginListener() {
                            @Override
                            public void loginSuccess(UserInfo userInfo) {
                                super.loginSuccess(userInfo);
                                DialogManager.dismissAll();
                                UnifyLoginDialog.this.dismiss();
                            }

                            @Override
                            public void loginFail(int statusCode, String data) {
                                // A status of -1 shows the raw data text. Any other status parses
                                // data with getResult and shows its desc.
                                if (statusCode != -1) {
                                    UnifyLoginRequest.Response res = UnifyLoginRequest.getInstance().getResult(data.toString());
                                    Toast.makeText(activity, "登录失败：" + res.desc, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "登录失败：" + data.toString(), Toast.LENGTH_SHORT).show();
                                }
                                super.loginFail(statusCode, data);
                            }
                        }).show();
                    }

                    @Override
                    public void onFail(int statusCode, Object errorResult) {
                        UnifyLoginRequest.Response res;
                        if (statusCode != -1) {
                            res = UnifyLoginRequest.getInstance().getResult(errorResult.toString());
                            Toast.makeText(activity, "登录失败：" + res.desc, Toast.LENGTH_LONG).show();

                            // Status 2014 additionally starts a guest login through UnifyLoginApi
                            // with no listener, after the failure toast.
                            if (statusCode == 2014) {
                                UnifyLoginApi.guestLogin(activity, null);
                            }

                        } else {
                            Toast.makeText(activity, "登录失败：" + errorResult.toString(), Toast.LENGTH_SHORT).show();

                        }

                        // Reached on every failure branch, so the loading bar opened at the start
                        // is always closed.
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                    }

                });
    }
}

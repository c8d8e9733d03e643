/*
 * Shows a username-and-password login dialog, with portrait and landscape layouts chosen by name,
 * and focuses the username field with the soft keyboard after a short delay. The login button
 * passes both fields to UnifyLoginHelper with a callback. On success the callback forwards the
 * user to the optional UnifyLoginListener and dismisses the dialog; on failure it shows a message
 * chosen by error code. Back only dismisses this dialog. Close also notifies the listener, calls
 * DialogManager.dismissAll and records a custom event. The close button is visible only when
 * LoginSession already holds a login result.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;

import java.util.Timer;
import java.util.TimerTask;

public class UserNameLoginDialog extends BaseDialog implements android.view.View.OnClickListener {
    private EditText userNameeditText;
    private Layout userNamelayout;
    private EditText passwdeditText;
    private ImageView backButton;
    private ImageView closeButton;
    private Button loginButton;
    private TextView troubleTextView;
    private UnifyLoginListener unifyLoginListener;

    public UserNameLoginDialog(Context context) {
        super(context);
        setLayoutByName("unifylogin_by_username_dialog", "unifylogin_by_username_land_dialog");
        initView();
    }

    /**
     * The listener is stored after initView runs, so initView must not use it. It may be null, as
     * the first constructor leaves it, and every use checks for that.
     */
    public UserNameLoginDialog(Context context, UnifyLoginListener listener) {
        super(context);
        setLayoutByName("unifylogin_by_username_dialog", "unifylogin_by_username_land_dialog");
        initView();
        unifyLoginListener = listener;
    }

    private void initView(){
        userNameeditText = (EditText) findViewById(resourceTools.getid("lingdo_unifylogin_username_name"));
        passwdeditText = (EditText) findViewById(resourceTools.getid("lingdo_unifylogin_username_passwd"));
        backButton = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_back"));
        closeButton = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_close"));
        loginButton = (Button) findViewById(resourceTools.getid("lingdo_unifylogin_username_login"));
        // The trouble text gets its click listener through the BaseDialog helper, while the other
        // clickable views are registered explicitly below.
        troubleTextView = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_username_login_trouble", this);

        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        showSoftInputFromWindow(activity,userNameeditText);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to full-screen extract mode,
        // which would otherwise hide the dialog's fields, typically in landscape.
        userNameeditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwdeditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText = userNameeditText;
        //----show the close button only when a login result exists----
        if (LoginSession.getInstance().getLoginResult() != null) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    private void showSoftInputFromWindow(Activity activity, final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Requesting the keyboard is delayed by 300 ms, because the request can be ignored if it
        // is made before the dialog window has focus. The task cancels its own Timer after one
        // run, so the timer's background thread does not linger.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        },
                300);
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name at runtime, so they are not compile-time
        // constants and an if-else chain replaces a switch.
        int id = v.getId();
        if (id == resourceTools.getid("lingdo_unifylogin_phonelogin_back")) {
            dismiss();
        } else if (id == resourceTools.getid("lingdo_unifylogin_phonelogin_close")) {
            dismiss();
            if (unifyLoginListener != null) {
                unifyLoginListener.onCancel();
            }
            DialogManager.dismissAll();
            // Recorded only on close, after the dialogs are dismissed.
            DlogHelper.CustomEventPoint("IDSTLG02000012", "login_type", "3", null);
        } else if (id == resourceTools.getid("lingdo_unifylogin_username_login")) {
            String userName = userNameeditText.getText().toString();
            String passWord = passwdeditText.getText().toString();
            UnifyLoginHelper.getInstance().loginByUserName(activity, userName, passWord, new InternalUnifyLoginListener(){
                @Override
                public void loginSuccess(UserInfo userInfo) {
                    if (unifyLoginListener != null) {
                        unifyLoginListener.loginSuccess(userInfo);
                    }
                    // The listener is notified before the dialog is dismissed.
                    dismiss();
                }

                @Override
                public void loginFail(int errorCode, String errorDesc) {
                    // Code 2001 shows the localized account/password error inside the dialog. Code
                    // -1 shows errorDesc as a raw toast. Any other code, such as 500, has
                    // errorDesc parsed by UnifyLoginRequest.getResult, and that response's desc is
                    // toasted.
                    if (errorCode == 2001) {
                        showText(resourceTools.getString("lingdo_unifylogin_account_password_error"));
                    } else if (errorCode != -1) {
                        UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(errorDesc.toString());
                        Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, errorDesc.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // After the message is shown, the failure is still passed on to
                    // InternalUnifyLoginListener's own handling.
                    super.loginFail(errorCode, errorDesc.toString());
                }
            });
        } else if (id == resourceTools.getid("lingdo_unifylogin_username_login_trouble")) {
            //----deal with trouble logging in.----
            new LoginHelpDialog(activity).show();
        }
    }
}

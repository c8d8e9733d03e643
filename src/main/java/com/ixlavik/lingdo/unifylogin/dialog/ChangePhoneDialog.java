/*
 * Dialog that shows the phone number bound to the current login session and starts the flow to
 * change it by opening VerifyOldPhoneDialog. The optional UnifyLoginListener given to the
 * constructor receives the outcome of that flow. On success, all managed dialogs are first closed
 * through DialogManager.dismissAll and then the listener is called. On failure, only the listener
 * is called and the dialogs stay open.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.JoUtils;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;

/**
 * 功能：更换绑定的手机号
 **/
public class ChangePhoneDialog extends BaseDialog implements View.OnClickListener {
    
    private ImageView backButton;
    private ImageView closeButton;
    private TextView phoneTextView;
    private Button changePhoneButton;
    private UnifyLoginListener mUnifyLoginListener;

    public ChangePhoneDialog(Context context) {
    	// Delegates with a null listener, so the results of the change flow are only logged.
    	this(context, null);
    }
    
    public ChangePhoneDialog(Context context, UnifyLoginListener l) {
        super(context);
        this.setLayoutByName("unifylogin_changephone_dialog", "unifylogin_changephone_land_dialog");
        mUnifyLoginListener = l;
        initView();
    }
    
    private void initView() {
        backButton = (ImageView) this.findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_back", this);
        closeButton = (ImageView) this.findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_close", this);
        // The phone text also gets this dialog as its click listener, but onClick has no branch
        // for its id, so taps on it fall through and do nothing.
        phoneTextView = (TextView) this.findViewAndsetOnClickListener("lingdo_unifylogin_changephone_phone", this);
        changePhoneButton = (Button) this.findViewAndsetOnClickListener("lingdo_unifylogin_changephone_change", this);
        // Reads the phone number from the current login result in LoginSession and shows it after
        // passing it through JoUtils.handlerPhoneNumber. A login result with an account must
        // therefore exist when this dialog is built.
        phoneTextView.setText(JoUtils.handlerPhoneNumber(LoginSession.getInstance().getLoginResult().account.phone));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == resourceTools.getid("lingdo_unifylogin_phonelogin_back")) {
            ChangePhoneDialog.this.dismiss();
        }else if(id == resourceTools.getid("lingdo_unifylogin_phonelogin_close")) {
            ChangePhoneDialog.this.dismiss();
        }else if(id == resourceTools.getid("lingdo_unifylogin_changephone_change")) {
            showValidOldPhoneView();
        }
    }
    
    private void showValidOldPhoneView() {
        new VerifyOldPhoneDialog(activity, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                Log.d("Debug", "ChangePhoneDialog_loginSuccess");
                // dismissAll runs before the listener is notified, so the caller's code runs after
                // the whole dialog stack has been closed.
                DialogManager.dismissAll();
                if (mUnifyLoginListener != null) mUnifyLoginListener.loginSuccess(userInfo);
            }

            @Override
            public void loginFail(int code, String msg) {
                Log.d("Debug", "ChangePhoneDialog_loginFail");
                if (mUnifyLoginListener != null) mUnifyLoginListener.loginFail(code, msg);
            }
        }).show();
    }
}

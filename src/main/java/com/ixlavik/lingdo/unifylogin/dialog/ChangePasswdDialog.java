/*
 * Dialog that lets a logged-in user change their password by reading an old password and two
 * copies of a new one, checking them locally, and sending old and new to
 * UnifyLoginRequest.accountUpdataPasswd. setLayoutByName picks a portrait or a landscape layout by
 * name, and initView must run after it because it looks the views up by id name. Back and close
 * dismiss without sending anything. When a reply arrives, the optional SettingCallback is told the
 * result and a toast is shown.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.callback.SettingCallback;

import java.util.HashMap;

/**
 * 功能：修改密码
 **/
public class ChangePasswdDialog extends BaseDialog implements View.OnClickListener {
    
    private ImageView backButton;
    private ImageView closeButton;
    private EditText oldEdittext;
    private EditText firstEditText;
    private EditText secondEditText;
    private Button setButton;
    /**
     * Stays null when the dialog is built with the one-argument constructor, which is why both
     * reply handlers test it before calling it.
     */
    private SettingCallback settingCallback;

    public ChangePasswdDialog(Context context) {
        super(context);
        this.setLayoutByName("unifylogin_changepasswd_dialog", "unifylogin_changepasswd_land_dialog");
        initView();
    }
    
    public ChangePasswdDialog(Context context, SettingCallback settingCallback) {
        super(context);
        this.settingCallback = settingCallback;
        this.setLayoutByName("unifylogin_changepasswd_dialog", "unifylogin_changepasswd_land_dialog");
        initView();
    }

    private void initView() {
        backButton = (ImageView) this.findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_back", this);
        closeButton = (ImageView) this.findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_close", this);
        oldEdittext = (EditText) this.findViewAndsetOnClickListener("lingdo_unifylogin_changepasswd_old_passwd", null);
        firstEditText = (EditText) this.findViewAndsetOnClickListener("lingdo_unifylogin_changepasswd_first_passwd", null);
        secondEditText = (EditText) this.findViewAndsetOnClickListener("lingdo_unifylogin_changepasswd_second_passwd", null);
        setButton = (Button) this.findViewAndsetOnClickListener("lingdo_unifylogin_changepasswd_setbutton", this);
        // Points the base-class editText field at the first new-password entry rather than at the
        // old-password one.
        this.editText = this.firstEditText;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are matched by comparing the view id with ids resolved from resource names at
        // click time; back and close behave the same and only dismiss.
        if(id == resourceTools.getid("lingdo_unifylogin_phonelogin_back")) {
            ChangePasswdDialog.this.dismiss();
        }else if(id == resourceTools.getid("lingdo_unifylogin_phonelogin_close")) {
            ChangePasswdDialog.this.dismiss();
        }else if(id ==resourceTools.getid("lingdo_unifylogin_changepasswd_setbutton")){
            // The two new entries must match, and the new one must differ from the old one. All
            // three empty counts as same-as-old; both new entries empty with a non-empty old one
            // is not sent.
            String oldPassword = oldEdittext.getText().toString();
            String passwd = firstEditText.getText().toString();
            String secondPasswd = secondEditText.getText().toString();
            // For old "a1" and new entries "b2" and "b2", the request is sent. For "b2" and "b3",
            // the mismatch toast is shown. For "a1" and "a1", the same-as-old toast is shown.
            if(passwd.equals(secondPasswd)) {
                if (passwd.equals(oldPassword)) {
                    // 新旧密码不能相同
                    Toast.makeText(activity, resourceTools.getString("lingdo_uinfylogin_changepasswd_fail_same"), Toast.LENGTH_SHORT).show();
                }else if(!passwd.isEmpty()){
                    changePasswdRequest(oldPassword, passwd);
                }
            }else {
                Toast.makeText(activity, resourceTools.getString("lingdo_uinfylogin_setpasswd_input_diff"), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private void changePasswdRequest(String oldpassword, String passwd) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("old_password", oldpassword);
        map.put("password", passwd);
        // The map keys old_password and password carry the two values to the request, and the
        // reply comes back through the two methods below.
        UnifyLoginRequest.getInstance().accountUpdataPasswd(map, new RequestCallback2() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                Toast.makeText(activity, resourceTools.getString("lingdo_uinfylogin_changepasswd_success"), Toast.LENGTH_SHORT).show();
                // The dialog is dismissed before settingCallback.onSuccess receives the raw
                // response object.
                dismiss();
                if (settingCallback != null) settingCallback.onSuccess(response);
            }

            @Override
            public void onFail(int errorCode, Object response) {
                // The caller is told of the failure before any toast. An errorCode of -1 shows the
                // response's own text; any other code shows the generic change-password failure
                // string and ignores the response. The dialog stays open, so the user can edit the
                // fields and press set again.
                if (settingCallback != null) settingCallback.onFail(response);
                if (errorCode != -1) {
                    Toast.makeText(activity, resourceTools.getString("lingdo_uinfylogin_changepasswd_fail"), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(activity, response.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

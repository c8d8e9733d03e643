/*
 * A form for entering a new password twice and sending it to the server. The button handler checks
 * that both fields match and are non-empty. It then takes one of two request paths. If the dialog
 * was built with a phone number and code, it calls accountresetPassword with the mobile, code and
 * password. Otherwise it calls accountUpdataPasswd with the password alone. The optional
 * SettingCallback hears the outcome of either request.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.callback.SettingCallback;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;

import java.util.HashMap;

/**
 * Only the four-argument constructor sets type to RESET, so only dialogs built with a phone and
 * code take the reset path; the other constructors leave type null.
 */
public class SetPasswdDialog extends BaseDialog implements View.OnClickListener {
	private ImageView backButton,closeButton;
	private Button setButton;
	private EditText firstEditText,secondEditText;
	private SettingCallback settingCallback;
	private String phoneNumber,code;
	private String type;
	private static final String RESET ="resetpasswd";
	private int state = 0 ;
	public SetPasswdDialog(Context context) {
		super(context);
		setLayoutByName("unifylogin_setpasswd_dialog", "unifylogin_setpasswd_land_dialog");
		initView();
	}

	public SetPasswdDialog(Context context,SettingCallback settingCallback) {
		super(context);
		this.settingCallback = settingCallback;
		setLayoutByName("unifylogin_setpasswd_dialog", "unifylogin_setpasswd_land_dialog");
		initView();
	}
	/**
	 * The fields are assigned before initView, so they are already in place when the set button is
	 * clicked.
	 */
	public SetPasswdDialog(Context context, String phone, String code, SettingCallback settingCallback) {
		super(context);
		this.settingCallback = settingCallback;
		phoneNumber = phone;
		this.code = code;
		this.type =RESET;
		setLayoutByName("unifylogin_setpasswd_dialog", "unifylogin_setpasswd_land_dialog");
		initView();
	}

	/**
	 * Only the back, close and set views get this dialog as their click listener; the two password
	 * fields are looked up with a null listener.
	 */
	private void initView() {
		firstEditText = (EditText) findViewAndsetOnClickListener("lingdo_unifylogin_setpasswd_first_passwd", null);
		secondEditText =  (EditText) findViewAndsetOnClickListener("lingdo_unifylogin_setpasswd_second_passwd", null);
		backButton = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_back", this);
		closeButton = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_close", this);
		setButton = (Button) findViewAndsetOnClickListener("lingdo_unifylogin_setpasswd_setbutton", this);
		editText = firstEditText;
	}

	@Override
	public void onClick(View v) {
		// Back and close both dismiss only this dialog, with no callback; any dialogs beneath it
		// stay open.
		if(v.getId() == resourceTools.getid("lingdo_unifylogin_phonelogin_back")){
				this.dismiss();
		}else if(v.getId() == resourceTools.getid("lingdo_unifylogin_phonelogin_close")){
				this.dismiss();
		}else if(v.getId() == resourceTools.getid("lingdo_unifylogin_setpasswd_setbutton")){
			String str1 = firstEditText.getText().toString();
			String str2 = secondEditText.getText().toString();
			// Two empty fields count as a match but are not sent on.
			if(str1.equals(str2)){
				if(TextUtils.isEmpty(str1)){
					return;
				}
				// A null or empty type falls through to the plain set-password request. That is
				// the case for every dialog not built with the phone-and-code constructor.
				if(!TextUtils.isEmpty(type) && type.equals(RESET)){
					resetPasswdRequest(str1);
				}else{
					setPasswdRequest(str1);
				}
			}else{
				Toast.makeText(activity, resourceTools.getString("lingdo_uinfylogin_setpasswd_input_diff"), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Sends a map holding only the new password. On success it dismisses, calls the callback, then
	 * marks the session account as having a password before showing the success toast. On failure
	 * the server result is shown as a toast and the dialog stays open for another try.
	 */
	private void setPasswdRequest(String  password){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("password",password);
		UnifyLoginRequest.getInstance().accountUpdataPasswd(map, new RequestCallback2() {
			@Override
			public void onSuccess(int requestCode, Object obj) {
				dismiss();
				if(settingCallback != null){
					settingCallback.onSuccess(obj);
				}
				LoginSession.getInstance().getLoginResult().account.has_password = true;
				Toast.makeText(activity, resourceTools.getString("lingdo_uinfylogin_setpasswd_success"), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFail(int requestCode, Object result) {
				Toast.makeText(activity, result.toString(), Toast.LENGTH_SHORT).show();
				if(settingCallback != null ){
					settingCallback.onFail(result);
				}
			}
		});
	}

	/**
	 * Sends the phone number and code kept from the constructor along with the new password.
	 */
	private void resetPasswdRequest(String  password){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile",phoneNumber);
		map.put("code",code);
		map.put("password", password);

		UnifyLoginRequest.getInstance().accountresetPassword(map, new RequestCallback2() {
			@Override
			public void onSuccess(int requestCode, Object object) {
				dismiss();
				if(settingCallback != null){
					settingCallback.onSuccess(object);
				}
			}
			@Override
			public void onFail(int requestCode, Object result) {
				Toast.makeText(activity, result.toString(), Toast.LENGTH_SHORT).show();
				if(settingCallback != null ){
					settingCallback.onFail(result);
				}
				// Unlike the set-password path, a failed reset also calls DialogManager.dismissAll
				// after the toast and the callback.
				DialogManager.dismissAll();
			}
		});
	}
}

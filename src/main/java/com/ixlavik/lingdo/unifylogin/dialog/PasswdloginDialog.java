/*
 * Shows a password step for a phone number the caller supplies, then sends the typed password with
 * that number to the shared login helper. Construction picks a portrait or landscape layout and
 * routes the back, close, code-switch, login and help taps to one click handler. It also focuses
 * the password field and opens the keyboard shortly after. The phone number and listener given to
 * the constructor are passed on to whichever dialog or request comes next.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;

import java.util.Timer;
import java.util.TimerTask;

public class PasswdloginDialog extends BaseDialog implements View.OnClickListener {

	private EditText passwdEditText;
	private String phoneNumber;
	private ImageView backButton, closeButton;
	private Button loginButton, verificationCodeButton;
	private UnifyLoginListener unifyLoginListener;
	private TextView troubleTextView;

	/**
	 * This constructor leaves phoneNumber and unifyLoginListener null, so a later login, code
	 * switch or help tap passes null onward.
	 */
	public PasswdloginDialog(Context context) {
		super(context);
		setLayoutByName("unifylogin_by_passwd_dialog", "unifylogin_by_passwd_land_dialog");
		initView();
	}

	public PasswdloginDialog(Context context, String userPhone,
							 UnifyLoginListener listener) {
		super(context);
		setLayoutByName("unifylogin_by_passwd_dialog", "unifylogin_by_passwd_land_dialog");
		this.phoneNumber = userPhone;
		this.unifyLoginListener = listener;
		initView();
	}

	private void initView() {
		passwdEditText = (EditText) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_check_phone_edit"));
		backButton = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_back"));
		closeButton = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_close"));
		loginButton = (Button) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_login"));
		verificationCodeButton = (Button) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_use_verification_code"));
		troubleTextView = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_username_login_trouble", this);

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		verificationCodeButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		showSoftInputFromWindow(activity, passwdEditText);
		passwdEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editText = passwdEditText;
	}

	private void showSoftInputFromWindow(Activity activity, final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// The keyboard request runs once on a Timer thread 300 ms after focus is requested. The
		// task cancels its own timer so that thread ends after the single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Ids are looked up by resource name on every click, so these names must match the ones
		// wired in initView.
		if (vId == resourceTools.getid("lingdo_unifylogin_phonelogin_back")) {
			// Back only closes this dialog; the listener gets no callback.
			dismiss();
		} else if (vId == resourceTools.getid("lingdo_unifylogin_phonelogin_close")) {
			// Close ends the whole flow. The listener hears onCancel, every dialog DialogManager
			// tracks is dismissed, then this one, and finally the event is logged.
			if (unifyLoginListener != null) {
				unifyLoginListener.onCancel();
			}
			DialogManager.dismissAll();
			dismiss();
			DlogHelper.CustomEventPoint(
					"IDSTLG02000012", "login_type",
					"1", null);
		} else if (vId == resourceTools.getid("lingdo_unifylogin_phonelogin_use_verification_code")) {
			// The code dialog gets the same number and listener and is shown before this one is
			// dismissed.
			new VerificationCodeloginDialog(activity, phoneNumber,
					unifyLoginListener).show();
			dismiss();
		} else if (vId == resourceTools.getid("lingdo_unifylogin_phonelogin_login")) {
			// The password is sent exactly as typed, with no empty or length check here. On
			// success this dialog dismisses itself after the base listener handling. On failure
			// only the base handling runs, and this dialog stays open for another try.
			String passWord = passwdEditText.getText().toString();
			UnifyLoginHelper.getInstance().loginByPhonePasswd(activity,
					phoneNumber, passWord, new InternalUnifyLoginListener() {
						@Override
						public void loginSuccess(UserInfo data) {
							super.loginSuccess(data);
							PasswdloginDialog.this.dismiss();
						}

						@Override
						public void loginFail(int errorCode,
											  String errorMessage) {
							super.loginFail(errorCode, errorMessage.toString());
						}

					});
		} else if (vId == resourceTools.getid("lingdo_unifylogin_username_login_trouble")) {
			// The help dialog opens on top of this one, which stays open.
			LoginHelpDialog dialog = new LoginHelpDialog(activity, phoneNumber);
			dialog.show();
		}

	}
}

/*
 * Shows a dialog where the user types an SMS verification code for a given phone number, then
 * sends that code to one of several server calls chosen by CodeType: phone login, account bind,
 * code check before a password reset, phone replacement, or bind check. initView builds the views
 * and adds a PassView; when the PassView reports complete input, requestBytype picks the call. A
 * 60-second countdown starts at construction and keeps the resend label locked until onFinish
 * clears waitstatus. A resend tap requests a new code and starts a second countdown, and onDismiss
 * cancels both timers. Results reach the caller through the UnifyLoginListener, or through the
 * SettingCallback that is passed on to SetPasswdDialog for resets.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.Utils.ULog;
import com.ixlavik.lingdo.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.bean.CodeType;
import com.ixlavik.lingdo.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.OnPasswordInputFinish;
import com.ixlavik.lingdo.unifylogin.callback.SettingCallback;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;
import com.ixlavik.lingdo.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.lingdo.unifylogin.tools.LocalAccounts;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.SwitchManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;
import com.ixlavik.lingdo.unifylogin.view.PassView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerificationCodeloginDialog extends BaseDialog implements DialogInterface.OnDismissListener ,View.OnClickListener {

	/**
	 * Container that initView fills with the PassView created in code, not one declared in the
	 * layout.
	 */
	private LinearLayout editLayount;
	private TextView phoneNumberTextView;
	private TextView codeTipsTextView;

	/**
	 * Started in initView as soon as the dialog is built; onDismiss cancels it.
	 */
	private VerificationCodeCountDownTimer mInitVerificationCodeCountDownTimer;
	/**
	 * Created again on each accepted resend tap, replacing any earlier instance held here;
	 * onDismiss cancels whichever one is held.
	 */
	private VerificationCodeCountDownTimer mRestartVerificationCodeCountDownTimer;

	private ImageView backButton;
	private ImageView closeButton;
	private UnifyLoginListener unifyLoginListener;
	private Button passwdLoginButton;

	private int state = 0;
	private boolean autoNext = false;
	
	/** 倒计时 */
	private long futureTime = 60 * 1000;
	/**
	 * True while a countdown runs. The resend branch of onClick ignores taps while it is true, and
	 * VerificationCodeCountDownTimer.onFinish sets it to false.
	 */
	private boolean waitstatus = true;
	private PassView passView;
	
	private SettingCallback settingCallback;
	/**
	 * Stays login for the constructors that take no CodeType, so their code entry ends in the
	 * phone-login request.
	 */
	private CodeType type = CodeType.login;
	/**
	 * Only read by bindrequest: it adds bind_replace=1 to the request and, on success, removes the
	 * local account that has the same phone.
	 */
	private boolean extend = false;
	private String phoneNumber;
	/**
	 * Passed to UnifyLoginHelper.phoneLogin; set by the constructor or by setRetrieve.
	 */
	private boolean mIsRetrieve = false;
	
	/**
	 * This constructor leaves unifyLoginListener null. The settingCallback it stores is only used
	 * by checkcode, which hands it to SetPasswdDialog in the resetpasswd flow.
	 */
	public VerificationCodeloginDialog(Context context, CodeType type, String phoneNumber, SettingCallback settingCallback) {
		super(context);
		setLayoutByName("unifylogin_phone_verification_code_dialog", "unifylogin_phone_verification_code_land_dialog");
		this.type = type;
		this.phoneNumber = phoneNumber;
		this.settingCallback = settingCallback;
		initView();
	}
	
	public VerificationCodeloginDialog(Context context, CodeType type, String phoneNumber, UnifyLoginListener unifyLoginListener) {
		super(context);
		setLayoutByName("unifylogin_phone_verification_code_dialog", "unifylogin_phone_verification_code_land_dialog");
		this.type = type;
		this.phoneNumber = phoneNumber;
		this.unifyLoginListener = unifyLoginListener;
		initView();
	}
	
	public VerificationCodeloginDialog(Context context, CodeType type, boolean extend, String phoneNumber, UnifyLoginListener unifyLoginListener) {
		super(context);
		setLayoutByName("unifylogin_phone_verification_code_dialog", "unifylogin_phone_verification_code_land_dialog");
		this.type = type;
		this.extend = extend;
		this.phoneNumber = phoneNumber;
		this.unifyLoginListener = unifyLoginListener;
		initView();
	}
	
	/**
	 * Keeps type at its default of login, so a completed code goes to request().
	 */
	public VerificationCodeloginDialog(Context context, String phoneNumber, UnifyLoginListener unifyLoginListener) {
		super(context);
		setLayoutByName("unifylogin_phone_verification_code_dialog", "unifylogin_phone_verification_code_land_dialog");
		this.phoneNumber = phoneNumber;
		this.unifyLoginListener = unifyLoginListener;
		initView();
	}

	public VerificationCodeloginDialog(Context context, String phoneNumber, boolean isRetrieve, UnifyLoginListener unifyLoginListener) {
		super(context);
		setLayoutByName("unifylogin_phone_verification_code_dialog", "unifylogin_phone_verification_code_land_dialog");
		this.phoneNumber = phoneNumber;
		mIsRetrieve = isRetrieve;
		this.unifyLoginListener = unifyLoginListener;
		initView();
	}
	/**
	 * Runs after setLayoutByName in every constructor, because the id lookups below need that
	 * layout to be in place.
	 */
	private void initView(){
        this.setOnDismissListener(this);
		ULog.i("verificationCodeType ===> " + type);
		editLayount = (LinearLayout) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_check_phone_edit_layout",null);
		phoneNumberTextView = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_check_phone", null);
		// Only this view gets the dialog as its click listener here; it is the resend label that
		// onClick checks by id.
		codeTipsTextView = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_check_phone_second", this);

		backButton = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_back"));
		closeButton  = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_close"));
		passwdLoginButton = (Button) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_use_passwd"));
		// With a number, the label is followed by two spaces and the number; with null, only the
		// label text is shown.
		if(phoneNumber != null){
			phoneNumberTextView.setText(activity.getResources().getString(resourceTools.getString("lingdo_uinfylogin_phone_login_number"))+"  "+phoneNumber);
		}else{
			phoneNumberTextView.setText(activity.getResources().getString(resourceTools.getString("lingdo_uinfylogin_phone_login_number")));
		}

		passView= new PassView(activity);
		editLayount.addView(passView);

		// A completed PassView entry is the only trigger that submits the code, so no separate
		// confirm button exists.
		passView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish() {
				requestBytype();
			}
		});

		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// The close button stays wired to onClick but hidden, so its branch runs only if something
		// makes it visible.
		closeButton.setVisibility(View.GONE);
		passwdLoginButton.setOnClickListener(this);

		// Types are compared by name. bind, resetpasswd and replace always hide password login;
		// for the other types the server switch decides, and a value of 0 hides it.
		if(type.name().equals(CodeType.bind.name())){		
			passwdLoginButton.setVisibility(View.GONE);
		}else if(type.name().equals(CodeType.resetpasswd.name())){
			passwdLoginButton.setVisibility(View.GONE);
		}else if(type.name().equals(CodeType.replace.name())){
			passwdLoginButton.setVisibility(View.GONE);
		}else{
			//如果关闭了手机密码登录，则不显示密码登录按钮
			if( SwitchManager.getInstance().getSwitchInfo().getSetpassword_switch() == 0){
				passwdLoginButton.setVisibility(View.GONE);
			}else{
				passwdLoginButton.setVisibility(View.VISIBLE);
			}
		}
		// The first code is not requested here; requestCode only runs from a resend tap. Counting
		// 60,000 ms with 1,000 ms ticks, the resend label stays locked for a minute after
		// construction.
		mInitVerificationCodeCountDownTimer = new VerificationCodeCountDownTimer(futureTime, 1000);
		mInitVerificationCodeCountDownTimer.start();
		DlogHelper.CustomEventPoint("IDSTLG02000301", "type", type.toString(), null);
	}

	/**
	 * Focuses the field now, then shows the soft keyboard 300 ms later from a Timer task that
	 * cancels its own Timer on its single run.
	 */
	private void showSoftInputFromWindow(Activity activity, EditText editText) {
	     editText.setFocusable(true);
	     editText.setFocusableInTouchMode(true);
	     editText.requestFocus();
	     final Timer timer = new Timer();
	     timer.schedule(new TimerTask() {
			   @Override
			   public void run() {
			       timer.cancel();
			       InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			       inputManager.showSoftInput(editText, 0);
			   }
			 },300);
	 }


	 @Override
	    public void onClick(View v) {
		 int id = v.getId();		 
	    	ULog.i("verificationCodeDialog ===> onClink: "+ id);
	        if(id ==  resourceTools.getid("lingdo_unifylogin_phonelogin_back")){
	            // In the login flow, going back while LoginSession holds no login result falls
	            // back to a guest login with the same listener. Other types just log and dismiss.
	            if(type == CodeType.login) {
					if(LoginSession.getInstance().getLoginResult()==null){
						ULog.d("取消登录");
						UnifyLoginHelper.getInstance().guestLogin(activity, true, unifyLoginListener);
					}
	            }
	    		DlogHelper.CustomEventPoint("IDSTLG02000302", "type", type.toString(), null);
	    		dismiss();
	        }else if(id == resourceTools.getid("lingdo_unifylogin_phonelogin_close")){
	            if (unifyLoginListener != null) {
	                unifyLoginListener.onCancel();
	            }
	            // Close notifies the listener of the cancel, then dismisses every dialog
	            // DialogManager tracks before dismissing this one.
	            DialogManager.dismissAll();
	    		dismiss();
	    		DlogHelper.CustomEventPoint("IDSTLG02000012", "login_type", "2", null);
	    	}else if(id == resourceTools.getid("lingdo_unifylogin_phonelogin_check_phone_second")){
	    		// Resend only works after a countdown has finished. It locks the label, asks for a
	    		// new code, starts a fresh 60-second countdown in grey and sets waitstatus back to
	    		// true, so repeat taps are ignored until onFinish.
	    		if(waitstatus == false){
	        		codeTipsTextView.setClickable(false);
					requestCode();
	        		mRestartVerificationCodeCountDownTimer = new VerificationCodeCountDownTimer(futureTime, 1000);
	        		mRestartVerificationCodeCountDownTimer.start();
	        		codeTipsTextView.setTextColor(Color.parseColor("#A4A6AA"));
	        	waitstatus =true;

	        	}
        	}else if(id == resourceTools.getid("lingdo_unifylogin_phonelogin_use_passwd")){
	            // Switches to password login for the same phone and listener; dismissing here
	            // makes onDismiss cancel the running timers.
	            new PasswdloginDialog(activity,phoneNumber,unifyLoginListener).show();
	    		dismiss();
	        }
	    }
	 
	 /**
	  * Routes the entered code by type; any type without its own case is handled as a login. For
	  * example, check_bind goes to checkBind.
	  */
	 private void requestBytype(){
			switch(type){
			case bind:
				bindrequest();
				break;
			case login:
				request();
				break;
			case resetpasswd:
				checkcode();
				break;
			case replace:
				replace();
				break;
			case check_bind:
				checkBind();
				break;
			default:
				request();
				break;
			}
		}
	 private void bindrequest() {
			ULog.i("verificationCodeType ===> bindrequest");
			LoadingDialogUtil.getInstance().showLoadingBar(activity);
			// The request carries the device id, the phone number and the code now in the
			// PassView.
			Map<String,String> map = new HashMap<String,String>();
			map.put("device_id", UnifyLoginCache.get().getNudid());
			map.put("mobile", phoneNumber);
			map.put("code", getEditText());
			if(extend){
				map.put("bind_replace", "1");
			}
			UnifyLoginRequest.getInstance().accountBind(map, new RequestCallback2(){
				@Override
				public void onSuccess(int code, Object json) {
					ULog.i("verificationCodeType ===> bindrequest.onSuccess.code is "+code);
					if (extend) {
						// With extend, removes the first stored account whose player phone
						// matches. The loop breaks right after the removal, so iteration does not
						// continue over the changed list.
						for(UnifyLoginResult element : LocalAccounts.getInstance().getUnifyLoginResultList()) {
							if(phoneNumber != null && phoneNumber.equals(element.player.phone)){
								LocalAccounts.getInstance().removeAccount(element);
								break;
							}
						}		
					}
					// getUid returns an empty string when the response cannot be parsed, and that
					// empty value is still stored as the session uid.
					String uid = getUid(json);
					LoadingDialogUtil.getInstance().closeLoadingBar();
					LoginSession.getInstance().setPhone(phoneNumber);
					//保存uid
					LoginSession.getInstance().setUid(uid);
					// Closes all tracked dialogs and this one before reporting success with a
					// freshly built UserInfo.
					DialogManager.dismissAll();
					dismiss();
					unifyLoginListener.loginSuccess(UserInfo.createUserInfo());
				}
				@Override
				public void onFail(int code, Object errorMsg) {
					ULog.i("verificationCodeType ===> bindrequest.onFail.code is "+code);
					LoadingDialogUtil.getInstance().closeLoadingBar();
					showServerErrorMessage(code,errorMsg);
					// The entry is cleared on failure so the user can type the code again.
					clearEditText();
				}			
			});
	    }

	/**
	 * Code -1 shows errorMsg as it is. Any other code parses errorMsg through getResult and shows
	 * the desc field of the response.
	 */
	private void showServerErrorMessage(int code, Object errorMsg) {
		if (code != -1) {
			UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(errorMsg.toString());
			Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, errorMsg.toString(), Toast.LENGTH_SHORT).show();
		}

	}

	private void request() {
			ULog.i("verificationCodeType ===> request");
			LoadingDialogUtil.getInstance().showLoadingBar(activity);
			UnifyLoginHelper.getInstance().phoneLogin(activity, phoneNumber, getEditText(), mIsRetrieve, new InternalUnifyLoginListener(){
	        	@Override
	            public void loginSuccess(UserInfo userInfo) {
	        		ULog.i("verificationCodeType ===> request.loginSuccess");
					LoadingDialogUtil.getInstance().closeLoadingBar();
					DialogManager.dismissAll();
					dismiss();
	        		// Success closes the loading bar and all dialogs first, then passes a freshly
	        		// built UserInfo to the base listener implementation.
	        		super.loginSuccess(UserInfo.createUserInfo());
	            }
	            @Override
				public void loginFail(int code, String errorMsg) {
					ULog.i("verificationCodeType ===> request.loginFail");
	            	clearEditText();
					LoadingDialogUtil.getInstance().closeLoadingBar();
	            	// Code 2028 is handled only when a listener exists. It shows the server
	            	// description, closes this dialog and reports failure to the caller as 100104
	            	// with the raw message.
	            	if(code == 2028 && unifyLoginListener!=null){
						UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(errorMsg.toString());
						Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
	    				dismiss();
		    			unifyLoginListener.loginFail(100104,errorMsg);
	    			}else{
						// Other failures go to the base listener only when codeErrorAlert did not
						// already show a message for them.
						if(!codeErrorAlert(code,errorMsg)){
							super.loginFail(code,errorMsg.toString());
						}
	            	}
				}
	        });
		}
 
	
	/**
	 * Checks the code for the password-reset flow. The success path does not clear the PassView,
	 * so getEditText there still returns the code that was just checked, which is then passed to
	 * SetPasswdDialog.
	 */
	private void checkcode() {
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		Map<String,String> map = new HashMap<String,String>();
		map.put("mobile", phoneNumber);
		map.put("code", getEditText());
		UnifyLoginRequest.getInstance().accountcheckcode(map, new RequestCallback2(){
			@Override
			public void onSuccess(int code, Object result) {
				LoadingDialogUtil.getInstance().closeLoadingBar();			
				new SetPasswdDialog(activity, phoneNumber, getEditText(), settingCallback).show();
				dismiss();
			}
			@Override
			public void onFail(int code, Object errorMsg) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				clearEditText();
				showServerErrorMessage(code,errorMsg);
			}		
		});
	}
	
	private void checkBind() {
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		// On success the listener receives null rather than a UserInfo. On failure it shows the
		// same message as showServerErrorMessage and also forwards the code and message to the
		// listener.
		UnifyLoginRequest.getInstance().accountCheckBind(phoneNumber, getEditText(), new RequestCallback2() {
			@Override
			public void onSuccess(int code, Object result) {
				LoadingDialogUtil.getInstance().closeLoadingBar();					
				dismiss();
				if(unifyLoginListener != null){
					unifyLoginListener.loginSuccess(null);
				}
			}
			@Override
			public void onFail(int code, Object errorMsg) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				clearEditText();
				if (code != -1) {
					UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(errorMsg.toString());
					Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, errorMsg.toString(), Toast.LENGTH_SHORT).show();
				}
				if(unifyLoginListener != null){
					unifyLoginListener.loginFail(code, errorMsg.toString());
				}
			}
		});
	}
	 
	/**
	 * Reads the current contents of the PassView; every request method calls it at send time.
	 */
	private String getEditText(){
		return passView.getStrPassword();
	}

	private void requestCode() {
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		// type.name() is sent with the phone number, so the new code is requested for the same
		// flow as the dialog. Both outcomes clear the entry.
		UnifyLoginRequest.getInstance().accountGetcode(type.name(),phoneNumber, new RequestCallback2() {
			@Override
			public void onSuccess(int code, Object json) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				clearEditText();
			}

			@Override
			public void onFail(int code, Object errorMsg) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				clearEditText();
				if (code != -1) {
					UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(errorMsg.toString());
					Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, errorMsg.toString(), Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}
	
	private void replace() {
		// Unlike the other requests, this one shows no loading bar. Its failure toast shows
		// errorMsg raw, without parsing it through getResult.
		UnifyLoginRequest.getInstance().accountReplacephone(UnifyLoginCache.get().getNudid(),phoneNumber, getEditText(), new RequestCallback2() {
			@Override
			public void onSuccess(int code, Object json) {
				DialogManager.dismissAll();
				// The session phone is updated only after the server accepts the replacement.
				LoginSession.getInstance().setPhone(phoneNumber);
	        	Log.d("UnifyAccount", "replace ==> success");
				if(unifyLoginListener != null){
					unifyLoginListener.loginSuccess(UserInfo.createUserInfo());
				}
			}
			@Override
			public void onFail(int code, Object errorMsg) {
				clearEditText();
	        	Log.d("UnifyAccount", "replace ==> fail code="+ code+", error="+errorMsg.toString());
				Toast.makeText(activity, errorMsg.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}
	 
	private void clearEditText(){
		passView.clearall();
	}
 
	 
	/**
	 * 
	 * 验证码定时器
	 *
	 */
	class VerificationCodeCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public VerificationCodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Unlocks resend: it shows the retry text in blue, makes the label clickable and clears
		 * waitstatus.
		 */
		@Override
		public void onFinish() {
			codeTipsTextView.setText(activity.getResources().getString(resourceTools.getString("lingdo_uinfylogin_verificationcode_retry")));
			codeTipsTextView.setTextColor(Color.parseColor("#4A90E2"));
			codeTipsTextView.setClickable(true);

			waitstatus = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.e("test", millisUntilFinished+"---------");
			// Whole seconds use integer division, so for example 59,998 ms remaining shows as 59S.
			codeTipsTextView.setText(activity.getResources().getString(resourceTools.getString("lingdo_uinfylogin_verificationcode_wait")) + " " + millisUntilFinished / 1000 + "S");
		}

	}
	
	@Override  
	public void show() {  
	    super.show();  
	    // Applied after super.show(), so the window fills the screen, centered, with no decor
	    // padding, overriding the params it was shown with.
	    WindowManager.LayoutParams attributes = getWindow().getAttributes();
	    attributes.gravity = Gravity.CENTER;
	    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
	    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
	    getWindow().getDecorView().setPadding(0, 0, 0, 0);
	    getWindow().setAttributes(attributes);
	} 
	
	/**
	 * Returns true only when it has shown a message itself, so the caller knows whether to forward
	 * the failure.
	 */
	private boolean codeErrorAlert(int code,Object errorMsg){
		try {
			// For these four codes, the server description is posted to the UI thread with
			// runOnUiThread; the -1 branch toasts on the calling thread.
			if (code == 2012 || code == 2013 || code == 2024|| code == 2025) {
				final UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(errorMsg.toString());
				activity.runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				        Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
				    }
				});
				ULog.i("verificationCodeType ===> codeErrorAlert.true");
				return true;
			} else if (code == -1) {
				Toast.makeText(activity, errorMsg.toString(), Toast.LENGTH_SHORT).show();
				return true;
			} else {	
				ULog.i("verificationCodeType ===> codeErrorAlert.false-1.code: "+ code +"  error: "+ errorMsg);
				return false;
			}			
		} catch (Exception e) {
			e.printStackTrace();
			ULog.i("verificationCodeType ===> codeErrorAlert.false-2.code: "+ code);
			return false;
		}
	}
	
	/**
	 * Expects a JSON string with a result object that holds uid. Long, String and Integer values
	 * become a string; for example {"result":{"uid":12345}} parses as an Integer and gives
	 * "12345". Any other type or a parse error gives "".
	 */
	private String getUid(Object json){
		try {
			String result = (String) json;
			JSONObject userInfo = new JSONObject(result);
			JSONObject u = (JSONObject) userInfo.get("result");
			Log.d("UnifyAccount", "result.get(\"uid\").getClass() : "+String.valueOf(u.get("uid").getClass()));			
			if (u.get("uid") instanceof Long) {
				return Long.toString((Long) u.get("uid"));
			} else if (u.get("uid") instanceof String) {
				return (String) u.get("uid");
			} else if (u.get("uid") instanceof Integer) {
				return Integer.toString((Integer) u.get("uid"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	 /**
	  * Affects only login requests sent after this call, because request() reads mIsRetrieve when
	  * the code is submitted.
	  */
	 public void setRetrieve(boolean isRetrieve) {
	        this.mIsRetrieve = isRetrieve;
	    }

	 @Override
	 public void onDismiss(DialogInterface dialog) {
		 try {
			 if (mInitVerificationCodeCountDownTimer != null) {
				 mInitVerificationCodeCountDownTimer.cancel();
				 mInitVerificationCodeCountDownTimer = null;
			 }
			 if(mRestartVerificationCodeCountDownTimer !=null){
				 mRestartVerificationCodeCountDownTimer.cancel();
				 mRestartVerificationCodeCountDownTimer = null;
			 }
		 }catch (Exception e){
			 e.printStackTrace();
		 }
	 }
}

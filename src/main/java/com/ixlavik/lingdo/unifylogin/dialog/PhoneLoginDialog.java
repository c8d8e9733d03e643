/*
 * Collects a phone number behind an agreement checkbox and requests an SMS code for it, using the
 * name of the CodeType given to the constructor (bind if none is given). On success it opens a
 * code-entry dialog and relays that dialog's login result to the caller's listener. When the code
 * request fails with 2006 outside no-UI mode and the session has no phone, the bind select type
 * stored in UnifyLoginCache decides the next step. Type 2 starts a login-code flow for the same
 * number. Other types show a select dialog that compares the phone's account with the current game
 * account, and type 1 first tries to fetch game info for both accounts through TaskManager. In
 * bind mode, back and close report a bind cancel to the listener.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.UserHelper;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.bean.CodeType;
import com.ixlavik.lingdo.unifylogin.bean.LoginType;
import com.ixlavik.lingdo.unifylogin.bean.Tasktype;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.SettingCallback;
import com.ixlavik.lingdo.unifylogin.callback.UnifyListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.AgreementCache;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;
import com.ixlavik.lingdo.unifylogin.tools.JoUtils;
import com.ixlavik.lingdo.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.lingdo.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneLoginDialog extends BaseDialog implements View.OnClickListener {

	private EditText phoneEditText;
	private ImageView backButton;
	private ImageView closeButton;
	private TextView usertextView;
	private ImageView checkImg;
	/**
	 * Agreement checkbox state. It starts checked, and the next button refuses to proceed while it
	 * is false.
	 */
	private boolean ischeck = true;
	private Button nextButton;
	private String tag = "PhoneLoginDialog";
	private UnifyLoginListener unifyLoginListener;
	/**
	 * Defaults to bind. Its name() is sent as the code type of every code request except the one
	 * in retrieveOriginal, and it is logged with the events.
	 */
	private CodeType type = CodeType.bind;

	public PhoneLoginDialog(Context context, CodeType type,
							UnifyLoginListener listener) {
		super(context);
		// type must be set before initView, because initView logs type.toString().
		this.type = type;
		initView();
		this.unifyLoginListener = listener;

	}

	public PhoneLoginDialog(Context context, UnifyLoginListener listener) {
		super(context);
		initView();
		this.unifyLoginListener = listener;
	}

	private void initView() {

		// Both dialog layouts are named here; setLayoutByName chooses between the portrait and
		// landscape one.
		setLayoutByName("unifylogin_phone_login_dialog", "unifylogin_phone_login_land_dialog");
		phoneEditText = (EditText) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_edittext"));

		backButton = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_back"));
		closeButton = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_close"));
		nextButton = (Button) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_next"));
		usertextView = (TextView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_checktext"));// 用户协议
		checkImg = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_phonelogin_checkimg"));
		// The watcher keeps the next button disabled until 11 characters are entered.
		addTextChangedListener(phoneEditText);
		phoneEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		checkImg.setOnClickListener(this);
		usertextView.setOnClickListener(this);
		// The agreement text is rendered as HTML in two colours, and tapping it opens the
		// agreement dialog.
		String url = "《用户协议》";
		usertextView.setText(Html
				.fromHtml("<font color=#9B9B9B>已阅读并同意</font><font color=#576B95>"
						+ url + "</font>"));
		editText = phoneEditText;
		DlogHelper.CustomEvent("IDSTLG02000207", "type",
				type.toString());
	}

	public void showDialog(Activity activity) {

		this.show();
	}

	private void addTextChangedListener(EditText edittext) {
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Only the length is checked here. A 12-character entry also enables the button;
				// the exact 11-digit, leading-1 rule is applied on click.
				if (s.length() >= 11) {
					nextButton.setBackgroundResource(resourceTools
							.getDrawable("lingdo_green_button_bg"));
					nextButton.setClickable(true);
				} else {
					nextButton.setBackgroundResource(resourceTools.getDrawable("unify_button_enabled_bg"));
					nextButton.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == resourceTools.getid("lingdo_unifylogin_phonelogin_back")) {
			back();
		} else if (vId == resourceTools.getid("lingdo_unifylogin_phonelogin_close")) {
			close();
		} else if (vId == resourceTools.getid("lingdo_unifylogin_phonelogin_checktext")) {

			// The agreement dialog sets the checkbox: onSuccess checks it, onFail clears it, and
			// onCancel leaves it unchanged. If no agreement is cached, only a toast is shown.
			if (AgreementCache.isHasAgreement()) {
				UserAgreementDialog agreementDialog = new UserAgreementDialog(
						activity,
						new SettingCallback() {
							@Override
							public void onSuccess(Object t) {

								ischeck = true;
								checkImg.setImageResource(resourceTools
										.getDrawable("unify_uc_info_ic_completed"));
							}

							@Override
							public void onFail(Object t) {
								ischeck = false;
								checkImg.setImageResource(resourceTools
										.getDrawable("lingdo_checkbox_empty"));
							}

							@Override
							public void onCancel(Object obj) {

							}
						});
				agreementDialog.show();
			} else {
				Toast.makeText(
						activity,
						resourceTools
								.getString("lingdo_unifylogin_user_agreement_alert_empty"),
						Toast.LENGTH_SHORT).show();
			}
		} else if (vId == resourceTools.getid("lingdo_unifylogin_phonelogin_next")) {
			// The agreement gate runs before the number is validated, so an unchecked box blocks
			// even a valid number.
			if (!ischeck) {
				Toast.makeText(activity, "请先同意用户协议", Toast.LENGTH_SHORT).show();

				return;
			}
			String phoneNumber = phoneEditText.getText().toString();
			// A number must be exactly 11 characters and start with "1". For example, a 12-digit
			// entry passes the watcher but fails here and shows the phone-check toast.
			if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
				getVerifyCode(phoneNumber);

			} else {
				Toast.makeText(
						activity,
						resourceTools
								.getString("lingdo_unifylogin_phone_check"),
						Toast.LENGTH_SHORT).show();
			}
		} else if (vId == resourceTools.getid("lingdo_unifylogin_phonelogin_checkimg")) {
			// Tapping the image toggles ischeck and swaps the icon to match.
			if (!ischeck) {
				ischeck = true;
				checkImg.setImageResource(resourceTools
						.getDrawable("unify_uc_info_ic_completed"));
			} else {
				ischeck = false;
				checkImg.setImageResource(resourceTools
						.getDrawable("lingdo_checkbox_empty"));
			}

		}
	}

	/**
	 * 点击返回
	 */
	private void back() {
		// In modes other than bind, back only dismisses the dialog and the listener hears nothing.
		dismiss();
		if (type == CodeType.bind) {
			if (unifyLoginListener != null) {
				unifyLoginListener.loginFail(
						UnifyErrorCode.errCode_BindCancel_Back, "取消绑定");
			}
		}
	}

	/**
	 * 点击叉号关闭Dialog
	 */
	private void close() {
		// Same as back, but it reports errCode_BindCancel_Close so the caller can tell the two
		// apart.
		dismiss();
		if (type == CodeType.bind) {
			if (unifyLoginListener != null) {
				unifyLoginListener.loginFail(
						UnifyErrorCode.errCode_BindCancel_Close, "取消绑定");
			}
		}

	}

	/**
	 * 获取验证码
	 *
	 * @param phoneNumber
	 */
	private void getVerifyCode(final String phoneNumber) {
		// The loading bar is closed in both callbacks. The 2006 select-dialog path returns before
		// the closing call at the end of onFail, so each showSelectDialog branch closes the bar
		// itself.
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		final UnifyLoginListener listener = unifyLoginListener;
		UnifyLoginRequest.getInstance().accountGetcode(type.name(),
				phoneNumber, new RequestCallback2() {

					@Override
					public void onSuccess(int errorCode, Object errorMessage) {
						LoadingDialogUtil.getInstance().closeLoadingBar();

						showVerifyCodeView(phoneNumber, listener);

					}

					@Override
					public void onFail(int errorCode, Object errorMessage) {
						// code is the outcome logged with the event: "1" for 2006 and "2"
						// otherwise. Success logs "0" from showVerifyCodeView.
						String code = "2";
						if (errorCode == 2006) {
							code = "1";
							// In no-UI mode the failure goes to the listener as 100104 with the
							// localized change-phone error. With no listener, it is shown as a
							// toast instead.
							if (UnifyLoginCache.get(activity).getNotUI()) {
								if (unifyLoginListener != null) {
									unifyLoginListener.loginFail(100104,
											getContext()
													.getString(resourceTools
															.getString("lingdo_uinfylogin_changephone_change_error")));
								} else {
									JoUtils.showToast(
											activity,
											isLandscape(),
											resourceTools
													.getString("lingdo_uinfylogin_changephone_change_error"));
								}
							} else {
								// The select dialog is offered only when the cache enables it and
								// the session has no phone. Both other branches show the same
								// change-phone error toast.
								if (UnifyLoginCache.get().showSelectDialog()
										&& !LoginSession.getInstance()
												.hasPhone()) {
									showSelectDialog(errorCode,
											errorMessage.toString());
									DlogHelper
											.CustomEventPoint(
													"IDSTLG02000208",
													"type", type.name(), "1");
									return;
								} else if (LoginSession.getInstance()
										.hasPhone()) {
									JoUtils.showToast(
											activity,
											isLandscape(),
											resourceTools
													.getString("lingdo_uinfylogin_changephone_change_error"));
								} else {
									JoUtils.showToast(
											activity,
											isLandscape(),
											resourceTools
													.getString("lingdo_uinfylogin_changephone_change_error"));
								}
							}

						} else if (errorCode == 2007) {
							code = "2";
							// 2007 shows the help text, and the dialog stays open.
							showText(resourceTools
									.getString("lingdo_unifylogin_phone_error_for_help"));
						} else if (errorCode != -1) {
							// For any other code except -1, the message is parsed as a server
							// response and its desc is shown. For -1 the raw message text is
							// shown.
							UnifyLoginRequest.Response res = UnifyLoginRequest.getInstance()
									.getResult(errorMessage.toString());
							Toast.makeText(activity, res.desc,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, errorMessage.toString(),
									Toast.LENGTH_SHORT).show();
						}
						LoadingDialogUtil.getInstance().closeLoadingBar();
						DlogHelper.CustomEventPoint(
								"IDSTLG02000208", "type",
								type.name(), code);

					}
				});

	}

	private void showVerifyCodeView(final String phoneNumber,
									final UnifyLoginListener listener) {
		// The code dialog receives this dialog's type. On success it shows the binding text,
		// dismisses this dialog, and passes the user to the listener captured when the code was
		// requested.
		new VerificationCodeloginDialog(activity, type, phoneNumber,
				new InternalUnifyLoginListener() {
					@Override
					public void loginSuccess(UserInfo data) {

						showText(resourceTools
								.getString("lingdo_unifylogin_phone_binding_success"));
						Log.d("Debug", "phoneLoginDialog  ===  VerificationCodeloginDialog");
						PhoneLoginDialog.this.dismiss();
						listener.loginSuccess(data);

					}

				}).show();
		// This event is logged as soon as the code dialog opens, not after the code is verified.
		DlogHelper.CustomEventPoint("IDSTLG02000208", "type",
				type.name(), "0");
	}

	private void showSelectDialog(int errorCode, final String errorMessage) {

		// Type 1 dismisses this dialog and builds a list that includes game info. Type 2 switches
		// to a login-code flow. Any other value builds a list without game info.
		if (UnifyLoginCache.get().getBindSelectType() == 1) {
			if (isShowing()) {
				dismiss();
			}
			getUserGameInfoAndShowSelectDialog(errorMessage);
		} else if (UnifyLoginCache.get().getBindSelectType() == 2) {
			retrieveOriginal();
		} else {
			LoadingDialogUtil.getInstance().closeLoadingBar();
			getUserInfoAndShowSelectDialog(errorMessage);

		}
	}

	private void retrieveOriginal() {
		// A "login" code is requested whatever this dialog's type is. This dialog stays open until
		// that login succeeds.
		final String phoneNumber = phoneEditText.getText().toString();
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		UnifyLoginRequest.getInstance().accountGetcode("login", phoneNumber,
				new RequestCallback2() {

					@Override
					public void onSuccess(int errorCode, Object errorMessage) {
						LoadingDialogUtil.getInstance().closeLoadingBar();
						UserHelper helper = new UserHelper(activity);
						// The step view is enabled only when the session has a login result and
						// the last login type was Hwx or Hqq.
						boolean showStepView = LoginSession.getInstance()
								.getLoginResult() != null
								&& (helper.getLastLoginType() == LoginType.Hwx
										.getValue() || helper
										.getLastLoginType() == LoginType.Hqq
										.getValue());
						new VerificationCodeloginDialog(activity, phoneNumber,
								showStepView, new InternalUnifyLoginListener() {
									@Override
									public void loginSuccess(UserInfo data) {
										// Success closes this dialog and every managed dialog. It
										// then passes the user to the listener, or to the base
										// handling when there is none.
										PhoneLoginDialog.this.dismiss();
										DialogManager.dismissAll();
										if (unifyLoginListener != null) {
											unifyLoginListener
													.loginSuccess(data);
										} else {
											super.loginSuccess(data);
										}
									}

									@Override
									public void loginFail(int errorCode,
											String errorMessage) {
										// A 2028 failure shows no toast, but the listener is still
										// told about every failure.
										if (errorCode != 2028) {
											if (errorCode != -1) {
												UnifyLoginRequest.Response res = UnifyLoginRequest
														.getInstance()
														.getResult(
																errorMessage
																		.toString());
												Toast.makeText(
														activity,
														res.desc,
														Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(
														activity,
														errorMessage.toString(),
														Toast.LENGTH_SHORT)
														.show();
											}
										}
										if (unifyLoginListener != null) {
											unifyLoginListener.loginFail(
													errorCode, errorMessage);
										}
									}
								}).show();

					}

					@Override
					public void onFail(int errorCode, Object errorMessage) {
						LoadingDialogUtil.getInstance().closeLoadingBar();
						// Same message handling as the first request: parsed desc for codes other
						// than -1, raw text for -1.
						if (errorCode != -1) {
							UnifyLoginRequest.Response res = UnifyLoginRequest.getInstance()
									.getResult(errorMessage.toString());
							Toast.makeText(activity, res.desc,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, errorMessage.toString(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void getUserInfoAndShowSelectDialog(String errorMessage) {
		try {
			// errorMessage holds the server's JSON reply. Its "result" object supplies the pid and
			// last login time of the account tied to the phone.
			JSONObject dataOb = new JSONObject(errorMessage)
					.optJSONObject("result");
			if (dataOb == null) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				return;
			}
			String phone = phoneEditText.getText().toString();
			String pid = dataOb.optString("pid");
			String lastLoginTime = dataOb.optString("last_login_time");
			// The second account comes from the current session's player. With no login result,
			// the exception is caught below and no select dialog is shown.
			String gameId = LoginSession.getInstance().getLoginResult().player.player_id;
			String gameLastLoginTime = LoginSession.getInstance()
					.getLoginResult().player.login_time;
			HashMap<String, String> phoneUserMap = new HashMap<String, String>();
			phoneUserMap.put("pid", pid);
			phoneUserMap.put("phone", phone);
			phoneUserMap.put("lastLoginTime", lastLoginTime);
			HashMap<String, String> gameUserMap = new HashMap<String, String>();
			gameUserMap.put("pid", gameId);
			gameUserMap.put("lastLoginTime", gameLastLoginTime);
			// In this list the phone account comes first and the game account second.
			ArrayList<Map> userList = new ArrayList<Map>();
			userList.add(phoneUserMap);
			userList.add(gameUserMap);
			showSelectDialog(userList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getUserGameInfoAndShowSelectDialog(final String errorMessage) {
		try {
			JSONObject dataOb = new JSONObject(errorMessage)
					.optJSONObject("result");
			if (dataOb == null) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				return;
			}
			String phone = phoneEditText.getText().toString();
			String pid = dataOb.optString("pid");
			String lastLoginTime = dataOb.optString("last_login_time");
			String gameId = LoginSession.getInstance().getLoginResult().player.player_id;
			String gameLastLoginTime = LoginSession.getInstance()
					.getLoginResult().player.login_time;
			final HashMap<String, String> phoneUserMap = new HashMap<String, String>();
			phoneUserMap.put("pid", pid);
			phoneUserMap.put("phone", phone);
			phoneUserMap.put("lastLoginTime", lastLoginTime);
			final HashMap<String, String> gameUserMap = new HashMap<String, String>();
			gameUserMap.put("pid", gameId);
			gameUserMap.put("lastLoginTime", gameLastLoginTime);
			// Both pids are sent to the host through TaskManager, with the game account first.
			// Result 0 is expected to carry a JSONArray of JSON strings.
			final JSONArray json = new JSONArray();

			json.put(gameId);
			json.put(pid);
			// 获取两个账号的玩家游戏信息
			TaskManager.getInstance().callback.taskTransfer(
					Tasktype.TaskTransferType.getPlayerInfo, json, new UnifyListener() {

						@Override
						public void onResult(int result, Object list) {

							LoadingDialogUtil.getInstance().closeLoadingBar();

							if (result == 0) {
								Log.d("UnifyAccount", "list:" + list);
								Log.d("UnifyAccount",
										"listType: " + String.valueOf(list.getClass()));

								try {
									JSONArray array = (JSONArray) list;
									ArrayList<Map> userList = new ArrayList<Map>();
									if (json != null) {
										for (int i = 0; i < array.length(); i++) {
											JSONObject object = new JSONObject(array.getString(i));
											// Each entry is matched by whether its text contains
											// the current player's id. A matching entry fills the
											// game account's info, and every other entry fills the
											// phone account's info.
											if (array.getString(i).contains(LoginSession.getInstance().getLoginResult().player.player_id)) {
												gameUserMap.put("gameInfoString", getPlayerGameInfo(object));
											} else {
												phoneUserMap.put("gameInfoString", getPlayerGameInfo(object));
											}
										}
									}
									// Here the game account is listed before the phone account,
									// the reverse of getUserInfoAndShowSelectDialog.
									userList.add(gameUserMap);
									userList.add(phoneUserMap);
									showSelectDialog(userList);
								} catch (Exception e) {
									// If the reply cannot be parsed, or the host returns a nonzero
									// result, the list is built again without game info.
									getUserInfoAndShowSelectDialog(errorMessage);
									e.printStackTrace();
								}
							} else {
								getUserInfoAndShowSelectDialog(errorMessage);
							}
						}
					});
		} catch (Exception e) {
			// A setup failure, such as bad JSON or a missing login result, closes the bar and
			// falls back to the list without game info.
			e.printStackTrace();
			LoadingDialogUtil.getInstance().closeLoadingBar();
			getUserInfoAndShowSelectDialog(errorMessage);
		}
	}

	private void showSelectDialog(ArrayList<Map> userList) {
		// All three outcomes of the select dialog go to the listener captured here. This dialog
		// closes right after the select dialog is shown.
		final UnifyLoginListener finalListener = unifyLoginListener;
		new SelectDialog(activity, phoneEditText.getText().toString(),
				userList, new InternalUnifyLoginListener() {

			@Override
			public void loginSuccess(UserInfo data) {
				if (finalListener != null) {
					finalListener.loginSuccess(data);
				}
				Log.d("phoneLoginDialog", "==== loginSuccess: " + data);
			}

			@Override
			public void onCancel() {
				if (finalListener != null) {
					finalListener.onCancel();
				}
			}

			@Override
			public void loginFail(int errorCode, String errorMessage) {
				if (finalListener != null) {
					finalListener.loginFail(errorCode, errorMessage);
				}
			}
		}).show();
		dismiss();
	}

	/**
	 * Joins every value except pid with " • " in the order keys() yields. For example,
	 * {"pid":"9","level":"5","name":"Kai"} gives "5 • Kai". An object holding only pid gives "".
	 */
	public String getPlayerGameInfo(JSONObject dataOb) {

		Iterator<String> keys = dataOb.keys();
		StringBuffer Info = new StringBuffer();
		while (keys.hasNext()) {
			String key = keys.next();
			if (key.equals("pid")) {
				continue;
			} else {
				String value = dataOb.optString(key);
				if (Info.length() != 0) {
					Info.append(" • ");
				}
				Info.append(value);
			}
		}
		return Info.toString();
	}
}

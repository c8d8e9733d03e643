/*
 * Provides a static login facade for a host game. The host calls init first, which stores the
 * activity, seeds the cache, restores the token and prepares the QQ and udid helpers, and then
 * registers listeners. Every login entry point either reuses the stored token through
 * getAccountInfo or starts a new dialog-based or direct login. getAccountInfo's failure branch can
 * clear the token and retry based on the last login type. Account features such as binding a
 * phone, ID verification, password changes and the user center read the shared LoginSession and
 * UnifyLoginCache and report back through a UnifyListener. When UnifyDebug reports debug mode,
 * most flows skip the network and hand off to UnifyDebug's login instead.
 */
package com.ixlavik.lingdo.unifylogin;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.uuid.sdk.api.UuidCallback;
import com.uuid.sdk.api.UuidManager;
import com.ixlavik.lingdo.unifylogin.Debug.UnifyDebug;
import com.ixlavik.lingdo.unifylogin.Utils.ULog;
import com.ixlavik.lingdo.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.UserHelper;
import com.ixlavik.lingdo.unifylogin.action.WechatAndQQHelper;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.StatusCallback;
import com.ixlavik.lingdo.unifylogin.bean.CodeType;
import com.ixlavik.lingdo.unifylogin.bean.LoginType;
import com.ixlavik.lingdo.unifylogin.bean.Player;
import com.ixlavik.lingdo.unifylogin.bean.Tasktype;
import com.ixlavik.lingdo.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.SettingCallback;
import com.ixlavik.lingdo.unifylogin.callback.UnifyListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.UserTaskCallback;
import com.ixlavik.lingdo.unifylogin.dialog.AccountsDialog;
import com.ixlavik.lingdo.unifylogin.dialog.ChangePhoneDialog;
import com.ixlavik.lingdo.unifylogin.dialog.PhoneLoginDialog;
import com.ixlavik.lingdo.unifylogin.dialog.SafeNotifyDialog;
import com.ixlavik.lingdo.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.lingdo.unifylogin.dialog.UserAgreementDialog;
import com.ixlavik.lingdo.unifylogin.dialog.UserCenterDialog;
import com.ixlavik.lingdo.unifylogin.dialog.VerifyIDDialog;
import com.ixlavik.lingdo.unifylogin.tools.AgreementCache;
import com.ixlavik.lingdo.unifylogin.tools.ApplicationProvider;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;
import com.ixlavik.lingdo.unifylogin.tools.InitHelper;
import com.ixlavik.lingdo.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.lingdo.unifylogin.tools.LocalAccounts;
import com.ixlavik.lingdo.unifylogin.tools.ResourceTools;
import com.ixlavik.lingdo.unifylogin.tools.SelectBindAccountHelper;
import com.ixlavik.lingdo.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.plugin.QqLoginBridge;
import com.ixlavik.lingdo.unifylogin.tools.helper.CallbackManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.TaskManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A singleton instance exists, but nearly every entry point is static and shares the static fields
 * below. The instance carries only openDebugMode, setGuestLoginShowPhoneLogs and
 * onRequestPermissionsResult.
 */
public class UnifyLoginApi {
    /**
     * Log tag used by setUserdataType, logout and notifyUnifylistenerResult.
     */
    private static String tag = "UnifyLoginApi";
    /**
     * Shared by all login flows and set through setLoginListener. quickLogin, loginWithThirdParty
     * and getAccountInfo call it without a null check, so it must be set before those flows start.
     */
    private static UnifyLoginListener mLoginListener;
    /**
     * Created lazily on the first getInstance call and reused afterwards. It holds no state of its
     * own.
     */
    private static UnifyLoginApi instance = null;
    /**
     * Assigned in init and read only by setUserdataType to reach the cache.
     */
    private static Activity mActivity;

    /**
     * Rewritten on every non-debug guestLogin call from that call's parameters. It is true only
     * when the "guestLoginShowPhoneLogs" entry equals the string "1".
     */
    public static boolean guestLoginShowPhoneLogs = false;

    public static UnifyLoginApi getInstance() {
        if (instance == null) {
            instance = new UnifyLoginApi();
        }
        return instance;
    }

    private UnifyLoginApi() {

    }

    public void openDebugMode(int responseTime) {
        // After this, flows that check UnifyDebug.isDebug() hand control to UnifyDebug's login
        // rather than the network helpers.
        UnifyDebug.getInstance().setDebugModel(responseTime);
    }

    public static void init(Activity mActivity) {
        ULog.i("sdk version =====> 1.2.33");
        // Makes sure the singleton exists before any static state is used.
        getInstance();
        UnifyLoginApi.mActivity = mActivity;
        // The application context is injected rather than the activity, so helpers that outlive
        // this activity do not hold a reference to it.
        ApplicationProvider.inject(mActivity.getApplicationContext());
        // The cache is first obtained here with the activity, before the no-argument
        // UnifyLoginCache.get() calls made by later flows.
        UnifyLoginCache.get(mActivity);
        // In debug mode, init stops here, so the token, the third-party SDK version check, the QQ
        // bridge and the udid are never set up.
        if (UnifyDebug.isDebug()) {
            return;
        }
        InitHelper.initToken(mActivity);
        WechatAndQQHelper.checkoutSdkSupportVersion();
        QqLoginBridge.getInstance().init(mActivity, null);
        // The true flag here differs from the false passed by onResume, which refreshes the udid
        // only once permission is granted.
        InitHelper.initUdid(mActivity, true);
    }

    public static void init(Activity mActivity, HashMap<String, Object> userMap) {
        // The app key from userMap is registered only outside debug mode, and always before the
        // common init runs; in debug mode the map is ignored.
        if (UnifyDebug.isDebug()) {
            init(mActivity);
        } else {
            InitHelper.initAppKey(mActivity, userMap);
            init(mActivity);
        }
    }

    public static void setLoginListener(UnifyLoginListener pListener) {
        // The same listener is handed to CallbackManager so that helpers using it and this class
        // report to one place.
        UnifyLoginApi.mLoginListener = pListener;
        CallbackManager.getInstance().setListener(UnifyLoginApi.mLoginListener);
    }

    public static void setmUserTaskCallback(UserTaskCallback mUserTaskCallback) {
        // TaskManager invokes this callback when completeTask runs, which happens after a
        // successful phone binding or ID verification.
        TaskManager.getInstance().callback = mUserTaskCallback;
    }

    public static void setUserdataType(int pDatatype) {
        // mActivity must already be set by init, otherwise null is passed to UnifyLoginCache.get.
        Log.i(tag, "setUserdataType = " + pDatatype);
        UnifyLoginApi.getInstance();
        UnifyLoginCache.get(mActivity).setUserdataType(pDatatype);
    }

    public static void setThirdLoginButtonHide(int buttonType) {
        // Only stores the value in PropertyManager; the code that reads hideType is outside this
        // class.
        PropertyManager.getInstance().hideType = buttonType;
    }

    /**
     * Obtains the device uuid first, then starts the login flow selected by type.
     *
     * @param activity
     * @param type
     * @param map
     */
    public static void login(final Activity activity,final int type,final HashMap<String,Object> map){
        // The type selects the flow after the uuid step: 0 login, 1 guestLogin, 2 quickLogin, 3
        // loginUI, 4 phone dialog, 5 loginWithPhone, 6 loginWithThirdParty, 7 username and
        // password. Any other value does nothing.
        Log.i("UnifyAccount", "login_type: " + type);
        // The uuid request uses the game id and access token from the cache and may ask for a
        // runtime permission. The host must therefore forward permission results to
        // onRequestPermissionsResult.
        UuidManager.getInstance().newRequest().setGameId(UnifyLoginCache.get().getGameId())
                .setAccessToken(UnifyLoginCache.get().getAccessToken())
                .setRequestPermission(true)
                .setCallback(new UuidCallback() {
                    @Override
                    public void onSuccess(String uuid) {
                        // The uuid is only logged; its arrival is what starts the chosen flow. For
                        // example, type 5 with a map holding "mobile" and "code" goes to
                        // loginWithPhone.
                        Log.i("", "uuid_onSuccess = " + uuid);
                        if (type == 0){
                            UnifyLoginApi.login(activity,map);
                        }else if (type == 1){
                            UnifyLoginApi.guestLogin(activity,map);
                        }else if (type == 2){
                            // quickLogin takes no map, so any map passed with type 2 is ignored.
                            UnifyLoginApi.quickLogin(activity);
                        }else if (type == 3){
                            UnifyLoginApi.loginUI(activity);
                        }else if (type == 4){
                            UnifyLoginApi.showPhoneLoginDialog(activity);
                        }else if (type == 5){
                            UnifyLoginApi.loginWithPhone(activity,map);
                        }else if (type == 6){
                            UnifyLoginApi.loginWithThirdParty(activity,map);
                        }else if (type == 7){
                            UnifyLoginApi.loginWithUsernamePassword(activity,map);
                        }
                    }
                    @Override
                    public void onFailed(String error) {
                        Log.i("", "uudid_onFailed");
                        // A uuid failure is reported as code -1 with the error text, and only when
                        // a listener is registered.
                        if (mLoginListener != null) {
                            mLoginListener.loginFail(-1, error);
                        }
                    }
                })
                .request(activity);
    }

    /**
     * Reuses a stored token when possible, otherwise shows the login dialog or logs in as guest.
     *
     * @param param
     */
    public static void login(final Activity activity, HashMap param) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            // Runs on the UI thread because the branch may create a dialog.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A fresh login happens when there is no token, or when the last login was QQ
                    // or WeChat even if a token exists. For example, a stored token from a WeChat
                    // login still leads here, to the dialog when gametype is 1 and to guest login
                    // otherwise.
                    if (UnifyLoginCache.get(activity).isTokenEmpty() || isThirdLogin(activity)) {
                        if (UnifyLoginCache.get().getGametype() == 1) {
                            showUnifyLoginDialog(activity);
                        } else {
                            UnifyLoginApi.guestLogin(activity, param);
                        }
                    } else {
                        // A null listener means a failed verification falls into getAccountInfo's
                        // fallback chain rather than a single failure callback.
                        UnifyLoginApi.getAccountInfo(activity, null);
                    }
                }
            });
        }
    }
    /**
     * Logs in with the stored token only.
     *
     * @param activity
     */
    private static void quickLogin(final Activity activity) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            // With no token, the failure is reported immediately with data null, without any
            // network call.
            if (UnifyLoginCache.get(activity).isTokenEmpty()) {
                mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenNotExist, null);
            } else {
                // getAccountInfo calls this listener only on failure, so every failed verification
                // becomes tokenOverdue and the re-login fallback is skipped. Success still reaches
                // mLoginListener.loginSuccess inside getAccountInfo.
                UnifyListener quickLoginListener = new UnifyListener() {
                    @Override
                    public void onResult(int code, Object data) {
                        mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenOverdue, null);
                    }
                };
                UnifyLoginApi.getAccountInfo(activity, quickLoginListener);
            }
        }
    }

    public static void guestLogin(Activity activity, HashMap param) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            // The flag is set before the token check, so it reflects this call's parameters even
            // when the stored token is reused.
            UnifyLoginApi.getInstance().setGuestLoginShowPhoneLogs(param);
            // Same condition as login: a previous QQ or WeChat login forces a new guest login even
            // when a token is stored.
            if (UnifyLoginCache.get(activity).isTokenEmpty() || isThirdLogin(activity)) {
                UnifyLoginHelper.getInstance().guestLogin(activity, false, mLoginListener);
            } else {
                UnifyLoginApi.getAccountInfo(activity, null);
            }
        }
    }

    private void setGuestLoginShowPhoneLogs(HashMap param) {
        // Null map or a missing key gives false. The value is compared with equals("1"), so an
        // Integer 1 also gives false, and only the String "1" gives true.
        if (param != null) {
            if (param.get("guestLoginShowPhoneLogs") != null) {
                UnifyLoginApi.guestLoginShowPhoneLogs = param.get("guestLoginShowPhoneLogs").equals("1") ? true : false;
            } else {
                UnifyLoginApi.guestLoginShowPhoneLogs = false;
            }
        } else {
            UnifyLoginApi.guestLoginShowPhoneLogs = false;
        }
    }


    /**
     * Shows the login dialog, or verifies the stored token if one exists.
     */
    public static void loginUI(final Activity activity) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike login, this checks neither the last login type nor the gametype. An
                    // empty token always shows the dialog.
                    if (UnifyLoginCache.get(activity).isTokenEmpty()) {
                        UnifyLoginApi.showUnifyLoginDialog(activity);
                    } else {
                        UnifyLoginApi.getAccountInfo(activity, null);
                    }
                }
            });
        }
    }


    /**
     * Shows the unified login dialog.
     *
     * @param activity
     */
    private static void showUnifyLoginDialog(final Activity activity) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog reports its result directly to mLoginListener.
                    UnifyLoginDialog loginDialog = new UnifyLoginDialog(activity, mLoginListener);
                    loginDialog.show();
                    // Runs right after the dialog is shown, so the player id recorded comes from
                    // any earlier session result, for example one seeded by
                    // saveAuxiliaryInformation, and not from this dialog.
                    if (LoginSession.getInstance().getLoginResult() != null) {
                        DlogHelper.setGameUid(LoginSession.getInstance().getLoginResult().player.player_id);
                        DlogHelper.CustomEvent("casualGuestLogin", "", "");
                    }
                }
            });
        }
    }

    /**
     * Logs in through QQ or WeChat, chosen by the "type" entry.
     *
     * @param activity
     */
    public static void loginWithThirdParty(Activity activity, Map<String, Object> param) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            // The "type" entry must be a String. Matching uses contains, and qq is tested first,
            // so "qq_login" picks QQ and a value containing both words also picks QQ.
            String type = (String) param.get("type");
            if (type.contains("qq")) {
                UnifyLoginHelper.getInstance().qqLogin(activity, mLoginListener);
            } else if (type.contains("wechat")) {
                UnifyLoginHelper.getInstance().wechatLogin(activity, mLoginListener);
            } else {
                // Any other type fails with code -1 rather than falling back to another login.
                mLoginListener.loginFail(-1, "login type error");
            }
        }
    }

    /**
     * Shows the phone login dialog.
     *
     * @param activity
     */
    public static void showPhoneLoginDialog(final Activity activity) {
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // CodeType.login makes the dialog request codes for logging in, as opposed to
                    // the bind use in showBindPhoneDialog.
                    PhoneLoginDialog mPhoneLoginDialog = new PhoneLoginDialog(activity, CodeType.login, mLoginListener);
                    mPhoneLoginDialog.showDialog(activity);
                }
            });
        }

    }

    /**
     * Logs in with a mobile number and verification code.
     *
     * @param activity
     * @param param
     */
    public static void loginWithPhone(Activity activity, Map<String, Object> param) {
        // Unlike the other login entry points, this has no debug-mode guard and always calls the
        // helper.
        String code = (String) param.get("code");
        String mobile = (String) param.get("mobile");
        String isRetrieve = (String) param.get("isRetrieve");

        boolean isRetrieveb;
        // isRetrieve maps to true only for the string "1". Null, empty or any other text means
        // false.
        if (isRetrieve == null || TextUtils.isEmpty(isRetrieve)) {
            isRetrieveb = false;
        } else {
            isRetrieveb = isRetrieve.equals("1") ? true : false;
        }
        UnifyLoginHelper.getInstance().phoneLogin(activity, mobile, code, isRetrieveb, mLoginListener);
    }

    /**
     * Logs in with user name and password.
     *
     * @param activity
     * @param params
     */
    private static void loginWithUsernamePassword(final Activity activity, HashMap params) {
        String accname = (String) params.get("username");
        String password = (String) params.get("password");
        // Failures are shown to the user here and not reported through mLoginListener by this
        // method.
        UnifyLoginHelper.getInstance().loginByUserName(activity, accname, password, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                // Success is left entirely to the InternalUnifyLoginListener base behaviour.
                super.loginSuccess(userInfo);
            }

            @Override
            public void loginFail(int code, String data) {
                // Code 2001 shows the local wrong-password text. Other non -1 codes parse data as
                // a server response and show its desc. Code -1 shows data as is.
                if (code == 2001) {
                    Toast.makeText(activity, ResourceTools.getInstances(activity).getString("lingdo_unifylogin_account_password_error"), Toast.LENGTH_SHORT).show();
                } else if (code != -1) {
                    UnifyLoginRequest mUnifyLoginRequest = UnifyLoginRequest.getInstance();
                    UnifyLoginRequest.Response result = mUnifyLoginRequest.getResult(data.toString());
                    Toast.makeText(activity, result.desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                }
                // After the toast, the failure is passed on to the base listener with the same
                // code.
                super.loginFail(code, data.toString());
            }
        });
    }

    // verify account info
    private static void getAccountInfo(final Activity activity, final UnifyListener quickLoginListener) {
        // Runs on the UI thread because a loading bar is shown and dialogs may follow.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtil.getInstance().showLoadingBar(activity);
                UnifyLoginRequest.getInstance().verifyCredentials(null, new RequestCallback() {
                    @Override
                    public void onSuccess(int status, Object data) {
                        // The loading bar is closed before the callback, so listeners do not see
                        // it. The UserInfo is built from the current session state.
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        UserInfo info = UserInfo.createUserInfo();
                        mLoginListener.loginSuccess(info);
                        // After success, the helper may show a safety dialog depending on account
                        // state.
                        UnifyLoginHelper.getInstance().showSafeDilaogByWorth(activity);
                    }

                    @Override
                    public void onFail(int status, Object data) {
                        // Failure handling is checked in order: the quickLogin listener first,
                        // then online games, then a stored token, and finally a plain failure.
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        if (quickLoginListener != null) {
                            quickLoginListener.onResult(-1, "");
                        } else if (UnifyLoginCache.get().isOnlineGame()) {
                            // Online games report the failure and then reopen the login dialog, so
                            // the user can retry without a token fallback.
                            mLoginListener.loginFail(-1, data.toString());
                            UnifyLoginApi.showUnifyLoginDialog(activity);
                        } else if (!UnifyLoginCache.get(activity).isTokenEmpty()) {
                            UserHelper userHelper = new UserHelper(activity);
                            // The stored token is cleared before retrying. Otherwise guestLogin
                            // would find the same token and call getAccountInfo again, repeating
                            // the failed verification.
                            if (userHelper.getLastLoginType() == LoginType.Hdevice.getValue()) {
                                UnifyLoginApi.clearToken(activity);
                                UnifyLoginApi.guestLogin(activity, null);
                            } else if (userHelper.getLastLoginType() == LoginType.Hqq.getValue()) {
                                UnifyLoginApi.clearToken(activity);
                                HashMap<String, Object> param = new HashMap<String, Object>();
                                param.put("type", "qq");
                                UnifyLoginApi.loginWithThirdParty(activity, param);
                            } else if (userHelper.getLastLoginType() == LoginType.Hwx.getValue()) {
                                UnifyLoginApi.clearToken(activity);
                                HashMap<String, Object> param = new HashMap<String, Object>();
                                param.put("type", "wechat");
                                UnifyLoginApi.loginWithThirdParty(activity, param);
                            } else {
                                // Any other last login type, such as phone or password, retries as
                                // a guest.
                                UnifyLoginApi.clearToken(activity);
                                UnifyLoginApi.guestLogin(activity, null);
                            }
                        } else {
                            // Reached when no token is stored, so no re-login is attempted.
                            mLoginListener.loginFail(-1, data.toString());
                        }
                    }
                });
            }
        });
    }

    private static boolean isThirdLogin(Activity activity) {
        // True only when UserHelper's last login type is QQ or WeChat. Both login and guestLogin
        // use it to ignore tokens from those logins.
        UserHelper userHelper = new UserHelper(activity);
        return userHelper.getLastLoginType() == LoginType.Hqq.getValue() ||
                userHelper.getLastLoginType() == LoginType.Hwx.getValue();
    }

    public static void onResume(Activity activity) {
        // On the first resume, the flag is only cleared. Later resumes ask the QQ/WeChat helper
        // for the pending result and close the loading bar on both outcomes.
        if (!WechatAndQQHelper.firstOnresume) {
            WechatAndQQHelper.getResultstatus(new StatusCallback() {
                @Override
                public void onSuccess() {
                    Looper.prepare();
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                }

                @Override
                public void onFail() {
                    Looper.prepare();
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                }
            });
        } else {
            WechatAndQQHelper.firstOnresume = false;
        }
        // The udid is refreshed only if the uuid permission has been granted, passing false as the
        // flag.
        if (UuidManager.getInstance().isPermissionGranted(activity)) {
            InitHelper.initUdid(activity, false);
        }
    }

    /**
     * Requests a verification code for the given type and mobile number.
     */
    public static void getVerificationCode(final Activity activity, Map<String, Object> param, final UnifyListener listener) {
        String type = (String) param.get("type");
        final String phone = (String) param.get("mobile");
        UnifyLoginRequest.getInstance().accountGetcode(type, phone, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                // Success reports code 0 with the raw server object.
                notifyUnifylistenerResult(listener, 0, object);
            }

            @Override
            public void onFail(int code, Object object) {
                ResourceTools resourceTools = ResourceTools.getInstances(activity);
                // Code 2006 is handled by mode. With notUI, the listener gets
                // errCode_GetCode_HasBind. When the select dialog is enabled and no phone change
                // is in progress, the account choice dialog opens. Otherwise a toast is shown.
                if (code == 2006) {
                    if (UnifyLoginCache.get().getNotUI()) {
                        if (listener != null) {
                            listener.onResult(UnifyErrorCode.errCode_GetCode_HasBind, object);
                        }
                    } else if (UnifyLoginCache.get().showSelectDialog()
                            && !LoginSession.getInstance().isChangePhone()) {
                        SelectBindAccountHelper.showSelectDialog(activity, code, phone, object.toString());
                    } else if (LoginSession.getInstance().isChangePhone()) {
                        Toast.makeText(activity, resourceTools.getString("lingdo_uinfylogin_changephone_change_error"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, resourceTools.getString("lingdo_uinfylogin_changephone_change_error"), Toast.LENGTH_SHORT).show();
                    }
                } else if (code != -1) {
                    UnifyLoginRequest.Response result = UnifyLoginRequest.getInstance().getResult(object.toString());
                    Toast.makeText(activity, result.desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, object.toString(), Toast.LENGTH_SHORT).show();
                }
                // Every failure path ends here. In the notUI 2006 case, the listener is therefore
                // called twice, first with HasBind and then with code 1.
                LoadingDialogUtil.getInstance().closeLoadingBar();
                notifyUnifylistenerResult(listener, 1, object.toString());
            }
        });
    }

    public static void closeLoginWithThirdParty(Activity activity, Map<String, Object> parma) {

    }

    /**
     * Logs out and clears the stored token.
     */
    public static void logout(Activity activity) {
        Log.i(tag, "method ===>  logout");
        // The token is cleared before the listener's loginout, so the listener already sees an
        // empty token.
        UnifyLoginApi.clearToken(activity);
        if (mLoginListener != null) {
            mLoginListener.loginout();
        }
    }

    private static void clearToken(Activity activity) {
        // Clears the session result as well as the persisted token and secret held by UserHelper
        // and the in-memory copies in the cache. This also makes later "logged in" checks on the
        // session fail.
        LoginSession.getInstance().setLoginResult((UnifyLoginResult) null);
        UserHelper userHelper = new UserHelper(activity);
        userHelper.saveTokenAndSecret("", "");
        UnifyLoginCache.get().setAccessToken("");
        UnifyLoginCache.get().setTokenSecret("");
    }

    /**
     * Shows the list of local accounts to switch to.
     */
    public static void switchAccount(final Activity activity) {
        UnifyLoginResult loginResult = LoginSession.getInstance().getLoginResult();
        // Without a session result, the toast is posted to the UI thread, the error is logged, and
        // the method returns without notifying mLoginListener.
        if (loginResult == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_SHORT).show();
                }
            });
            ULog.e("switchAccount.error: \u8bf7\u5148\u767b\u5f55");
            return;
        }
        // An empty local account list is reported through loginFail with code -1, since no dialog
        // can be shown.
        if (LocalAccounts.getInstance().getUnifyLoginResultList().isEmpty()) {
            if (mLoginListener != null) {
                mLoginListener.loginFail(-1, "local accounts is empty");
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccountsDialog dialog = new AccountsDialog(activity);
                    dialog.show();
                }
            });
        }

    }

    /**
     * Shows the user center.
     */
    public static void showUserCenter(final Activity activity, final UnifyListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not logged in: online games open the login dialog and leave the listener
                // uncalled, while other games get code 1.
                if (LoginSession.getInstance().getLoginResult() == null) {
                    if (UnifyLoginCache.get().isOnlineGame()) {
                        showUnifyLoginDialog(activity);
                    } else {
                        notifyUnifylistenerResult(listener, 1, "can't show UserCenter before login");
                    }
                } else {
                    // When a session exists, the dialog is shown and code 0 is reported at once,
                    // not when the user closes it.
                    UserCenterDialog dialog = new UserCenterDialog(activity);
                    dialog.show();
                    notifyUnifylistenerResult(listener, 0, "show UserCenter success");
                }
            }
        });

    }

    /**
     * Reports the current user info when local accounts exist.
     */
    public static void getUserAccount(Activity activity, UnifyListener listener) {
        // When the local account list is empty, the listener is never called.
        if (!LocalAccounts.getInstance().getUnifyLoginResultList().isEmpty()) {
            UserInfo info = UserInfo.createUserInfo();
            if (info == null) {
                notifyUnifylistenerResult(listener, 1, "empty userinfo");
            } else {
                notifyUnifylistenerResult(listener, 0, info);
            }
        }
    }

    /**
     * Binds a mobile number with a verification code.
     */
    public static void bindPhone(Activity activity, Map<String, Object> param, final UnifyListener listener) {
        final String phone = (String) param.get("mobile");
        final String code = (String) param.get("code");
        // Success records the phone in the session and completes the bindphone task before
        // notifying. Failure reports code 1 and drops the server's code.
        UnifyLoginHelper.getInstance().bindphone(phone, code, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                LoginSession.getInstance().setPhone(phone);
                TaskManager.getInstance().completeTask(Tasktype.bindphone);
                notifyUnifylistenerResult(listener, 0, object);
            }

            @Override
            public void onFail(int code, Object object) {
                notifyUnifylistenerResult(listener, 1, object);
            }
        });
    }

    /**
     * Shows the bind phone dialog, or the change phone dialog if a phone is already bound.
     */
    public static void showBindPhoneDialog(final Activity activity, HashMap<String, Object> param, final UnifyListener unifyListener) {
        try {
            // Only when no session exists, the host's map can seed the token, secret and player
            // id, so that a login done elsewhere can still reach the bind dialog.
            if (LoginSession.getInstance().getLoginResult() == null) {
                if (param != null && !param.isEmpty()) {
                    saveAuxiliaryInformation(activity, param);
                }
            }
            // unifyListener is used here without a null check, so callers must pass one.
            if (UnifyLoginCache.get().isTokenEmpty()) {
                unifyListener.onResult(1, "can't show bindPhoneView before login");
                Log.d("showBindPhoneDialog", "SDK\u672a\u767b\u5f55");
            } else if (UserInfo.createUserInfo().account_info.hasPhone.equals("1")) {
                ChangePhoneDialog dialog = new ChangePhoneDialog(activity, new InternalUnifyLoginListener() {
                    @Override
                    public void loginFail(int code, String desc) {
                        // A failed change is only logged, so the listener is not told about it.
                        Log.d("showChangePhoneDialog", "\u7ed1\u5b9a\u5931\u8d25");
                    }

                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        Log.d("showChangePhoneDialog", "\u7ed1\u5b9a\u6210\u529f");
                        // Success is reported as the JSON text {"code":0,"desc":"success"}.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", 0);
                            object.put("desc", "success");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (unifyListener != null) {
                            unifyListener.onResult(0, object.toString());
                        }
                    }
                });
                dialog.show();
            } else {
                DlogHelper.CustomEventPoint("IDSTLG02000102", null, null, null);
                PhoneLoginDialog dialog = new PhoneLoginDialog(activity, new InternalUnifyLoginListener() {
                    @Override
                    public void loginFail(int code, String desc) {
                        Log.d("showBindPhoneDialog", "\u5931\u8d25");
                        // Bind failures pass the dialog's own code and description through
                        // unchanged.
                        unifyListener.onResult(code, desc);

                    }

                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        Log.d("showBindPhoneDialog", "\u7ed1\u5b9a\u6210\u529f");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", 0);
                            object.put("desc", "success");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        unifyListener.onResult(0, object.toString());
                        // The bindphone task is completed after the listener has been notified of
                        // success.
                        TaskManager.getInstance().completeTask(Tasktype.bindphone);
                    }

                    @Override
                    public void onCancel() {
                        // Closing the dialog without binding reports errCode_BindCancel_Close.
                        unifyListener.onResult(UnifyErrorCode.errCode_BindCancel_Close, "\u53d6\u6d88\u64cd\u4f5c");
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Verifies the real name with an ID card.
     *
     * @param param    keys "card" and "name"
     * @param listener receives the result code
     */
    public static void verifyID(Activity activity, Map<String, Object> param, final UnifyListener listener) {
        String card = (String) param.get("card");
        final String name = (String) param.get("name");
        DlogHelper.CustomEventPoint("IDSTLG02000104", null, null, null);

        // The helper takes name first and card second, the reverse of the order they are read from
        // the map.
        UnifyLoginHelper.getInstance().readName(name, card, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                // The verified name is stored in the session before the readName task completes
                // and the listener gets code 0.
                LoginSession.getInstance().setRealName(name);
                TaskManager.getInstance().completeTask(Tasktype.readName);
                notifyUnifylistenerResult(listener, 0, object);
            }

            @Override
            public void onFail(int code, Object object) {
                // Failures go through doVeirfyIDFail so that server codes become SDK error codes.
                doVeirfyIDFail(listener, code, object);
            }
        });
    }

    public static void verifyIDView(Activity activity, final UnifyListener listener) {
        // Without a session result, the listener gets code 1 and no dialog is created.
        if (LoginSession.getInstance().getLoginResult() == null) {
            notifyUnifylistenerResult(listener, 1, "can't show verifyIDView before login");
        } else {
            // The dialog is built on the calling thread but shown on the UI thread.
            final VerifyIDDialog finalVerifyIDDialog = new VerifyIDDialog(activity, new SettingCallback() {
                @Override
                public void onSuccess(Object data) {
                    // On success, data carries the verified real name, which is stored in the
                    // session.
                    LoginSession.getInstance().setRealName(data.toString());
                    TaskManager.getInstance().completeTask(Tasktype.readName);
                    notifyUnifylistenerResult(listener, 0, data);
                }

                @Override
                public void onFail(Object data) {
                    notifyUnifylistenerResult(listener, 1, data);
                }

                @Override
                public void onCancel(Object data) {
                    try {
                        // A cancel carrying an Integer is mapped like a server failure. A
                        // non-Integer value fails the cast, and a null value fails unboxing, and
                        // both report code 2 with the raw data.
                        int errorCode = (Integer) data;
                        doVeirfyIDFail(listener, errorCode, "\u53d6\u6d88\u8ba4\u8bc1");
                    } catch (Exception e) {
                        notifyUnifylistenerResult(listener, 2, data);
                    }
                }
            });
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finalVerifyIDDialog.show();
                }
            });
        }
    }

    private static void doVeirfyIDFail(UnifyListener listener, int runtimeErrorCode, Object data) {
        try {
            // Server codes 2017 to 2020 become SDK codes, and any other code passes through
            // unchanged. For example, 2018 with {"desc":"x"} reports errCode_VerifyID_HasBEEN and
            // "x".
            String desc = getdesc(data);
            if (runtimeErrorCode == 2017) {
                runtimeErrorCode = UnifyErrorCode.errCode_VerifyID_DontMatch;
            } else if (runtimeErrorCode == 2018) {
                runtimeErrorCode = UnifyErrorCode.errCode_VerifyID_HasBEEN;
            } else if (runtimeErrorCode == 2019) {
                runtimeErrorCode = UnifyErrorCode.errCode_VerifyID_Fail;
            } else if (runtimeErrorCode == 2020) {
                runtimeErrorCode = UnifyErrorCode.errCode_VerifyID_NotBindPhone;
            }
            notifyUnifylistenerResult(listener, runtimeErrorCode, desc);
        } catch (Exception e) {
            // Reached when data is null, because getdesc then throws from its own catch. The
            // listener gets code 1 with null.
            notifyUnifylistenerResult(listener, 1, data);
        }
    }

    private static String getdesc(Object data) {
        String desc = "";
        try {
            // Uses the "desc" field of a JSON object, and optString yields empty text when the
            // field is absent.
            JSONObject json = new JSONObject(data.toString());
            desc = json.optString("desc");
        } catch (Exception e) {
            Log.e("UnifyAccount", "\u89e3\u6790\u6570\u636e\u5931\u8d25: " + data);
            // Non-JSON data is returned as its own text. For example, "timeout" gives "timeout".
            desc = data.toString();
        }
        return desc;
    }


    /**
     * Shows the user agreement if it has not been agreed to yet.
     */
    public static void showUserAgreementView(final Activity activity, final UnifyListener listener) {
        // Already agreed gives code 0. An agreement not yet agreed opens the dialog, which gets
        // the listener. No agreement available gives code 1.
        if (AgreementCache.isAgreementAgree()) {
            notifyUnifylistenerResult(listener, 0, "Agreed to the latest user agreement.");
        } else if (AgreementCache.isHasAgreement()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserAgreementDialog dialog = new UserAgreementDialog(activity, listener);
                    dialog.show();
                }
            });
        } else {
            notifyUnifylistenerResult(listener, 1, "get UserAgreement View fail");
        }

    }

    /**
     * Shows the account safety notice when no phone is bound.
     */
    public static void showAlertPopUp(final Activity activity, final UnifyListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not logged in follows the same rule as showUserCenter: online games show the
                // login dialog, and others get code 1.
                if (LoginSession.getInstance().getLoginResult() == null) {
                    if (UnifyLoginCache.get().isOnlineGame()) {
                        showUnifyLoginDialog(activity);
                    } else {
                        notifyUnifylistenerResult(listener, 1, "can't showSafe before login");
                    }
                } else {
                    // A bound phone gives code 1 and no dialog. Code 0 is sent as soon as the
                    // dialog is shown.
                    if (!TextUtils.isEmpty(LoginSession.getInstance().getLoginResult().account.phone)) {
                        notifyUnifylistenerResult(listener, 1, "has phone bind");
                    } else {
                        SafeNotifyDialog dialog = new SafeNotifyDialog(activity);
                        dialog.show();
                        notifyUnifylistenerResult(listener, 0, "show safeDialog success");
                    }
                }
            }
        });
    }

    private static void notifyUnifylistenerResult(UnifyListener listener, int code, Object object) {
        // A null listener is only logged, so callers may pass null.
        if (listener != null) {
            listener.onResult(code, object);
        } else {
            Log.i(tag, "UnifyListener is null");
        }
    }

    private static void saveAuxiliaryInformation(Activity activity, HashMap<String, Object> param) {
        // Missing keys yield an empty string from getObjectWithMap, so toString never sees null
        // here.
        String accessToken = getObjectWithMap(param, "UnifyKey_AccessToken").toString();
        String tokenSecret = getObjectWithMap(param, "UnifyKey_TokenSecret").toString();
        String playerid = getObjectWithMap(param, "UnifyKey_playerId").toString();

        // The token and secret are stored only as a pair; if either is empty, neither is written.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(tokenSecret)) {
            UnifyLoginCache.get().setAccessToken(accessToken);
            UnifyLoginCache.get().setTokenSecret(tokenSecret);
        }

        if (!TextUtils.isEmpty(playerid)) {
            // A non-empty player id is attached to the existing session result or to a new one. In
            // both cases the session then counts as logged in for later checks.
            Player player = new Player();
            player.player_id = playerid;
            UnifyLoginResult result = LoginSession.getInstance().getLoginResult();
            if (result == null) {
                result = new UnifyLoginResult();
            }
            result.player = player;
            LoginSession.getInstance().setLoginResult(result);
        }
    }

    private static Object getObjectWithMap(HashMap param, String mapKey) {
        // Returns an empty string for an empty key, a null map, or a missing or null value, and
        // the stored object otherwise.
        Object object = "";
        try {
            if (!TextUtils.isEmpty(mapKey)) {
                if (param != null && param.get(mapKey) != null) {
                    object = param.get(mapKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public void onRequestPermissionsResult(Context activity, int requestCode, String[] permissions, int[] grantResults) {
        // The host activity must forward its permission results here, so that UuidManager can
        // finish the permission request started by the uuid step.
        UuidManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Changes or resets the password.
     *
     * @param activity
     * @param accoutType 0 updates the password, 1 resets it
     * @param paramer    request parameters
     */
    public static void updatePassword(Activity activity, int accoutType, HashMap paramer, UnifyListener resultListener) {
        // 0 updates the password and 1 resets it. Any other value does nothing and never calls the
        // listener.
        if (accoutType == 0) {
            accountUpdatePasswd(paramer, resultListener);
        } else if (accoutType == 1) {
            resetPasswdRequest(paramer, resultListener);
        }
    }

    /**
     * Updates the password.
     *
     * @param data
     * @param listener
     */
    private static void accountUpdatePasswd(HashMap<String, String> data, final UnifyListener listener) {
        UnifyLoginRequest request = UnifyLoginRequest.getInstance();
        // The listener is used without a null check here, unlike in resetPasswdRequest. Success
        // reports 0, and failure passes on the server code.
        request.accountUpdataPasswd(data, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                listener.onResult(0, object);
            }

            @Override
            public void onFail(int code, Object object) {
                listener.onResult(code, object);
            }
        });
    }

    private static void resetPasswdRequest(HashMap map, final UnifyListener listener) {
        // Null listeners are tolerated here. Success reports 0, and failure passes on the server
        // code and object.
        UnifyLoginRequest.getInstance().accountresetPassword(map, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                if (listener != null) {
                    listener.onResult(0, object);
                }
            }

            @Override
            public void onFail(int code, Object object) {
                if (listener != null) {
                    listener.onResult(code, object);
                }
            }
        });
    }
}

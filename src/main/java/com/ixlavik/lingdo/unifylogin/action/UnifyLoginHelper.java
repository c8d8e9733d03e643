/*
 * Drives each account login flow of the unified login module and reports the outcome to a caller's
 * listener. Every login method builds a string map of request fields that includes device_id from
 * UnifyLoginCache and a login_type taken from a LoginType name. It shows the shared loading bar
 * and passes the map to UnifyLoginRequest.accountlogin; QQ and WeChat first get their app id, open
 * id and token through WechatAndQQHelper. Each result callback closes the loading bar, notifies
 * the listener and records a DlogHelper event, pairing a per-method start event with a shared
 * success or failure event tagged by login_type. Guest, user name, QQ, WeChat and token-check
 * successes then call showSafeDilaogByWorth, while the bind, real-name and plain token-check calls
 * relay results straight to a RequestCallback2.
 */
package com.ixlavik.lingdo.unifylogin.action;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.lingdo.unifylogin.UnifyLoginApi;
import com.ixlavik.lingdo.unifylogin.Utils.ULog;
import com.ixlavik.lingdo.unifylogin.action.callback.InitListener;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.action.callback.WechatLoginListener;
import com.ixlavik.lingdo.unifylogin.bean.LoginType;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.dialog.SafeNotifyDialog;
import com.ixlavik.lingdo.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;
import com.ixlavik.lingdo.unifylogin.tools.FloatUtils;
import com.ixlavik.lingdo.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.lingdo.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.WorthUserTools;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-login state: every flow keeps what it needs in its captured parameters and
 * anonymous callbacks, so one shared instance can serve several logins.
 */
public class UnifyLoginHelper {

    /**
     * Zero-length array used only as the monitor for creating the instance; its contents are never
     * read.
     */
    private static byte[] sysn = new byte[0];
    private static UnifyLoginHelper instance = null;

    private UnifyLoginHelper() {
    }

    /**
     * Lazily creates the single instance on first call; both the synchronized method and the block
     * on sysn serialize callers, so two threads can't both see null and build two instances.
     */
    public synchronized static UnifyLoginHelper getInstance() {
        synchronized (sysn) {
            if (instance == null) {
                instance = new UnifyLoginHelper();
            }
        }
        return instance;
    }



    public void login() {
    }

    //游客登录
    public void guestLogin(final Activity activity, boolean newguest, final UnifyLoginListener unifyguestLoginLisener) {
        // Built before the request so the failure path can show its phone-binding screens; it is
        // created even when the login succeeds.
        final UnifyLoginDialog unifyLoginDialog = new UnifyLoginDialog(activity);
        // dlog统计-游客登录
        DlogHelper.CustomEventPoint("IDSTLG02000001", null, null, null);

        // Shown before the request; each callback closes it, and the code-1 retry below closes it
        // before calling guestLogin again, which shows it afresh.
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> args = new HashMap<String, String>();
        args.put("device_id", UnifyLoginCache.get().getNudid());
        args.put("login_type", LoginType.Hdevice.name());
        // Only true adds newguest=1; with false the key is absent. The code-1 branch below calls
        // back in with true.
        if (newguest) {
            args.put("newguest", "1");
        }
        UnifyLoginRequest.getInstance().accountlogin(args, new RequestCallback2() {
            @Override
            public void onSuccess(int code, Object object) {
                Log.d("guestLogin==", "object ");
                UserInfo userInfo = UserInfo.createUserInfo();
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // A null listener just skips the callback; the safety notice and success event
                // still run.
                if (unifyguestLoginLisener != null) {
                    unifyguestLoginLisener.loginSuccess(userInfo);
                }
                showSafeDilaogByWorth(activity);
                // dlog登录成功-游客登录
                DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "0", DlogHelper.getPidAndUid("IDSTLG02000001"));
            }

            @Override
            public void onFail(int code, Object error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // Any other code is handed to the listener unchanged; code 1 is parsed as a JSON
                // object whose result array is then routed below.
                if (code == 1) { //结果中带有已关联的手机号列表
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONObject(error.toString()).optJSONArray("result");


                        // With no-UI mode and guestLoginShowPhoneLogs both on, the caller gets
                        // errCode_Login_HasPhoneList plus the array's JSON text, and no dialog or
                        // retry happens.
                        if(UnifyLoginCache.get().getNotUI() && UnifyLoginApi.getInstance().guestLoginShowPhoneLogs){
                            if (unifyguestLoginLisener != null) {
                                unifyguestLoginLisener.loginFail(UnifyErrorCode.errCode_Login_HasPhoneList,jsonArray.toString());
                            }
                        } else {
                            // An empty list, or no-UI mode read through get(activity), leads to a
                            // new-guest login; the return also skips the failure event, so only
                            // the retry's own callbacks report.
                            if (jsonArray.length() < 1 || UnifyLoginCache.get(activity).getNotUI()) {
                                // 以新游客身份再次调用游客登录接口
                                guestLogin(activity, true, unifyguestLoginLisener);
                                return;
                            }
                            // One number uses the single-string dialog; a list of three numbers,
                            // for example, fills a three-element String array for the multi-number
                            // overload. In both cases the listener gets no callback from this
                            // attempt.
                            if (jsonArray.length() == 1) {
                                unifyLoginDialog.showHasPhoneBindPhone(jsonArray.getString(0));
                            } else {
                                String[] str = new String[jsonArray.length()];
                                for (int i = 0; i < str.length; i++) {
                                    str[i] = jsonArray.get(i).toString();
                                }
                                unifyLoginDialog.showHasPhoneBindPhone(activity, str);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (unifyguestLoginLisener != null) {
                        unifyguestLoginLisener.loginFail(code, error.toString());
                    }
                }
                // dlog登录失败-游客登录
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "0", DlogHelper.getPidAndUid("IDSTLG02000001").toString());
            }
        });
    }

    /**
     * 手机号登录
     * @param activity 当前Activity
     * @param phoneNumber   手机号
     * @param code    验证码
     * @param unifyLoginListener  回调
     */
    public void phoneLogin(final Activity activity, String phoneNumber, String code, UnifyLoginListener unifyLoginListener) {
        // Passes isRetrieve as false, so callers of this form never set the retrieve flag on the
        // request.
        this.phoneLogin(activity, phoneNumber, code, false, unifyLoginListener);
    }

    /**
     * 手机号登录
     * @param activity 当前Activity
     * @param phoneNumber   手机号
     * @param code    验证码
     * @param isRetrieve 传给登录请求的找回标记
     * @param unifyLoginListener  回调
     */
    public void phoneLogin(final Activity activity, String phoneNumber, String code, boolean isRetrieve, final UnifyLoginListener unifyLoginListener) {
        // dlog统计-手机验证码登录
        DlogHelper.CustomEventPoint("IDSTLG02000006", null, null, null);

        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> args = new HashMap<String, String>();
        args.put("login_type", LoginType.Hcode.name());
        args.put("device_id", UnifyLoginCache.get().getNudid());
        args.put("mobile", phoneNumber);
        args.put("code", code);
        // Uses the accountlogin overload that takes isRetrieve; unifyLoginListener must be
        // non-null because both callbacks call it without a check.
        UnifyLoginRequest.getInstance().accountlogin(args, isRetrieve, new RequestCallback2() {
            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // No safety notice follows this path, unlike the guest, user name, QQ and WeChat
                // logins.
                unifyLoginListener.loginSuccess(UserInfo.createUserInfo());
                // dlog登录成功-手机验证码登录
                DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "2", DlogHelper.getPidAndUid("IDSTLG02000006"));
            }

            @Override
            public void onFail(int code, Object error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // The server code reaches the listener unchanged, and the failure event carries
                // the error text through getExtAndTime.
                unifyLoginListener.loginFail(code, error.toString());
                // dlog登录失败-手机验证码登录
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "2", DlogHelper.getExtAndTime("IDSTLG02000006", error.toString()));
            }
        });
    }

    /**
     * 手机号——密码登录
     * @param activity 当前Activity
     * @param phoneNumber 手机号
     * @param passwd 密码
     * @param unifyLoginListener 回调
     */
    public void loginByPhonePasswd(final Activity activity, String phoneNumber, String passwd, final UnifyLoginListener unifyLoginListener) {
        // dlog统计-手机密码登录
        DlogHelper.CustomEventPoint("IDSTLG02000002", null, null, null);

        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> args = new HashMap<String, String>();
        // Same request shape as the code login, but with password in place of code and the Hphone
        // type; its events use login_type 1.
        args.put("login_type", LoginType.Hphone.name());
        args.put("device_id", UnifyLoginCache.get().getNudid());
        args.put("mobile", phoneNumber);
        args.put("password", passwd);
        UnifyLoginRequest.getInstance().accountlogin(args, new RequestCallback2() {
            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // As with the code login, success skips showSafeDilaogByWorth and the listener
                // must be non-null.
                unifyLoginListener.loginSuccess(UserInfo.createUserInfo());
                // dlog登录成功-手机密码登录
                DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "1", DlogHelper.getPidAndUid("IDSTLG02000002"));
            }

            @Override
            public void onFail(int code, Object error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                unifyLoginListener.loginFail(code, error.toString());
                // dlog登录失败-手机密码登录
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "1", DlogHelper.getExtAndTime("IDSTLG02000002", error.toString()));
            }
        });
    }

    /**
     * 用户名密码登录
     * @param activity 当前Activity
     * @param userName 用户名
     * @param passwd 密码
     * @param unifyLoginListener 回调
     */
    public void loginByUserName(final Activity activity, String userName, String passwd, final UnifyLoginListener unifyLoginListener) {
        // dlog统计-用户名密码登录
        DlogHelper.CustomEventPoint("IDSTLG02000005", null, null, null);

        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> args = new HashMap<String, String>();
        // Sends login_name rather than mobile; login_type 3 tags its events.
        args.put("login_type", LoginType.Huser.name());
        args.put("device_id", UnifyLoginCache.get().getNudid());
        args.put("login_name", userName);
        args.put("password", passwd);
        UnifyLoginRequest.getInstance().accountlogin(args, new RequestCallback2() {
            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                unifyLoginListener.loginSuccess(UserInfo.createUserInfo());
                // Runs after the listener, so the caller learns of success before any safety
                // notice is queued or shown.
                showSafeDilaogByWorth(activity);
                // dlog登录成功-用户名密码登录
                DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "3", DlogHelper.getPidAndUid("IDSTLG02000005"));
            }

            @Override
            public void onFail(int code, Object error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                unifyLoginListener.loginFail(code, error.toString());
                // dlog登录失败-用户名密码登录
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "3", DlogHelper.getExtAndTime("IDSTLG02000005", error.toString()));
            }
        });
    }



    /**
     * qq登录
     * @param activity 当前Activity
     * @param unifyLoginListener 回调
     */
    public void qqLogin(final Activity activity, final UnifyLoginListener unifyLoginListener) {
        ULog.d("qqLogin.onsuccess.start");
        // dlog qq登录
        DlogHelper.CustomEventPoint("IDSTLG02000003", null, null, null);
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // The QQ step runs first and only its success leads to the account request; its failure
        // skips accountlogin entirely.
        WechatAndQQHelper.getQQLoginInfo(activity, new InitListener() {
            @Override
            public void onSuccess(String appid, String openid, String accessToken, String pf) {
                // 请求统一账户：用户QQ登录
                ULog.d("qqLogin.onsuccess");
                // Forwards all four values QQ returned, including pf, which the WeChat path does
                // not send.
                Map<String, String> map = new HashMap<>();
                map.put("device_id", UnifyLoginCache.get().getNudid());
                map.put("appid", appid);
                map.put("access_token", accessToken);
                map.put("openid", openid);
                map.put("pf", pf);
                map.put("login_type", LoginType.Hqq.name());
                UnifyLoginRequest.getInstance().accountlogin(map, new RequestCallback2() {
                    @Override
                    public void onSuccess(int code, Object object) {
                        // 统一账户登录成功
                        ULog.d("qqLogin.unifyAccount.onsuccess");
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        UserInfo userInfo = UserInfo.createUserInfo();
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginSuccess(userInfo);
                        }
                        showSafeDilaogByWorth(activity);
                        // dlog-qq登录成功
                        DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "4", DlogHelper.getPidAndUid("IDSTLG02000003"));
                    }

                    @Override
                    public void onFail(int code, Object error) {
                        // 统一账户登录失败
                        ULog.d("qqLogin.unifyAccount.onFail");
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        if (unifyLoginListener != null) {
                            // Any server code is replaced by -1, so by code alone a caller can't
                            // tell a rejected account request from a failed QQ step.
                            unifyLoginListener.loginFail(-1, error.toString());
                        }
                        // dlog-qq登录失败
                        DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "4", DlogHelper.getExtAndTime("IDSTLG02000003", error.toString()));
                    }
                });
            }

            @Override
            public void onFail(String error) {
                ULog.d("qqLogin.onFail: " + error);
                // Here the listener is called before the loading bar closes, the reverse of the
                // account-request callbacks.
                if (unifyLoginListener != null) {
                    unifyLoginListener.loginFail(-1, error.toString());
                }
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // dlog-qq登录失败
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "4", DlogHelper.getExtAndTime("IDSTLG02000003", error));
            }
        });
    }

    /**
     * 微信登录
     * @param activity 当前Activity
     * @param unifyLoginListener  回调
     */
    public void  wechatLogin(final Activity activity, final UnifyLoginListener unifyLoginListener) {
        ULog.d("wechatLogin.onsuccess.start");
        // dlog统计-wechat登录
        DlogHelper.CustomEventPoint("IDSTLG02000004", null, null, null);

        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // WeChat authorization yields three values with no pf; only its success sends the account
        // request.
        WechatAndQQHelper.getWechatLoginInfo(activity, new WechatLoginListener() {
            @Override
            public void onSuccess(String appId, String openId, String accessToken) {
                // 请求统一账户：用户微信登录
                ULog.d("wechatLogin.wechat.onsuccess");
                Map<String, String> map = new HashMap<>();
                map.put("device_id", UnifyLoginCache.get().getNudid());
                map.put("appid", appId);
                map.put("access_token", accessToken);
                map.put("openid", openId);
                map.put("login_type", LoginType.Hwx.name());
                UnifyLoginRequest.getInstance().accountlogin(map, new RequestCallback2() {
                    @Override
                    public void onSuccess(int code, Object object) {
                        // 统一账户登录成功
                        ULog.d("wechatLogin.UnifyAccount.onSuccess: " + code);
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        UserInfo userInfo = UserInfo.createUserInfo();
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginSuccess(userInfo);
                        }
                        showSafeDilaogByWorth(activity);

                        // dlog-微信登录成功
                        DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "5", DlogHelper.getPidAndUid("IDSTLG02000004"));
                    }

                    @Override
                    public void onFail(int code, Object error) {
                        // 统一账户登录失败
                        ULog.d("wechatLogin.UnifyAccount.onFail: " + code);
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginFail(-1, error.toString());
                        }
                        // dlog-微信登录失败
                        DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "5", DlogHelper.getExtAndTime("IDSTLG02000004", error.toString()));
                    }
                });
            }

            @Override
            public void onFail(String error) {
                // 微信授权失败
                ULog.d("wechatLogin.wechat.onFail: " + error);
                if (unifyLoginListener != null) {
                    unifyLoginListener.loginFail(-1, error.toString());
                }
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // dlog-微信登录失败
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "5", DlogHelper.getExtAndTime("IDSTLG02000004", error));
            }
        });
    }


    /**
     * 绑定，换绑手机号
     * @param phone 手机号
     * @param code 验证码
     * @param callback 回调
     */
    public void bindphone(String phone, String code, final RequestCallback2 callback){
        // Binds or rebinds the phone for this device; unlike the login methods there is no loading
        // bar or dlog event, so the caller owns all UI.
        Map<String, String> map = new HashMap<>();
        map.put("device_id", UnifyLoginCache.get().getNudid());
        map.put("mobile", phone);
        map.put("code", code);
        UnifyLoginRequest.getInstance().accountBind(map,new RequestCallback2() {
            @Override
            public void onSuccess(int code, Object object) {
                // Both outcomes are relayed unchanged, so callback must be non-null.
                callback.onSuccess(code, object);
            }

            @Override
            public void onFail(int code, Object error) {
                callback.onFail(code, error);
            }
        });
    }
    /**
     * 实名
     * @param name 真实姓名
     * @param card 身份证号码
     * @param callback 回调
     */
    public void readName(String name,String card,final RequestCallback2 callback){
        Map<String, String> map = new HashMap<>();
        map.put("card", card);
        map.put("name", name);
        // card_type is fixed at 1 and, unlike the other requests here, no device_id is sent.
        map.put("card_type", "1");
        UnifyLoginRequest.getInstance().accountRealName(map,new RequestCallback2() {
            @Override
            public void onSuccess(int code, Object object) {
                callback.onSuccess(code, object);
            }

            @Override
            public void onFail(int code, Object error) {
                callback.onFail(code, error);
            }
        });
    }


    /**
     * 校验Token
     *
     * @param callback 回调
     */
    public void getAccountInfo(final RequestCallback2 callback) {
        // Passes null as the first argument and hands the caller's callback straight to
        // verifyCredentials, with no loading bar or listener.
        UnifyLoginRequest.getInstance().verifyCredentials(null, callback);
    }


    /**
     * Wraps the token check like a login: loading bar, a UserInfo from createUserInfo on success,
     * then the safety notice; mLoginListener must be non-null.
     */
    public void getAccountInfo(final Activity activity, final UnifyLoginListener mLoginListener) {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginRequest.getInstance().verifyCredentials(null, new RequestCallback2() {
            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                final UserInfo userInfo = UserInfo.createUserInfo();
                mLoginListener.loginSuccess(userInfo);
                showSafeDilaogByWorth(activity);
            }

            @Override
            public void onFail(int code, Object error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // Failure always reports -1 with the error text, whatever code the request gave.
                mLoginListener.loginFail(-1, error.toString());
            }
        });
    }

    /**
     * 弹出登录安全提示
     * @param activity 当前Activity
     */
    public void showSafeDilaogByWorth(final Activity activity){
        Log.i("UnifyAccount", "===>>>  gameType:" + UnifyLoginCache.get().getGametype());
        // Only the success callback from WorthUserTools shows a notice; its failure callback just
        // logs.
        WorthUserTools.checkUserAndShowSafeDialog(activity, new RequestCallback2() {
            @Override
            public void onSuccess(int code, Object object) {
                // Game type 1 queues a SafeNotifyDialog through DialogManager; any other value, 0
                // included, goes to FloatUtils.showSafeDialog instead.
                if (UnifyLoginCache.get().getGametype() == 1) {
                    DialogManager.enqueueDialog(new SafeNotifyDialog(activity));
                } else {
                    FloatUtils.showSafeDialog(activity);
                }
            }

            @Override
            public void onFail(int code, Object error) {
                ULog.i("checkUserAndShowSafeDialog ===>>>> fail");
            }
        });
    }
}

/*
 * Wraps the IdsLingdo SDK in static calls for setup, login, logout and local account storage. Each
 * login entry stores a mode in loginType, registers the shared loginListener and calls loginUnify
 * with a mode number: 1 guest, 2 auto, 5 caller-supplied extras, 6 QQ or WeChat. On success the
 * listener copies the SDK UserInfo into a PlatformUserInfoModel saved through AvgUtil. It then
 * either posts an Account2 event or calls syncAvgLogin, which reads that saved model and sends its
 * IDs to the backend. loginType and loginCallback are static and shared, so each new login
 * overwrites the mode the listener reads.
 */
package com.talvetro.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvetro.baselibrary.event.Account2;
import com.talvetro.baselibrary.event.DownloadInfo;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.model.PlatformUserInfoModel;
import com.talvetro.model.UserInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.modelloader.database.DatabaseManager;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.lib.common.UserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    /**
     * Single static slot: setLoginCallback replaces any earlier callback, and loginListener
     * invokes it only when loginType is "5", which only loginWithExtras sets.
     */
    public static LoginCallback loginCallback;
    /**
     * Mode of the most recent login request, either a mode number as text ("1", "2", "5") or
     * "qq"/"wechat"; loginListener reads it later, so each entry sets it before calling
     * loginUnify.
     */
    public static String loginType;

    public static void setLoginCallback(LoginCallback loginCallback) {
        LoginManager.loginCallback = loginCallback;
    }

    public interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailed(String desc);
    }

    /*
     * 初始化方法 1
     * */
    public static void attachContext(Context context) {
        IdsLingdo.attachBaseContext(context);
    }

    /*
     * 初始化方法 2
     * */
    public static void initApplication(Context context) {
        IdsLingdo.onApplicationCreate(context);
    }

    //init callback
    private static IdsLingdo.InitListener initListener = new IdsLingdo.InitListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(String errorMsg) {
        }
    };


    /*
     * 初始化方法
     * */
    public static void initSdk(Activity activity) {
            // Registered ahead of initialize so the listener is in place when initialization
            // reports back.
            IdsLingdo.setInitListener(initListener);
           //设置一些参数
            IdsLingdo.Settings settings = new IdsLingdo.Settings("", "");
            Map params = settings.getParams();
            params.put("QQ_APP_ID", "");
            params.put("QQ_APP_KEY", "");
            params.put("WECHAT_APP_ID", "");
            params.put("WECHAT_APP_KEY", "");
            params.put("SINA_APP_KEY", "");
            params.put("HAS_UI", "1");
            params.put("GAME_ID", "YOUR_GAME_ID");
            IdsLingdo.initialize(activity, settings);
    }

    //绑定当前活动
    public static void bindCurrentActivity(Activity activity) {
        IdsLingdo.setCurrentActivity(activity);
    }

    /*
     * 获取登陆验证码接口
     * */
    public static void requestVerificationCode(Activity activity, String phoneNumber) {
        // Requests a code with the "login" purpose; success and failure are only logged and
        // nothing is returned, so the caller cannot tell whether the code was sent.
        IdsLingdo.getVerificationCodeUnify(activity, phoneNumber, "login", new IdsLingdo.IdsLingdoCallBack() {
            @Override
            public void onFailed(String msg) {
                Logger.log("onFailed : " + msg);
            }

            @Override
            public void onSucceeded(String msg) {
                Logger.log("onSucceeded : " + msg);
            }
        });
    }

    /**
     * Mode 5 with the caller's map handed straight to the SDK; this is the only entry whose
     * outcome reaches loginCallback.
     */
    public static void loginWithExtras(Activity activity, HashMap<String, Object> info) {
        loginType = String.valueOf(5);
        IdsLingdo.setLoginListener(loginListener);
        IdsLingdo.loginUnify(activity, 5, info);
    }

    /*
     * 游客登陆接口
     * */
    public static void guestLogin(Activity activity) {
        Logger.log("guestLogin");
        IdsLingdo.setLoginListener(loginListener);
        loginType = String.valueOf(1);
        // Guest mode gets an empty map rather than null.
        IdsLingdo.loginUnify(activity, 1, new HashMap<String, Object>());
    }

    /*
     * qq 登陆接口
     * */
    public static void loginQq(Activity activity) {
        // QQ and WeChat both use mode 6 and differ only by the "type" entry; loginType keeps the
        // platform name so the listener can route them.
        loginType = "qq";
        IdsLingdo.setLoginListener(loginListener);
        HashMap<String, Object> info = new HashMap<>();
        info.put("type", "qq");
        IdsLingdo.loginUnify(activity, 6, info);
    }

    /*
     * 微信登陆接口
     * */
    public static void loginWechat(Activity activity) {
        loginType = "wechat";
        IdsLingdo.setLoginListener(loginListener);
        HashMap<String, Object> info = new HashMap<>();
        info.put("type", "wechat");
        IdsLingdo.loginUnify(activity, 6, info);
    }

    /*
     * 登出接口
     * */
    public static void logout(Activity activity) {
            // Local data is cleared right after logoutUnify is called, without waiting for any SDK
            // result.
            IdsLingdo.logoutUnify(activity);
            //删除用户信息
            clearLoginInfo();
    }

    public static void autoLogin(Activity activity) {
        Logger.log("autoLogin");
        loginType = String.valueOf(2);
        // With the listener cleared, a mode 2 result does not reach loginListener: no model is
        // saved, no event is tracked and this class does not trigger syncAvgLogin.
        IdsLingdo.setLoginListener(null);
        IdsLingdo.loginUnify(activity, 2, null);
    }

    /**
     * Substring looked for in UserInfo.hasBind to tell whether a phone is bound.
     */
    public static final String PHONE_BIND_FLAG = "Hphone";

    public static IdsLingdo.LoginListener loginListener = new IdsLingdo.LoginListener() {

        @Override
        public void onSuccess(UserInfo userInfo) {
            Logger.log("login onSuccess");
            // The JSON round trip copies fields whose names match between UserInfo and
            // PlatformUserInfoModel; fields without a match keep their defaults.
            Gson gson = new Gson();
            String json = gson.toJson(userInfo);
            PlatformUserInfoModel model = gson.fromJson(json, PlatformUserInfoModel.class);
            AvgUtil.savaPlatformUserInfoModel(model);
            if ("qq".equals(loginType)) {
                EventTracker.getInstance().trackEvent("avg_event_0005", "", "", "");
            } else if ("wechat".equals(loginType)) {
                EventTracker.getInstance().trackEvent("avg_event_0005", "", "", "");
            } else if (String.valueOf(5).equals(loginType)) {
                EventTracker.getInstance().trackEvent("avg_event_0005", "", "", "");
            }
            // The callback fires before the routing below, so it runs even if the later backend
            // sync fails.
            if (loginCallback != null && String.valueOf(5).equals(loginType)) {
                loginCallback.onLoginSuccess();
            }

            // Empty or null hasBind, or one containing the phone flag, leads to syncAvgLogin;
            // otherwise QQ/WeChat logins post Account2 instead of syncing. Example: loginType
            // "wechat" with hasBind "Hqq" posts Account2, while hasBind "Hphone" syncs.
            if (TextUtils.isEmpty(userInfo.hasBind)) {
                syncAvgLogin();
            } else if (!userInfo.hasBind.contains(PHONE_BIND_FLAG)) {
                if ("qq".equals(loginType) || "wechat".equals(loginType)) {
                    EventBus.getDefault().post(new Account2());
                } else {
                    syncAvgLogin();
                }
            } else {
                syncAvgLogin();
            }
        }

        @Override
        public void onFailed(int errCode, String message) {
            Logger.log("" + errCode + "" + message);
            if ("qq".equals(loginType)) {
                EventTracker.getInstance().trackEvent("avg_event_0005", "", "", "");
            } else if ("wechat".equals(loginType)) {
                EventTracker.getInstance().trackEvent("avg_event_0005", "", "", "");
            } else if (String.valueOf(5).equals(loginType)) {
                EventTracker.getInstance().trackEvent("avg_event_0005", "", "", "");
            }
            // Failures reach loginCallback only for mode 5; other modes are just logged and
            // tracked.
            if (loginCallback != null && String.valueOf(5).equals(loginType)) {
                loginCallback.onLoginFailed(message);
            }
        }

        @Override
        public void onCancel() {
            Logger.log("onCancel");
        }

        @Override
        public void onLogout() {
            Logger.log("onLogout");
        }
    };

    /**
     * Insert-or-update keyed on playerId: an existing row is updated, otherwise a new one is
     * inserted. A null or empty playerId is ignored without any write.
     */
    public static void saveLoginInfo(UserInfoModel userInfo) {
        if (!TextUtils.isEmpty(userInfo.getPlayerId())) {
            UserInfoModel user = DatabaseManager.getInstance().getDaoSession().getUserInfoModelDao().load(userInfo.getPlayerId());
            if (user != null) {
                DatabaseManager.getInstance().getDaoSession().getUserInfoModelDao().update(userInfo);
            } else {
                DatabaseManager.getInstance().getDaoSession().getUserInfoModelDao().insert(userInfo);
            }
        }
    }

    /**
     * Removes every row of both account tables plus the saved platform model, so a later
     * syncAvgLogin finds no model and does nothing.
     */
    public static void clearLoginInfo() {
        Logger.log("deletLoginInfo");
        DatabaseManager.getInstance().getDaoSession().getUserInfoModelDao().deleteAll();
        DatabaseManager.getInstance().getDaoSession().getAvgLoginRetrunInfoModelDao().deleteAll();
        AvgUtil.cleanPlatformUserInfoModel();
    }

    /**
     * Does nothing when no platform model is stored; otherwise sends its playerId, sessionId and
     * openId, and posts DownloadInfo on success.
     */
    public static void syncAvgLogin() {
        PlatformUserInfoModel model = AvgUtil.getPlatformUserInfoModel();
        if (model != null) {
            AvgLoginRetrunInfoModel avgLoginRetrunInfoModel = new AvgLoginRetrunInfoModel();
            avgLoginRetrunInfoModel.params(model.getPlayerId(), model.getSessionId(), model.getOpenId());
            avgLoginRetrunInfoModel.execute(new RequestCallback2<AvgLoginRetrunInfoModel>() {
                @Override
                public void onSuccess(AvgLoginRetrunInfoModel data) {
                    ToastHelper.showShort("");
                    EventBus.getDefault().post(new DownloadInfo());
                }

                @Override
                public void onError(String msg) {
                    ToastHelper.showShort("");
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                }
            });
        }
    }


}

/*
 * Connects a login SDK singleton, UnifyLoginApi, to the plugin framework so that callers get every
 * outcome as a PluginResult. onInitialize must run first. It creates the UserHelper and calls init
 * only when a consumer key and secret are both set. It then always registers one login listener
 * and one task callback for the life of the plugin. login, logoutUnify, switchAccountUnify and
 * setmUserTaskCallback only store the caller's handler in a static field, and those shared
 * listeners later report to whichever handler was stored last. The other request methods pass a
 * one-shot listener that turns code 0 into OK and any other code into ERROR, using the payload's
 * toString.
 */
package com.ixlavik.lingdo.unify.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.tool.adtrack.AdsTrackManagerInland;
import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.UnifyLoginInterface;
import com.ixlavik.lingdo.interfaces.leisure.OnLoginListener;
import com.ixlavik.lingdo.lib.common.UnifyUserInfo;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.unify.dlog.DlogTrack;
import com.ixlavik.lingdo.unify.bean.TasktypeInfo;
import com.ixlavik.lingdo.unifylogin.UnifyLoginApi;
import com.ixlavik.lingdo.unifylogin.action.UserHelper;
import com.ixlavik.lingdo.unifylogin.bean.Tasktype;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.UnifyListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.UserTaskCallback;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class UnifyLoginPlugin extends Plugin implements UnifyLoginInterface {

    /**
     * The tag is built from the runtime class, so a subclass logs under its own name.
     */
    String TAG = getClass().getName();
    /**
     * Stays null until onInitialize runs, so saveToken, and with it a successful login, needs
     * onInitialize to have run first.
     */
    private UserHelper mUserHelper;

    /**
     * Runs only from loginSuccess, after the login handler has its result. It first queues
     * onUserLoggedIn for each registered OnLoginListener plugin. It then sends a registration
     * report built from the cache and the converted user, carrying the consumer key, game id,
     * player id, version code and channel.
     */
    final void invokeOnLoginListener(Activity context, UnifyUserInfo userInfo){

        //登录回调接口
        final List<PluginInterface> plugins = PluginManager.getDefault(null).findAllPlugins(OnLoginListener.class);
        for (final PluginInterface pi : plugins) {
            if (pi instanceof OnLoginListener) {
                // 执行在主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((OnLoginListener)pi).onUserLoggedIn(context);
                    }
                });
            }
        }

        //注册上报
        Activity activity = IdsLingdoCache.get().getCurrentActivity();
        String gameId = userInfo.getGame_info().getGame_id();
        String consumerKey = IdsLingdoCache.get().getConsumerKey();;
        // If the package lookup throws, this stays null and the report still goes out with a null
        // version. A versionCode of 42 would be sent as "42".
        String appVersion = null;
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            appVersion = String.valueOf(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = IdsLingdoCache.get().getChannelId();
        String userId = userInfo.getAccount_info().getPlayer_id();

        LogUtil.d(TAG,"AdsTrackManagerInland :gid:"+gameId+"\npid:"+userId+"\nchannel:"+channel+"\nconsumerskey:"+consumerKey);
        AdsTrackManagerInland.getInstance().requestUrlForRegist(activity, consumerKey, gameId, userId, appVersion, channel);
    }


    /**
     * Apart from onResume and onRequestPermissionsResult, the lifecycle hooks below only log. The
     * SDK receives just those two events from this class.
     */
    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onRestart(Context context) {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
        // Forwards the resume to the SDK with the same activity.
        UnifyLoginApi.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int i, String[] strings, int[] ints) {
        Log.d(TAG, "onRequestPermissionsResult");
        // Passes the request code, permissions and grant results to the SDK unchanged.
        UnifyLoginApi.getInstance().onRequestPermissionsResult(activity, i, strings, ints);
    }

    /**
     * Sets up the SDK and registers the two long-lived callbacks that every later login, logout
     * and task event goes through. Until this runs, login and logout calls only store handlers,
     * and no result can reach them.
     */
    @Override
    protected void onInitialize(Context context) {
        Log.d(TAG, "onInitialize");
        // Built before anything else, so that saveToken has storage once a login succeeds.
        mUserHelper = new UserHelper(context);

        String key = IdsLingdoCache.get().getConsumerKey();
        String secret = IdsLingdoCache.get().getConsumerSecret();
        // The casts require GAME_ID and HAS_UI to be stored as strings or to be absent. A missing
        // entry just casts null.
        String gameid = (String) IdsLingdoCache.get().getParamsValue("GAME_ID");
        String hasUI = (String) IdsLingdoCache.get().getParamsValue("HAS_UI");
        // The SDK is initialized only when both key and secret are non-empty. In the else branch
        // init is skipped, but everything after this block still runs.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret)){
            // The secret is masked in the log, while the key and game id are printed as they are.
            Log.d(TAG,"key--->"+key+" secret--->***"+" gameid--->"+gameid+" hasUi?--->"+hasUI);
            HashMap<String, Object> unifyParam = new HashMap<>();
            unifyParam.put("UnifyKey_AppKey", key);
            unifyParam.put("UnifyKey_AppSecret", secret);
            // The HAS_UI string is passed unchanged under the "UnifyKey_NotUI" key and may be
            // null.
            unifyParam.put("UnifyKey_NotUI", hasUI);
            unifyParam.put("UnifyKey_Game_id", gameid);
            // init receives the activity held in the cache rather than the context given to this
            // method.
            UnifyLoginApi.getInstance().init(IdsLingdoCache.get().getCurrentActivity(), unifyParam);
            Log.d(TAG,"onInitialize---->");
        } else {
            // The ternary prints the secret only when it is empty or null, and "***" otherwise. So
            // a failed setup shows whether the secret was missing without revealing a real one.
            Log.d(TAG, " Unify int key :"+key+"/secret"+(TextUtils.isEmpty(secret) ? secret : "***"));
        }

        // Runs whether or not init ran above, as do both registrations that follow.
        UnifyLoginApi.getInstance().setThirdLoginButtonHide(10000);

        // A single listener serves every login call. It routes results through the static handler
        // fields, so it reaches whichever handler the latest login, logout or switchAccount call
        // stored.
        UnifyLoginApi.getInstance().setLoginListener(new UnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                LogUtil.d(TAG,"loginSuccess");
                // Nothing at all happens on success unless LoginSession holds a login result.
                // After that, a handler is also required, and without one only a log line is
                // written.
                if (LoginSession.getInstance().getLoginResult() != null){
                    if (loginHandlerUnity != null){
                        LogUtil.d(TAG,"loginSuccess  loginHandlerUnity userInfo :"+userInfo.getAccountInfo().player_id);
                        // The token secret comes from UnifyLoginCache, not from the UserInfo. It
                        // is saved before the cache entries and the result, so both are stored by
                        // the time the handler is called.
                        saveToken(userInfo.accessToken, UnifyLoginCache.get().getTokenSecret());

                        //渠道上报
                        IdsLingdoCache.get().put("userid",userInfo.account_info.player_id);
                        IdsLingdoCache.get().put("GameUid",userInfo.account_info.player_id);
                        IdsLingdoCache.get().put("Gameid",userInfo.game_info.game_id);
                        IdsLingdoCache.get().put("Username",userInfo.account_info.nick_name);
                        IdsLingdoCache.get().put("open_id",userInfo.openId);

                        // Replaced on every successful login. loginout later reads this instance
                        // for logout tracking.
                        userInfo1 = new UnifyUserInfo();
                        userInfo1.setOpenId(userInfo.openId);
                        userInfo1.setSessionId(userInfo.sessionId);

                        // Copies the account fields one by one, using the same mapping as
                        // getUserAccountUnify.
                        UnifyUserInfo.AccountInfo accountInfo = new UnifyUserInfo.AccountInfo();
                        accountInfo.setPlayer_id(userInfo.account_info.player_id);
                        accountInfo.setNick_name(userInfo.account_info.nick_name);
                        accountInfo.setGender(userInfo.account_info.gender);
                        accountInfo.setAvatar_url(userInfo.account_info.avatar_url);
                        accountInfo.setMobile(userInfo.account_info.mobile);
                        accountInfo.setRead_name(userInfo.account_info.read_name);
                        accountInfo.setBind(userInfo.account_info.bind);
                        accountInfo.setUid(userInfo.account_info.uid);
                        userInfo1.setAccount_info(accountInfo);

                        // Only the game id and name are copied into the game info.
                        UnifyUserInfo.GameInfo gameInfo = new UnifyUserInfo.GameInfo();
                        gameInfo.setGame_id(userInfo.game_info.game_id);
                        gameInfo.setGame_name(userInfo.game_info.game_name);

                        userInfo1.setGame_info(gameInfo);

                        LogUtil.d(TAG,"getUserAccount userInfo :"+accountInfo.getBind());
                        // The OK result carries the UnifyUserInfo object itself, not a string.
                        PluginResult pr = new PluginResult(PluginResult.Status.OK, userInfo1);
                        // The handler is called before the login listeners and tracking. If it
                        // throws, those later steps do not run.
                        loginHandlerUnity.onHandlePluginResult(pr);

                        //渠道注册回调
                        invokeOnLoginListener(IdsLingdoCache.get().getCurrentActivity(), userInfo1);

                        //dlog登录
                        DlogTrack.dlogLoginTrack(userInfo.account_info.player_id, userInfo.openId, userInfo.game_info.game_id);
                    } else {
                        LogUtil.d(TAG,"loginSuccess  loginHandlerUnity is null");
                    }
                }
            }

            @Override
            public void loginFail(int code, String error) {
                // On failure the handler gets ERROR with the SDK's error text, and the numeric
                // code is only logged. With no handler stored, the failure is only logged.
                LogUtil.d(TAG,"loginFail code :"+code+"/error:"+error);
                if (loginHandlerUnity != null){
                    PluginResult pr = new PluginResult(PluginResult.Status.ERROR, error);
                    loginHandlerUnity.onHandlePluginResult(pr);
                }
            }

            @Override
            public void loginout() {
                LogUtil.d(TAG,"loginout ");
                // Logout is reported with WAIT status and no payload. When no switchAccountUnify
                // or logoutUnify call has stored a handler, a logout started by the SDK is neither
                // reported nor tracked.
                if(logoutHandlerUnity != null){
                    PluginResult pr = new PluginResult(PluginResult.Status.WAIT);
                    logoutHandlerUnity.onHandlePluginResult(pr);

                    // dlog注销, for a player who logged in
                    if (userInfo1 != null)
                    DlogTrack.dlogLogoutTrack(userInfo1.account_info.getPlayer_id(), userInfo1.getOpenId(), userInfo1.game_info.getGame_id());
                }
            }

            @Override
            public void onCancel() {
                // On cancel no handler is called, so the caller of login receives no result for a
                // cancelled login.
                LogUtil.d(TAG,"onCancel ");
            }
        });

        // Task progress reaches the caller only through taskHandlerUnity, which
        // setmUserTaskCallback sets.
        UnifyLoginApi.getInstance().setmUserTaskCallback(new UserTaskCallback() {
            @Override
            public void taskComplete(UserInfo userInfo, Tasktype tasktype, double progress, double proportion) {
                Log.e(TAG, "showUserCenter setmUserTaskCallback tasktype = " + tasktype.name() +  "   progress = " + progress + "   proportion = " + proportion);
                TasktypeInfo tasktypeInfo= new TasktypeInfo();
                tasktypeInfo.tasktypeName = tasktype.name();
                tasktypeInfo.progress = progress;
                tasktypeInfo.proportion = proportion;
                if(taskHandlerUnity != null){
                    // The payload is a JSON string, for example
                    // {"tasktypeName":"<name>","progress":0.5,"proportion":0.25} for progress 0.5
                    // and proportion 0.25.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("tasktypeName", tasktype.name());
                        object.put("progress", progress);
                        object.put("proportion", proportion);
                        LogUtil.d(TAG,"showUserCenter setmUserTaskCallback taskHandlerUnity "+" "+object.toString());
                        PluginResult pr = new PluginResult(PluginResult.Status.OK, object.toString());
                        taskHandlerUnity.onHandlePluginResult(pr);
                    } catch (JSONException e) {
                        LogUtil.e(TAG,"showUserCenter setmUserTaskCallback JSONException ");
                    }
                } else {
                    LogUtil.d(TAG,"showUserCenter setmUserTaskCallback taskHandlerUnity is null ");
                }

            }

            @Override
            public void taskTransfer(Tasktype.TaskTransferType taskTransferType, Object o, UnifyListener unifyListener) {
                // The game has no call to supply such data, so the dialog goes on with what it has.
                unifyListener.onResult(1, "no player info from the game");
            }
        });
    }

    /**
     * Stores the pair in the UserHelper and in the shared cache, with "is_token_ready" set to
     * true. A single commit then writes all three cache entries together. Needs onInitialize to
     * have created mUserHelper.
     */
    public void saveToken(String accessToken, String tokenSecret) {
        mUserHelper.saveTokenAndSecret(accessToken, tokenSecret);
        IdsLingdoCache cache = IdsLingdoCache.get();
        cache.put("access_token", accessToken);
        cache.put("token_secret", tokenSecret);
        cache.put("is_token_ready", true);
        cache.commit();
    }


    /**
     * Static, so every instance shares these fields. Each new call replaces the stored handler,
     * and a result for an earlier request goes to the newest one.
     */
    static PluginResultHandler logoutHandlerUnity;
    static PluginResultHandler loginHandlerUnity;
    static PluginResultHandler taskHandlerUnity;

    @Override
    public void switchAccountUnify(final Activity activity, final PluginResultHandler handler) {
        LogUtil.d(TAG,"switchAccountUnify start");
        // Writes the shared static field through this. Switch and logout use the same handler,
        // which the listener's loginout reports to.
        this.logoutHandlerUnity = handler;
        UnifyLoginApi.getInstance().switchAccount(activity);
    }

    @Override
    public void logoutUnify(final Activity activity, final PluginResultHandler handler) {
        LogUtil.d(TAG,"logoutUnify start");
        // Same field as in switchAccountUnify, so whichever of the two ran last receives the next
        // logout event.
        this.logoutHandlerUnity = handler;
        UnifyLoginApi.getInstance().logout(activity);
    }

    @Override
    public void getUserAccountUnify(Activity activity, final PluginResultHandler handler) {
        LogUtil.d(TAG,"getUserAccountUnify start ");
        // The handler here is used directly by this one-shot listener and is never stored, so it
        // does not affect the login listener's handlers.
        UnifyLoginApi.getInstance().getUserAccount(activity , new UnifyListener() {
            @Override
            public void onResult(int i, Object o) {
                LogUtil.d(TAG,"getUserAccount code:"+i+"/msg:"+o);
                // Success needs both code 0 and a UserInfo payload. Code 0 with any other payload
                // goes to the ERROR branch with its toString.
                if (i == 0 && o instanceof UserInfo) {
                    UserInfo info = ((UserInfo)o);
                    UnifyUserInfo userInfo = new UnifyUserInfo();
                    userInfo.setOpenId(info.openId);
                    userInfo.setSessionId(info.sessionId);

                    UnifyUserInfo.AccountInfo accountInfo = new UnifyUserInfo.AccountInfo();
                    accountInfo.setPlayer_id(info.account_info.player_id);
                    accountInfo.setNick_name(info.account_info.nick_name);
                    accountInfo.setGender(info.account_info.gender);
                    accountInfo.setAvatar_url(info.account_info.avatar_url);
                    accountInfo.setMobile(info.account_info.mobile);
                    accountInfo.setRead_name(info.account_info.read_name);
                    accountInfo.setBind(info.account_info.bind);
                    accountInfo.setUid(info.account_info.uid);
                    userInfo.setAccount_info(accountInfo);

                    UnifyUserInfo.GameInfo gameInfo = new UnifyUserInfo.GameInfo();
                    gameInfo.setGame_id(info.game_info.game_id);
                    gameInfo.setGame_name(info.game_info.game_name);

                    userInfo.setGame_info(gameInfo);
                    LogUtil.d(TAG,"getUserAccount userInfo :"+userInfo.toString());
                    PluginResult pr = new PluginResult(PluginResult.Status.OK, userInfo);
                    // Unlike the string results elsewhere, the OK payload is the UnifyUserInfo
                    // object itself.
                    handler.onHandlePluginResult(pr);
                } else {
                    PluginResult pr = new PluginResult(PluginResult.Status.ERROR, o.toString());
                    handler.onHandlePluginResult(pr);
                }
            }
        });
    }


    @Override
    public void setmUserTaskCallback(Activity activity, final PluginResultHandler handler) {
        LogUtil.d(TAG,"setmUserTaskCallback");
        // Only stores the handler and makes no SDK call. Task events that arrive before this are
        // logged and dropped.
        taskHandlerUnity = handler;
    }

    @Override
    public void bindPhone(Activity activity, HashMap<String, Object> params, final PluginResultHandler handler) {
        LogUtil.d(TAG,"bindPhone start");
        // Only the presence of the keys is checked, so a key mapped to null or an empty value
        // still reaches the SDK.
        if (params.containsKey("mobile") && params.containsKey("code")){
            UnifyLoginApi.getInstance().bindPhone(activity, params, new UnifyListener() {
                @Override
                public void onResult(int i, Object o) {
                    LogUtil.d(TAG,"bindPhone code:"+i+" /msg:"+o);
                    if (i == 0){
                        LogUtil.d(TAG,"bindPhone ->bindPhone success");
                        PluginResult pr = new PluginResult(PluginResult.Status.OK, o.toString());
                        handler.onHandlePluginResult(pr);
                    } else {
                        LogUtil.d(TAG,"bindPhone ->bindPhone error:code="+i+" msg ="+o.toString());
                        PluginResult pr = new PluginResult(PluginResult.Status.ERROR, o.toString());
                        handler.onHandlePluginResult(pr);
                    }
                }
            });
        } else {
            // When a key is missing, the handler gets ERROR right away and the SDK is not called.
            PluginResult pr = new PluginResult(PluginResult.Status.ERROR, "参数为空");
            handler.onHandlePluginResult(pr);
        }
    }

    /**
     * 显示绑定手机号码dialog
     */
    @Override
    public void showBindPhoneDialog(Activity activity, final PluginResultHandler handler) {
        LogUtil.d(TAG,"showBindPhoneDialog start");
        // The dialog is opened with null parameters, and the outcome is mapped the same way as in
        // bindPhone.
        UnifyLoginApi.getInstance().showBindPhoneDialog(activity, null, new UnifyListener() {
            @Override
            public void onResult(int i, Object o) {
                LogUtil.d(TAG,"showBindPhoneDialog code:"+i+"/msg:"+o);
                if (i == 0){
                    LogUtil.d(TAG,"showBindPhoneDialog ->bindPhone success");
                    PluginResult pr = new PluginResult(PluginResult.Status.OK, o.toString());
                    handler.onHandlePluginResult(pr);
                } else {
                    LogUtil.d(TAG,"showBindPhoneDialog ->bindPhone error:code="+i+" msg ="+o.toString());
                    PluginResult pr = new PluginResult(PluginResult.Status.ERROR, o.toString());
                    handler.onHandlePluginResult(pr);
                }
            }
        });
    }

    @Override
    public void showUserAgreementViewUnify(Activity activity, final PluginResultHandler handler) {
        LogUtil.d(TAG,"showUserAgreementViewUnify");
        // The payload's toString is sent to the handler for both outcomes. Code 0 alone decides OK
        // or ERROR.
        UnifyLoginApi.getInstance().showUserAgreementView(activity,new UnifyListener() {
            @Override
            public void onResult(int i, Object o) {
                LogUtil.d(TAG,"showUserAgreementView code:"+i+"/msg:"+o);
                if (i == 0){
                    PluginResult pr = new PluginResult(PluginResult.Status.OK, o.toString());
                    handler.onHandlePluginResult(pr);
                }else {
                    PluginResult pr = new PluginResult(PluginResult.Status.ERROR, o.toString());
                    handler.onHandlePluginResult(pr);
                }
            }
        });
    }

    @Override
    public void showUserCenterUnify(Activity activity, final PluginResultHandler handler) {
        LogUtil.d(TAG,"showUserCenter start");
        // Same mapping for the user center. Task progress from this screen comes separately,
        // through the task callback registered in onInitialize.
        UnifyLoginApi.getInstance().showUserCenter(activity, new UnifyListener() {
            @Override
            public void onResult(int i, Object o) {
                LogUtil.d(TAG,"showUserCenter code:"+i+"/msg:"+o);
                if(i == 0) {
                    PluginResult pr = new PluginResult(PluginResult.Status.OK, o.toString());
                    handler.onHandlePluginResult(pr);
                }else {
                    PluginResult pr = new PluginResult(PluginResult.Status.ERROR, o.toString());
                    handler.onHandlePluginResult(pr);
                }
            }
        });
    }


    /**
     * Set only by loginSuccess and read by loginout. Unlike the handler fields it belongs to this
     * instance, not the class.
     */
    UnifyUserInfo userInfo1;

    /**
     * The handler is stored before the type is checked, so even a rejected type replaces
     * loginHandlerUnity. Types 0, 2, 3 and 4 pass null params. Type 1 passes params without
     * checking them. Types 5, 6 and 7 require certain keys. For accepted types the result arrives
     * later through loginSuccess or loginFail, not from this method.
     */
    @Override
    public void login(final Activity activity, final HashMap<String,Object> params, final int type, final PluginResultHandler handler) {
        Log.e(TAG, "login start:");
        loginHandlerUnity = handler;
        switch (type){
            case 0:
                Log.e(TAG, " current login start:"+type);
                UnifyLoginApi.getInstance().login(activity, type, null);
                break;
            case 1:
                Log.e(TAG, " guset login start:"+type);
                // Only logs. params goes to the SDK unchanged either way. A key present with a
                // null value would throw on equals.
                if (params.containsKey("guestLoginShowPhoneLogs") && params.get("guestLoginShowPhoneLogs").equals("1") ){
                    Log.e(TAG, "guestLoginShowPhoneLogs = 1");
                }
                UnifyLoginApi.getInstance().login(activity, type, params);
                break;
            case 2:
                Log.e(TAG, " token login start:"+type);
                UnifyLoginApi.getInstance().login(activity, type, null);
                break;
            case 3:
                Log.e(TAG, "panel login start:"+type);
                UnifyLoginApi.getInstance().login(activity, type, null);
                break;
            case 4:
                Log.e(TAG, " phone login dialog start:"+type);
                UnifyLoginApi.getInstance().login(activity, type, null);
                break;
            case 5:
                Log.e(TAG, " phone code login start:"+type);
                // For example, a type 5 call with "mobile" but no "code" gets ERROR at once, and
                // the SDK is not called.
                if (params.containsKey("mobile") && params.containsKey("code")){
                    // isRetrieve only triggers a log line, and the same params are passed on
                    // whether or not it is set.
                    if (params.containsKey("isRetrieve") && params.get("isRetrieve").equals("1")){
                        LogUtil.d(TAG,"手机号验证码反绑登录");
                    }
                    UnifyLoginApi.getInstance().login(activity, type, params);
                } else {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "手机号或验证码为空"));
                }
                break;
            case 6:
                Log.e(TAG, " thirdparty login start:"+type);
                // Only the presence of "type" is checked here, and its value goes to the SDK as
                // given.
                if (params.containsKey("type")){
                    UnifyLoginApi.getInstance().login(activity, type, params);
                } else {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "QQ或微信登录类型为空"));
                }
                break;
            case 7:
                Log.e(TAG, " account password login start:"+type);
                if (params.containsKey("username") && params.containsKey("password")){
                    UnifyLoginApi.getInstance().login(activity, type, params);
                }else {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "用户名或密码为空"));
                }
                break;
            // Any type outside 0 to 7, such as 8 or -1, gets ERROR without reaching the SDK.
            default:
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "请选择正确的登录方式"));
                break;
        }
    }

    @Override
    public void getVerificationCodeUnify(Activity activity, String mobile, String type, final PluginResultHandler handler) {
        LogUtil.e(TAG, "getVerificationCodeUnify");
        HashMap<String ,Object> params = new HashMap<>();
        // Both values must be non-empty. Otherwise the handler gets ERROR and no request is sent.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(mobile)){
            params.put("mobile", mobile);
            params.put("type", type);
            UnifyLoginApi.getInstance().getVerificationCode(activity, params, new UnifyListener() {
                @Override
                public void onResult(int i, Object o) {
                    // Only code 0 counts as success. 100502 falls through into default and is
                    // handled like any other non-zero code.
                    switch (i){
                        case 0:
                            LogUtil.e(TAG, "getVerificationCodeUnify  success");
                            PluginResult pr = new PluginResult(PluginResult.Status.OK, o.toString());
                            handler.onHandlePluginResult(pr);
                            break;
                        case 100502:
                        default:
                            LogUtil.e(TAG, "getVerificationCodeUnify  fail--->"+o.toString());
                            // This assigns the pr declared under case 0, which Java keeps in scope
                            // for the whole switch block.
                            pr = new PluginResult(PluginResult.Status.ERROR, o.toString());
                            handler.onHandlePluginResult(pr);
                            break;
                    }
                }
            });
        }  else {
            PluginResult pr = new PluginResult(PluginResult.Status.ERROR, "参数为空");
            handler.onHandlePluginResult(pr);
        }
    }

    @Override
    public void setPassword(Activity activity, HashMap<String, Object> params, final PluginResultHandler handler) {
        LogUtil.d(TAG,"setPassWord start");
        if (params.containsKey("type")){
            // The cast unboxes, so the "type" value must be stored as an Integer. A string value
            // would throw here, before the password check.
            int type = (int)params.get("type");
            if (params.containsKey("password")){
                UnifyLoginApi.getInstance().updatePassword(activity, type, params, new UnifyListener() {
                    @Override
                    public void onResult(int i, Object o) {
                        if (i == 0){
                            LogUtil.d(TAG,"setPassWord  success:code ="+i+" error = "+o);
                            PluginResult pr = new PluginResult(PluginResult.Status.OK, o.toString());
                            handler.onHandlePluginResult(pr);
                        }else{
                            LogUtil.d(TAG,"setPassWord  fail:code ="+i+" error = "+o);
                            PluginResult pr = new PluginResult(PluginResult.Status.ERROR, o.toString());
                            handler.onHandlePluginResult(pr);
                        }
                    }
                });
            } else {
                LogUtil.d(TAG,"password is null ");
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "密码为空"));
            }
        } else {
            LogUtil.d(TAG,"setPassWord error: type is null");
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "参数为空"));
        }
    }

    @Override
    public void verifyID(Activity activity, HashMap<String, Object> params, final PluginResultHandler handler) {
        LogUtil.d(TAG,"verifyID start");
        // All three keys must be present, but their values are not checked before the SDK call.
        if (params.containsKey("card") && params.containsKey("name") && params.containsKey("card_type")){
            UnifyLoginApi.getInstance().verifyID(activity, params, new UnifyListener() {
                @Override
                public void onResult(int i, Object o) {
                    LogUtil.d(TAG,"verifyID code:"+i+"/msg:"+o);
                    if (i == 0){
                        PluginResult pr = new PluginResult(PluginResult.Status.OK, o.toString());
                        handler.onHandlePluginResult(pr);
                    }else{
                        PluginResult pr = new PluginResult(PluginResult.Status.ERROR, o.toString());
                        handler.onHandlePluginResult(pr);
                    }
                }
            });
        } else {
            PluginResult pr = new PluginResult(PluginResult.Status.ERROR, "参数为空");
            handler.onHandlePluginResult(pr);
        }
    }

    @Override
    public void verifyIDViewUnify(Activity activity, final PluginResultHandler handler) {
        LogUtil.d(TAG,"verifyIDViewUnify start");
        // The verification view reports the same way as the other views: code 0 gives OK, and
        // anything else gives ERROR with the payload text.
        UnifyLoginApi.getInstance().verifyIDView(activity, new UnifyListener() {
            @Override
            public void onResult(int i, Object o) {
                LogUtil.d(TAG,"verifyIDViewUnify code:"+i+"/msg:"+o);
                if (i == 0) {
                    PluginResult pr = new PluginResult(PluginResult.Status.OK, o.toString());
                    handler.onHandlePluginResult(pr);
                } else {
                    PluginResult pr = new PluginResult(PluginResult.Status.ERROR, o.toString());
                    handler.onHandlePluginResult(pr);
                }
            }
        });
    }

    @Override
    public void setUserdataTypeUnify(int type) {
        LogUtil.d(TAG,"setUserdataTypeUnify start: type = "+type);
        // The type is passed to the SDK without any range check.
        UnifyLoginApi.getInstance().setUserdataType(type);
    }


    @Override
    public void showAlertPopUpUnify(Activity activity, final PluginResultHandler handler) {
        LogUtil.d(TAG,"showAlertPopUpUnify start");
        // The callback's code is named state here, but it follows the same rule: 0 gives OK and
        // anything else gives ERROR.
        UnifyLoginApi.getInstance().showAlertPopUp(activity, new UnifyListener() {
            @Override
            public void onResult(int state, Object o) {
                LogUtil.d(TAG,"showAlertPopUp code:"+state+"/msg:"+o);
                if(state == 0) {
                    PluginResult pr = new PluginResult(PluginResult.Status.OK, o.toString());
                    handler.onHandlePluginResult(pr);
                }else {
                    PluginResult pr = new PluginResult(PluginResult.Status.ERROR, o.toString());
                    handler.onHandlePluginResult(pr);
                }
            }
        });
    }

}

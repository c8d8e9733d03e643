/*
 * Wraps the CalbeDexV2API analytics SDK for the login flow. initDlogSdk must succeed before
 * CustomEvent or CustomEventPoint actually send anything; calls made earlier are dropped, but
 * their timestamps are still recorded in eventTime. getExtAndTime reads those timestamps to report
 * milliseconds elapsed since an event id last fired or was marked by addEventStart. getPidAndUid
 * adds the logged-in player and account ids from LoginSession to that timing.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends custom events to CalbeDexV2API only when the helper is initialised and the SDK class is
 * present. Also records when each event id last fired, so elapsed time can be measured.
 */
public class DlogHelper {
    private static String TAG = "DlogHelper";

    /**
     * Set only by initDlogSdk; it becomes true only when initApi returns without throwing.
     */
    private static boolean isInit = false;

    // 登录方式参数
    public static final String LOGIN_TYPE_PARAM = "login_type";
    // 0游客模式   1手机号密码 2手机号验证码   3用户名  4QQ    5微信
    public static final String LOGIN_TYPE_GUEST = "0";
    public static final String LOGIN_TYPE_PHONE_PASSWD = "1";
    public static final String LOGIN_TYPE_PHONE_CODE = "2";
    public static final String LOGIN_TYPE_USERNAME = "3";
    public static final String LOGIN_TYPE_QQ = "4";
    public static final String LOGIN_TYPE_WECHAT = "5";

    // 登陆
    public static final String GUEST_LOGIN = "IDSTLG02000001";
    public static final String PHONEPASSWD_LOGIN = "IDSTLG02000002";
    public static final String QQ_LOGIN = "IDSTLG02000003";
    public static final String WECHAT_LOGIN = "IDSTLG02000004";
    public static final String USERNAME_LOGIN = "IDSTLG02000005";
    public static final String PHONECODE_LOGIN = "IDSTLG02000006";
    public static final String LOGIN_SUCCESS = "IDSTLG02000007";
    public static final String LOGIN_FAIL = "IDSTLG02000008";
    public static final String LOGIN_AUTO = "IDSTLG02000009";
    public static final String LOGIN_AUTO_SUCCESS = "IDSTLG02000010";
    public static final String LOGIN_AUTO_FAIL = "IDSTLG02000011";
    public static final String LOGIN_CANCEL = "IDSTLG02000012";


    // 绑定
    public static final String BINDTOOLS_SHOWDIALOG_BINDNOW = "IDSTLG02000201";
    public static final String BINDTOOLS_SHOWDIALOG_CONTINUE = "IDSTLG02000202";
    public static final String BINDTOOLS_SHOWDIALOG_BINDSUCCESS = "IDSTLG02000203";
    public static final String BINDTOOLS_SHOWFLOAT_CLICK = "IDSTLG02000204";
    public static final String BINDTOOLS_SHOWFLOAT_SHOW_DIALOG = "IDSTLG02000205";
    public static final String BINDTOOLS_SHOWFLOAT_SHOW_DIALOG_PHONE = "IDSTLG02000206";

    // 手机登陆
    public static final String PhoneLoginDialog_SHOW = "IDSTLG02000207";
    public static final String PhoneLoginDialog_Next = "IDSTLG02000208";
    public static final String CodeView_Show = "IDSTLG02000301";
    public static final String CodeView_Back = "IDSTLG02000302";

    //用户中心
    public static final String USERCENTER_SHOW = "IDSTLG02000101";
    public static final String USERCENTER_BINDPHONE = "IDSTLG02000102";
    public static final String USERCENTER_BINDPHONE_SUCCESS = "IDSTLG02000103";
    public static final String USERCENTER_READNAME = "IDSTLG02000104";
    public static final String USERCENTER_READNAME_SUCCESS = "IDSTLG02000105";
    public static final String USERCENTER_SETPASSWD = "IDSTLG02000106";
    public static final String USERCENTER_SETPASSWD_SUCCESS = "IDSTLG02000107";
    public static final String USERCENTER_CHANGEPASSWD = "IDSTLG02000108";
    public static final String USERCENTER_CHANGEPASSWD_SUCESS = "IDSTLG02000109";
    public static final String USERCENTER_WECHATINFO = "IDSTLG02000110";
    public static final String USERCENTER_WECHATINFO_SUCCESS = "IDSTLG02000111";
    public static final String USERCENTER_CompleteSomeTask = "IDSTLG02000112";

    /**
     * Holds one entry per event id; each later call with the same id overwrites its time.
     */
    private static HashMap<String, Long> eventTime = new HashMap<>();


    /**
     * 初始化DLogSdk
     */
    public static void initDlogSdk(Context mContext, String gameid, String appKey, String channelId, String deviceId, String sdkVersion) {

        // Returning here when the SDK class is absent leaves isInit false.
        if (!isEnable()) {
            Log.i(TAG, "init dloghelp fail , dlog enable");
            return;
        }
        try {
            CalbeDexV2API.initApi(mContext, gameid, appKey, channelId, deviceId, sdkVersion);
            //渠道id    nudid  sdkversion  consumerKey gameid
            isInit = true;
        } catch (Exception e) {
            // Any exception from initApi leaves isInit false, so every later event is dropped.
            isInit = false;
            Log.e(TAG, "dlog init failed!");
            e.printStackTrace();
        }
    }

    /**
     * 设置游戏UID
     */
    public static void setGameUid(String guid) {
        // Checks only that the SDK class exists, not isInit.
        if (!isEnable()) {
            return;
        }
        CalbeDexV2API.setGameUid(guid);
    }

    /**
     * 判断dlog 是否存在
     */
    public static boolean isEnable() {
        boolean enable = false;
        try {
            // Passing false loads the class without running its static initialisers. Throwable is
            // caught so that a missing class, or a failure in UnifyLoginCache.get(), both yield
            // false.
            Class.forName("com.calbedex.v2.CalbeDexV2API", false, UnifyLoginCache.get().getClass().getClassLoader());
            enable = true;
        } catch (Throwable t) {
            enable = false;
        }
        return enable;
    }

    /**
     * 通过自定义事件
     */
    public static void CustomEvent(final String eventId, final String eventParam, final String eventParamValue) {
        Log.e(TAG, "CustomEvent  isInit：" + isInit);
        // The timestamp is recorded before the gate, so elapsed time can still be measured when
        // the SDK is disabled.
        eventTime.put(eventId, System.currentTimeMillis());
        if (!isInit || !isEnable()) {
            return;
        }
        Log.d(TAG, "CustomEvent inside eventID:" + eventId + " param:" + eventParam + " value:" + eventParamValue);
        CustomEventVo customEvent = new CustomEventVo();
        customEvent.setEventId(eventId);
        customEvent.setEventParam(eventParam);
        customEvent.setEventParamValue(eventParamValue);
        // In this variant extStr1 always repeats the parameter value.
        customEvent.setExtStr1(eventParamValue);
        CalbeDexV2API.CustomEventFlow(customEvent);
    }

    /**
     * 通过自定义事件 需要知道事件开始和结束的点
     */
    public static void CustomEventPoint(final String eventId, final String eventParam, String eventParamValue, final String extStr1) {
        Log.e(TAG, "CustomEventPoint  isInit：" + isInit);
        if (isInit && isEnable()) {
            Log.d(TAG, "CustomEvent inside eventID:" + eventId + " param:" + eventParam + " value:" + eventParamValue + "ext:" + extStr1);
            CustomEventVo customEvent = new CustomEventVo();

            customEvent.setEventId(eventId);
            customEvent.setEventParam(eventParam);
            customEvent.setEventParamValue(eventParamValue);
            // An empty extStr1 falls back to the parameter value.
            customEvent.setExtStr1(TextUtils.isEmpty(extStr1) ? eventParamValue : extStr1);
            CalbeDexV2API.CustomEventFlow(customEvent);
        }
        // This timestamp is taken after the event is sent, whereas CustomEvent takes it before.
        eventTime.put(eventId, System.currentTimeMillis());
    }

    /**
     * 添加额外信息
     */
    public static String getExtAndTime(final String startEvent, final String error) {
        JSONObject jsonObject = new JSONObject();
        Long end = System.currentTimeMillis();
        // With no recorded start for this id, the result is null rather than a JSON string.
        if (null == eventTime.get(startEvent)) {
            return null;
        }
        // Example: a start recorded at 1000 and now at 3500 gives elapsedTime 2500.
        Long time = end - eventTime.get(startEvent);
        try {
            // The "error" key is written only when an error is given.
            if (error != null)
                jsonObject.put("error", error.toString());

            jsonObject.put("elapsedTime", time);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * 添加start时间
     */
    public static void addEventStart(String startEvent) {
        eventTime.put(startEvent, System.currentTimeMillis());
    }

    public static String getPidAndUid(String str) {
        JSONObject object = new JSONObject();
        // If the session has no login result, the exception is caught and the object keeps only
        // the keys already put.
        try {
            object.put("pid", LoginSession.getInstance().getLoginResult().player.player_id);
            object.put("uid", LoginSession.getInstance().getLoginResult().account.uid);
            // The timing JSON is nested as a string. When no start exists, getExtAndTime returns
            // null and put with null leaves the key out.
            object.put("time", getExtAndTime(str, null));
        } catch (Exception e) {
            Log.e(TAG, "getPidAndUid:UnifyLoginResult.player on a null object reference ");
        }
        return object.toString();
    }

}

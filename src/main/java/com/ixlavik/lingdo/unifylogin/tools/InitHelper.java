/*
 * Drives SDK start-up. initAppKey copies keys from a config map into UnifyLoginCache, and
 * initToken loads the stored token. initUdid then starts UdidManager with the cached game id and
 * access token, so those two should run first. The device-id success callback stores the id, then
 * initialises DlogHelper, requests the console switch and requests the account agreement, in that
 * order. The static flags stop a request from repeating once it has succeeded, while failures
 * leave them false so a later call retries.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.udid.sdk.api.FileUtils;
import com.udid.sdk.api.UdidManager;
import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.UserHelper;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.callback.UnifyListener;

import java.util.HashMap;

public class InitHelper {
    private static final String TAG = InitHelper.class.getSimpleName();
    // 是否已经请求过switch接口
    private static boolean initSwitch = false;
    /**
     * Set only when the agreement request succeeds.
     */
    private static boolean isgetAgreement = false;

    public static void initUdid(Activity mActivity, boolean status) {
        FileUtils mCallback = new FileUtils() {
            @Override
            public void onSuccess(String uuid) {
                Log.i(TAG, "uuid_onSuccess = " + uuid);
                UnifyLoginCache.get().setNudid(uuid);
                // The device id must be stored first because initDlogHelper passes getNudid to the
                // SDK.
                InitHelper.initDlogHelper();
                InitHelper.initSwitch();
                InitHelper.getAccountagreement();
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure no stored device id, analytics init, switch request or agreement
                // request happens.
                Log.i(TAG, "uudid_onFailed");
            }
        };
        UdidManager.getInstance()
                .newConfig().setGameId(UnifyLoginCache.get().getGameId())
                .setAccessToken(UnifyLoginCache.get().getAccessToken())
                .setApplyPermission(status)
                .setCallback(mCallback).start(mActivity);
    }

    public static void initAppKey(Activity activity, HashMap<String, Object> map) {
        try {
            if (map != null && !map.isEmpty()) {
                // A missing AppKey, AppSecret or NotUI entry makes getObjectWithMap return null.
                // toString then throws, the catch below logs the map, and nothing is stored.
                String appKey = getObjectWithMap(map, "UnifyKey_AppKey").toString();
                String appSecret = getObjectWithMap(map, "UnifyKey_AppSecret").toString();
                // A game id that is not a String throws ClassCastException, which is handled the
                // same way.
                String gameid = (String) getObjectWithMap(map, "UnifyKey_Game_id");
                // NotUI is on only when the value's text is exactly "1".
                boolean isNotUI = getObjectWithMap(map, "UnifyKey_NotUI").toString().equals("1");
                // All four values are stored only when both key and secret are non-empty.
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                    UnifyLoginCache.get(activity).setConsumerKey(appKey);
                    UnifyLoginCache.get(activity).setConsumerSecret(appSecret);
                    UnifyLoginCache.get(activity).setGameId(gameid);
                    UnifyLoginCache.get(activity).setNotUI(isNotUI);
                }
            }
        } catch (Exception e) {
            Log.e("UnifyAccount", "无配置文件版本初始化参数解析错误 ===>>>> " + map);
            e.printStackTrace();
        }
    }

    public static void initToken(Activity mActivity) {
        UnifyLoginCache.get().setAccessToken(new UserHelper(mActivity).getAccessToken());
        UnifyLoginCache.get().setTokenSecret(new UserHelper(mActivity).getTokenSecret());
    }

    public static void initDlogHelper() {
        UnifyLoginCache cache = UnifyLoginCache.get();
        // Reads every argument from UnifyLoginCache at call time, so the device id and keys must
        // already be stored.
        DlogHelper.initDlogSdk(cache.getmActivity(), cache.getGameId(), cache.getConsumerKey(), cache.getChannel(), cache.getNudid(), cache.getSdkVersion());
    }

    public static void initSwitch() {
        initSwitch(null);
    }

    public static void initSwitch(final UnifyListener listener) {
        // Once a request has succeeded, later calls do nothing and their listener is never called.
        if (!initSwitch) {
            UnifyLoginRequest.getInstance().consoleSwitch(null, new RequestCallback2() {

                @Override
                public void onSuccess(int requestCode, Object args) {
                    initSwitch = true;
                    if (listener != null) {
                        // The listener receives 0 with the response on success and -1 on failure.
                        listener.onResult(0, args);
                    }
                }

                @Override
                public void onFail(int requestCode, Object args) {
                    if (listener != null) {
                        listener.onResult(-1, args);
                    }
                }
            });
        }
    }
    
	public static void getAccountagreement(){
        if (!isgetAgreement) {
            UnifyLoginRequest.getInstance().accountagreement(new RequestCallback2() {

                @Override
                public void onSuccess(int requestCode, Object args) {
                    isgetAgreement = true;
                    Log.i("UnifyAccount", "getUserAgreement.onSuccess: ");
                }

                @Override
                public void onFail(int requestCode, Object args) {
                    Log.i("UnifyAccount", "getUserAgreement.onFail: ");
                }
            });
        }
    }

    /**
     * Returns "" only when the key is empty or the map is null; a present map without the key
     * yields null.
     */
    private static Object getObjectWithMap(HashMap map, String key) {
        Object object = "";
        try {
            if (!TextUtils.isEmpty(key) && map != null) {
                object = map.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}

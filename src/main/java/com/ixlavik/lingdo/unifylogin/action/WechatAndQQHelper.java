/*
 * Chooses, at run time, which plugin stack handles WeChat and QQ login and profile calls.
 * checkoutSdkSupportVersion probes for plugin classes by reflection and records the result in
 * static flags. It must run before any other method, since with every flag false each request
 * fails. The login and info methods then try the unified bridges first, then
 * WechatAndQQHelperOnline, then WechatAndQQHelperCasual, and otherwise report
 * "unsupportWechatAndQQlogin" through the callback. The updateProfileRequest overloads send the
 * third-party profile to the account service.
 */
package com.ixlavik.lingdo.unifylogin.action;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.lingdo.unifylogin.action.callback.InitListener;
import com.ixlavik.lingdo.unifylogin.action.callback.QQInfoCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.action.callback.ResultCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.WechatInfoCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.WechatLoginListener;
import com.ixlavik.lingdo.unifylogin.bean.QQUserInfo;
import com.ixlavik.lingdo.unifylogin.bean.WechatUserInfo;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.SwitchManager;
import com.ixlavik.lingdo.unifylogin.tools.plugin.QqLoginBridge;
import com.ixlavik.lingdo.unifylogin.tools.plugin.WechatLoginBridge;

import java.util.HashMap;

public class WechatAndQQHelper {

	private static final String tag = "WechatAndQQHelper";
	/**
	 * Flags written by checkoutSdkSupportVersion and read by every dispatch method; isOnlineSdk is
	 * checked before isCasualSdk, so when both are true the online helper is used.
	 */
	private static boolean isOnlineSdk = false;
	private static boolean isCasualSdk = false;
	public static boolean firstOnresume = true;
	public static boolean isUnifyThirdSDK = false;

	/**
	 * Class.forName never returns null, so each flag is set exactly when its class loads and left
	 * unchanged when ClassNotFoundException is thrown; no flag is reset to false here except
	 * isUnifyThirdSDK by the switch below.
	 */
	public static void checkoutSdkSupportVersion() {
		try {
			Class c = Class.forName("com.s1.lib.plugin.PluginManager");
			if (c != null) {
				isCasualSdk = true;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			Class c = Class.forName("com.ixlavik.lingdo.base.plugin.PluginManager");
			if (c != null) {
				isOnlineSdk = true;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
            // Both plugin classes must load; if the first is missing, the second is not tried and
            // isUnifyThirdSDK stays as it was.
            Class c = Class.forName("com.zalrivio.wechatPlugin.WechatPlugin");
            Class c1 = Class.forName("com.zalrivio.qqPlugin.QPlugin");
            if ( c != null && c1 != null) {
                isUnifyThirdSDK = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
		
		// 设置游戏自己接入的微信和qq
        if (SwitchManager.getInstance().getSwitchInfo().getUse_OldThird() == 1) {
            isUnifyThirdSDK = false;
        }

		Log.i(tag, "isOnlineSdk = " + isOnlineSdk);
		Log.i(tag, "isCasualSdk = " + isCasualSdk);
		Log.i(tag, "isUnifyThirdSDK = " + isUnifyThirdSDK);
	}

	/**
	 * Each dispatcher below uses the same order of checks, so one platform path serves login, user
	 * info and result polling.
	 */
	public static void getWechatLoginInfo(Activity activity, final WechatLoginListener cb) {
	    if (isUnifyThirdSDK) {
            WechatLoginBridge.getInstance().login(activity, cb);
        } else {
            if (isOnlineSdk) {
                WechatAndQQHelperOnline.getWechatLoginInfo(activity, cb);
            } else if (isCasualSdk) {
                WechatAndQQHelperCasual.getWechatLoginInfo(activity, cb);
            } else {
                cb.onFail("unsupportWechatAndQQlogin");
            }
        }
	}

	public static void getWechatInfo(Activity activity, final WechatInfoCallback cb) {
		if (isUnifyThirdSDK) {
			WechatLoginBridge.getInstance().loginAndGetUserInfo(activity, cb);
        } else {
            if (isOnlineSdk) {
                WechatAndQQHelperOnline.getWechatInfo(activity, cb);
            } else if (isCasualSdk) {
                WechatAndQQHelperCasual.getWechatInfo(activity, cb);
            } else {
                cb.onFail("unsupportWechatAndQQlogin");
            }
        }
	}

	public static void getQQLoginInfo(Activity activity, final InitListener cb) {
	    if (isUnifyThirdSDK) {
            QqLoginBridge.getInstance().login(activity, cb);
        } else {
            if (isOnlineSdk) {
                WechatAndQQHelperOnline.getQQLoginInfo(activity, cb);
            } else if (isCasualSdk) {
                WechatAndQQHelperCasual.getQQLoginInfo(activity, cb);
            } else {
                cb.onFail("unsupportWechatAndQQlogin");
            }
        }
	}

	public static void getQQInfo(Activity activity, final QQInfoCallback cb) {
	    if (isUnifyThirdSDK) {
	        QqLoginBridge.getInstance().loginAndGetUserInfo(activity, cb);
        } else  {
            if (isOnlineSdk) {
                WechatAndQQHelperOnline.getQQInfo(activity, cb);
            } else if (isCasualSdk) {
                WechatAndQQHelperCasual.getQQInfo(activity, cb);
            } else {
                cb.onFail("unsupportWechatAndQQlogin");
            }
        }
	}

	public static void getResultstatus(final ResultCallback cb){
		if (isUnifyThirdSDK) {
            WechatLoginBridge.checkLoginResult(cb);
        } else {
            if (isOnlineSdk) {// online包
                WechatAndQQHelperOnline.getResultstatus(cb);
            } else if (isCasualSdk) {// 休闲包
                WechatAndQQHelperCasual.getResultstatus(cb);
            } else {// 未找到支持的插件SDK
                // With no plugin SDK the failure is still delivered from a new thread, as the
                // casual helper also reports its status off the caller's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFail();
                    }
                }).start();
            }
        }
	}

    /**
     * Maps WeChat fields to the account service's names (sex to gender, country to nation,
     * headimgurl to avatar_url) and sends birthday as an empty string.
     */
    public static void updateProfileRequest(WechatUserInfo wechatUserInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nickname", wechatUserInfo.nickname);
        params.put("avatar_url", wechatUserInfo.headimgurl);
        params.put("gender", wechatUserInfo.sex);
        params.put("city", wechatUserInfo.city);
        params.put("province", wechatUserInfo.province);
        params.put("nation", wechatUserInfo.country);
        params.put("birthday", "");
        // The session's player avatar and nickname are set before the request and again on
        // success; a failed request leaves these new values in place.
        LoginSession.getInstance().getLoginResult().player.image = wechatUserInfo.headimgurl;
        LoginSession.getInstance().getLoginResult().player.nickname = wechatUserInfo.nickname;
        UnifyLoginRequest.getInstance().accountUpdateProfile(params, new RequestCallback2() {
            @Override
            public void onSuccess(int requestType,Object data) {
                LoginSession.getInstance().getLoginResult().player.image = wechatUserInfo.headimgurl;
                LoginSession.getInstance().getLoginResult().player.nickname = wechatUserInfo.nickname;
            }

            @Override
            public void onFail(int requestType,Object data) {
            }
        });
    }

    /**
     * QQ variant: uses figureurl_qq_2 as the avatar and year as birthday, sends an empty nation,
     * and does not touch the session player.
     */
    public static void updateProfileRequest(QQUserInfo qqUserInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nickname", qqUserInfo.nickname);
        params.put("avatar_url", qqUserInfo.figureurl_qq_2);
        params.put("gender", qqUserInfo.gender);
        params.put("city", qqUserInfo.city);
        params.put("province", qqUserInfo.province);
        params.put("nation", "");
        params.put("birthday", qqUserInfo.year);
        UnifyLoginRequest.getInstance().accountUpdateProfile(params, new RequestCallback2() {
            @Override
            public void onSuccess(int requestType,Object data) {
            }

            @Override
            public void onFail(int requestType,Object data) {
            }
        });
    }

	
}

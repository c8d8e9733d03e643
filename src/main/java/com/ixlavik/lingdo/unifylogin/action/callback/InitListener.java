package com.ixlavik.lingdo.unifylogin.action.callback;

/**
 * The result of a QQ authorization: the app id, open id, access token and pf the sign-in service
 * takes, or why it failed.
 */
public interface InitListener {
    void onSuccess(String appid, String openid, String accessToken, String pf);

    void onFail(String error);
}

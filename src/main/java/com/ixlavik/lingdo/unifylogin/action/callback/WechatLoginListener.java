package com.ixlavik.lingdo.unifylogin.action.callback;

/**
 * The result of a WeChat authorization: the app id, open id and access token, or why it failed.
 */
public interface WechatLoginListener {
    void onSuccess(String appId, String openId, String accessToken);

    void onFail(String error);
}

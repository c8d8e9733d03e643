package com.ixlavik.lingdo.unifylogin.action.callback;

/**
 * The WeChat user's profile as JSON text (WechatUserInfo), or why it could not be had.
 */
public interface WechatInfoCallback {
    void onSuccess(String info);

    void onFail(String desc);
}

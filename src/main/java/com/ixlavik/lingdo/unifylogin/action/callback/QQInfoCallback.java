package com.ixlavik.lingdo.unifylogin.action.callback;

/**
 * The QQ user's profile as JSON text (QQUserInfo), or why it could not be had.
 */
public interface QQInfoCallback {
    void onSuccess(String info);

    void onFail(String desc);
}

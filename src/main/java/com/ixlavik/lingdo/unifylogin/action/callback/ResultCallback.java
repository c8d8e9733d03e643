package com.ixlavik.lingdo.unifylogin.action.callback;

/**
 * Whether the last QQ or WeChat authorization succeeded.
 */
public interface ResultCallback {
    void onSuccess();

    void onFail();
}

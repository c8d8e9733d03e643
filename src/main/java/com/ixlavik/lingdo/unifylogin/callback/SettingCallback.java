package com.ixlavik.lingdo.unifylogin.callback;

/**
 * The outcome of a settings dialog (real name, password, agreement).
 */
public interface SettingCallback {
    void onSuccess(Object data);

    void onFail(Object data);

    void onCancel(Object data);
}

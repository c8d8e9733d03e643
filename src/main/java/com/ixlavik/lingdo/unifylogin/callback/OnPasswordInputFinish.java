package com.ixlavik.lingdo.unifylogin.callback;

/**
 * Called when every digit of a code has been typed.
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}

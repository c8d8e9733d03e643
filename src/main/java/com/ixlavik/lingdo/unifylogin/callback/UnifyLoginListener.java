package com.ixlavik.lingdo.unifylogin.callback;

import com.ixlavik.lingdo.unifylogin.bean.UserInfo;

/**
 * What the game hears of the login SDK: a login with its user, a failure with a code and text,
 * a logout, or a login the player closed.
 */
public interface UnifyLoginListener {
    void loginSuccess(UserInfo userInfo);

    void loginFail(int code, String msg);

    void loginout();

    void onCancel();
}

package com.ixlavik.lingdo.unifylogin.bean;

/**
 * How a player signs in. name() is the login_type the sign-in service takes and answers in
 * player.login_type; getValue() is what the prefs "user" keep as last_login_type (1, the default
 * there, is the guest login).
 */
public enum LoginType {
    Hdevice(1), // 游客(设备)
    Hcode(2), // 手机号+验证码
    Hphone(3), // 手机号+密码
    Huser(4), // 用户名+密码
    Hqq(5), // QQ
    Hwx(6); // 微信

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

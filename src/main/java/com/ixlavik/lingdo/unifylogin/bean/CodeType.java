package com.ixlavik.lingdo.unifylogin.bean;

/**
 * 用户取值
 */
public enum CodeType {
    /**
     * name() returns these identifiers exactly, so renaming one changes its string form.
     */
    bind, // 绑定
    replace, // 替换原有
    login, // 登陆
    resetpasswd, // 重置密码
    check_bind
}
// check_bind 检测手机号是否已经绑定

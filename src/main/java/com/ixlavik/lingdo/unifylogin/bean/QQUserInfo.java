package com.ixlavik.lingdo.unifylogin.bean;

/**
 * A QQ user's profile as the QQ plug-in gives it.
 */
public class QQUserInfo {
    public String nickname;
    public String figureurl_qq_2;
    public String gender;
    public String city;
    public String province;
    public String year;
}

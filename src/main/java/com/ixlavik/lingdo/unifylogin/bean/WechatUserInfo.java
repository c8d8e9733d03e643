package com.ixlavik.lingdo.unifylogin.bean;

/**
 * A WeChat user's profile as the WeChat plug-in gives it.
 */
public class WechatUserInfo {
    public String nickname;
    public String headimgurl;
    public String sex;
    public String city;
    public String province;
    public String country;
}

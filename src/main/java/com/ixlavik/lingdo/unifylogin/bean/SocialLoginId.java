package com.ixlavik.lingdo.unifylogin.bean;

/**
 * The game's own ids of the signed-in player, given with each login: the open id and the session
 * the game's server checks.
 */
public class SocialLoginId {
    public String openid;
    public String sessionid;
}

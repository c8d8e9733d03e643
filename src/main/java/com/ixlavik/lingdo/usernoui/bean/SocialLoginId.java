package com.ixlavik.lingdo.usernoui.bean;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

/**
 * The game's own ids of the signed-in player (account/openid_sessionid).
 */
public class SocialLoginId extends ProguardObject {
    public String openid;
    public String sessionid;
}

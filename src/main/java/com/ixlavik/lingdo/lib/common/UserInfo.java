package com.ixlavik.lingdo.lib.common;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

/**
 * The logged-in user handed to IdsLingdo.LoginListener. The has* flags are 1 when set.
 */
public class UserInfo extends ProguardObject {
    public String gameId;
    public String openId;
    public String sessionId;
    public String playerId;
    public String nickName;
    public String avatarUrl;
    public String gender;
    /** The account's bindings, e.g. "Hphone" once a phone is bound. */
    public String hasBind;
    public int hasMobile;
    public int hasCard;
    public int hasThirdPlatform;
}

package com.ixlavik.lingdo.usernoui.bean;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

/**
 * An account kept on the device for the account list: its name, the game's key, the open id and
 * the token (and, in the private cache, the secret).
 */
public class LedouAccounts extends ProguardObject {
    public String username;
    public String appkey;
    public String openid;
    public String token;
    public String secret;
}

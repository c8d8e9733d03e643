package com.ixlavik.lingdo.usernoui.bean;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

/**
 * The answer of account/register: the new account's token.
 */
public class RegisterInfo extends ProguardObject {
    public String token_key;
    public String token_secret;
}

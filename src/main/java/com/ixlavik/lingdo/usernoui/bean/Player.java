package com.ixlavik.lingdo.usernoui.bean;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

/**
 * The player of an account, as the feed and secure hosts answer it.
 */
public class Player extends ProguardObject {
    public String id;
    public String nickname;
    public String nick_name;
    public String phone;
    public String avatar_url;
    public boolean has_password;
}

package com.ixlavik.lingdo.unifylogin.bean;

/**
 * The account part of a login result: the bound phone, real name, account id, whether a
 * password is set and whether the real name's holder is a minor; last_login_time is in
 * milliseconds.
 */
public class Account {
    public String phone;
    public String real_name;
    public String uid;
    public String gender;
    public boolean has_password;
    public long last_login_time;
    public boolean is_minor;

    @Override
    public String toString() {
        return "Account{uid='" + uid + "', phone='" + phone + "', last_login_time=" + last_login_time + '}';
    }
}

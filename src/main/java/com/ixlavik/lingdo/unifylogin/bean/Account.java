package com.ixlavik.lingdo.unifylogin.bean;

/**
 * The account part of a login result: the bound phone, real name, account id and whether a
 * password is set; last_login_time is in milliseconds.
 */
public class Account {
    public String phone;
    public String real_name;
    public String uid;
    public String gender;
    public boolean has_password;
    public long last_login_time;

    @Override
    public String toString() {
        return "Account{uid='" + uid + "', phone='" + phone + "', last_login_time=" + last_login_time + '}';
    }
}

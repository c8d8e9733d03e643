package com.zalrivio.android.ewallet.bean;

/**
 * The player's e-wallet on the pay server: its balance in yuan.
 */
public class UserInfo {
    public String balance;
}

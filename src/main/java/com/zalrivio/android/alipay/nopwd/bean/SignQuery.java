package com.zalrivio.android.alipay.nopwd.bean;

/**
 * The password-free pay agreement of the player: "NORMAL" when it is signed.
 */
public class SignQuery {
    public String status;
}

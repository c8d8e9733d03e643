package com.zalrivio.android.alipay.nopwd.bean;

/**
 * The sign's outcome after the SMS code: "S" when the agreement is signed.
 */
public class SignAckVerify {
    public String sign_status;
}

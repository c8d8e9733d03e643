package com.zalrivio.lib.bean;

/**
 * A pay server answer: "data" (Base64 of a JSON object) and its "sign", MD5(data + appKey).
 */
public class MiriRenPayment {
    public String sign;
    public String data;
}

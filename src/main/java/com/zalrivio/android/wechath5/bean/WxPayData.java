package com.zalrivio.android.wechath5.bean;

/**
 * The pay server's answer to an order query: "data" (Base64 of a WxPayResult) and its sign.
 */
public class WxPayData {
    public String sign;
    public String data;
}

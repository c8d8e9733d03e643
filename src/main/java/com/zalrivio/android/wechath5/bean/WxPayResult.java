package com.zalrivio.android.wechath5.bean;

/**
 * An order's pay status on the pay server: 1 paid, any other not.
 */
public class WxPayResult {
    public int status;

    @Override
    public String toString() {
        return "WxPayResult{status=" + status + "}";
    }
}

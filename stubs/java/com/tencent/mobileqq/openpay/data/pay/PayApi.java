package com.tencent.mobileqq.openpay.data.pay;

/**
 * Stand-in of the QQ wallet open-pay SDK (not served by any registry): a pay for mobile QQ, as the
 * pay server signed it.
 */
public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** Whether every field mobile QQ needs is there. */
    public boolean checkParams() {
        return notEmpty(appId) && notEmpty(tokenId) && notEmpty(callbackScheme) && notEmpty(bargainorId)
                && notEmpty(nonce) && notEmpty(sig) && notEmpty(sigType) && timeStamp > 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}

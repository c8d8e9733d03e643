package com.zalrivio.lib.bean;

/**
 * The order the pay server made (the "data" of its answer) and what the pay app needs to pay it.
 */
public class MiriRenData {
    public String orderNo;
    public String productId;
    public String productName;
    public String totalPrice;
    public PayInfo payInfo;

    public static class PayInfo {
        /** WeChat H5 and the e-wallet's recharge: the page that pays. */
        public String deepLink;
        /** WeChat app pay. */
        public String appid, partnerid, prepayid, noncestr, timestamp, packagevalue, sign;
        /** QQ wallet. */
        public String appId, tokenId, nonce, timeStamp, bargainorId, sig, sigType;
    }
}

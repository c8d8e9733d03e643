package com.miriren.android;

import java.io.Serializable;

/**
 * The game's order for a charge: its own order number, the product and price, and where the pay
 * server reports the paid order (callbackUrl).
 */
public class MiriRenBean implements Serializable {

    public String outOrderNo;
    public String productId;
    public int quantity;
    public float price;
    public String extraInfo;
    public String callbackUrl;
    public String desc;
    public String referer;

    public MiriRenBean() {
    }

    public MiriRenBean(String outOrderNo, String productId, String desc, float price, int quantity,
            String extraInfo, String callbackUrl) {
        this.outOrderNo = outOrderNo;
        this.productId = productId;
        this.desc = desc;
        this.price = price;
        this.quantity = quantity;
        this.extraInfo = extraInfo;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public String toString() {
        return "MiriRenBean{outOrderNo=" + outOrderNo + ", productId=" + productId + ", quantity=" + quantity
                + ", price=" + price + ", extraInfo=" + extraInfo + ", callbackUrl=" + callbackUrl + ", desc="
                + desc + ", referer=" + referer + "}";
    }
}

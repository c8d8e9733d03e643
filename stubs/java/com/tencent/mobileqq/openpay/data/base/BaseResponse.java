package com.tencent.mobileqq.openpay.data.base;

/**
 * Stand-in of the QQ wallet open-pay SDK (not served by any registry): an answer of mobile QQ, its
 * code (0 success) and message.
 */
public class BaseResponse {
    public int retCode;
    public String retMsg;
}

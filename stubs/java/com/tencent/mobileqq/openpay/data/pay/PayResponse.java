package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * Stand-in of the QQ wallet open-pay SDK (not served by any registry): mobile QQ's answer to a pay.
 */
public class PayResponse extends BaseResponse {

    public static final int ERROR_UNKNOWN = -1;

    public boolean isSuccess() {
        return retCode == 0;
    }
}

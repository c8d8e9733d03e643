package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * Stand-in of the QQ wallet open-pay SDK (not served by any registry): receives mobile QQ's answer.
 */
public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}

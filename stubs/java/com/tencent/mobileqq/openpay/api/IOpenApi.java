package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * Stand-in of the QQ wallet open-pay SDK (not served by any registry): the calls the QQ wallet pay
 * plug-in makes.
 */
public interface IOpenApi {

    /** Whether the installed mobile QQ can do that api ("pay"). */
    boolean isMobileQQSupportApi(String api);

    /** Hands the pay to mobile QQ; false when it cannot be started. */
    boolean execApi(PayApi api);

    /** Reads mobile QQ's answer from the intent that opened the callback scheme; false if it is none. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}

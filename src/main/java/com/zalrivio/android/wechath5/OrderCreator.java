package com.zalrivio.android.wechath5;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * Makes the WeChat H5 pay's order on the pay server (app/createOrder); the answer's payInfo holds
 * the page that pays (deepLink).
 */
final class OrderCreator {

    private OrderCreator() {
    }

    static void init() {
        LogUtil.d("WechatPayPluginH5", "order creator ready");
    }

    static void send(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "app/createOrder", params, 1118464, MiriRenPayment.class,
                callback);
    }
}

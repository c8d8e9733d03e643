package com.miriren.android.frame;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.miriren.android.frame.bean.Payment;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * Makes the orders of the charge centre: the signed order of a game's charge on the pay server
 * (app/createOrder, a MiriRenPayment), and the order made before a pay of the methods that ask the
 * server for it (the SDK's payment order, a Payment).
 */
public final class OrderCreator {

    private static final String TAG = "OrderCreator";
    /** Request flags: pay server, signed. */
    static final int FLAGS = 1118464;
    private static OrderCreator instance;

    private OrderCreator() {
    }

    public static synchronized OrderCreator getInstance() {
        if (instance == null) {
            instance = new OrderCreator();
        }
        return instance;
    }

    /** params: data, sign, signType (ChargeCenterFragment.buildSignedOrderParams). */
    public static void createDskyOrder(HashMap<String, Object> params, RequestCallback callback) {
        LogUtil.d(TAG, "ordercreate dskyCreate " + params.keySet());
        RequestExecutor.makeRequestInBackground("POST", "app/createOrder", params, FLAGS, MiriRenPayment.class, callback);
    }

    /** An order of methodId, type (2 an item, 8 an online charge) and price before the pay. */
    public static void createOrder(int methodId, int type, float price, HashMap<String, Object> params,
            boolean secure, RequestCallback callback) {
        HashMap<String, Object> values = new HashMap<String, Object>(params);
        values.put("method", methodId);
        values.put("order_type", type);
        values.put("price", price);
        RequestExecutor.makeRequestInBackground("POST", IdsLingdoConfig.IDSLINGDO_PAYMENT_URL + "payments/create_order",
                values, FLAGS, Payment.class, callback);
    }
}

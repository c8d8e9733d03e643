/*
 * Wraps OrderCreator.createOrder so that the game's MiriRenImpl.OrderCallback gets either the
 * created Payment as a map or a failure text. init only makes sure the OrderCreator singleton
 * exists before the first order.
 */
package com.miriren.android.frame;

import com.miriren.android.MiriRenImpl;
import com.miriren.android.frame.bean.Payment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;

import java.util.HashMap;

/**
 * Orders made for the game before it pays (MiriRenImpl.createOrder), through OrderCreator.
 */
public final class OrderManager {

    private OrderManager() {
    }

    public static void init() {
        OrderCreator.getInstance();
    }

    public static void createOrder(int methodId, int type, float price, HashMap<String, Object> params,
            boolean secure, final MiriRenImpl.OrderCallback callback) {
        OrderCreator.createOrder(methodId, type, price, params, secure, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // An order counts as made only when the response is a Payment with a non-null id.
                // Any other response, null included, fails with its string form; for example, a
                // null response gives "null".
                if (response instanceof Payment && ((Payment) response).id != null) {
                    callback.onOrderCreated(((Payment) response).toMap());
                } else {
                    callback.onFailed(String.valueOf(response));
                }
            }

            @Override
            public void onFail(ServerError error) {
                callback.onFailed(error.toString());
            }
        });
    }
}

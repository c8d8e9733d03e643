/*
 * Posts the caller's params to ewallet/activities in the background, using OrderCreator's request
 * flags and expecting a MiriRenPayment. The result reaches only the caller's callback.
 */
package com.miriren.android.frame;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * Asks the pay server for the e-wallet's current activities (a signed MiriRenPayment of
 * Activities).
 */
public final class ActivitiesRequester {

    private static ActivitiesRequester instance;

    private ActivitiesRequester() {
    }

    public static synchronized ActivitiesRequester getInstance() {
        if (instance == null) {
            instance = new ActivitiesRequester();
        }
        return instance;
    }

    /**
     * Static, so it needs no getInstance call first. The params go to the executor exactly as
     * given, with nothing added.
     */
    public static void requestActivities(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "ewallet/activities", params, OrderCreator.FLAGS,
                MiriRenPayment.class, callback);
    }
}

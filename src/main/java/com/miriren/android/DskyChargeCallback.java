package com.miriren.android;

/**
 * The outcome of a charge (showChargePage, startPayByMethodId); a caller overrides what it needs.
 * Failure codes: -5 not initialized, -3 no pay method, -2 no network, -1 bad order, else the pay's.
 */
public abstract class DskyChargeCallback {

    /** The charge centre closed without a result to report. */
    public void onChargePageFinished() {
    }

    /** The pay server made the order (a JSON text with order_id, server_id, extral_info). */
    public void onOrderCreated(String json) {
    }

    public void onChargePageFailed(int code, String message) {
    }

    public void onChargePageCancel() {
    }

    public void onChargePageSuccess(String orderId) {
    }
}

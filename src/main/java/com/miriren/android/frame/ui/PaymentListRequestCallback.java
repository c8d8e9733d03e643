/*
 * Answers the load of a charge's pay methods, and closes the fragment's loading dialog either way.
 * On success it shows the normal charge for the price given at construction; on failure it sends
 * an ERROR result with the network-error text back to the plugin caller.
 */
package com.miriren.android.frame.ui;

import com.miriren.android.frame.bean.ChargeWrapper;
import com.zalrivio.lib.plugin.PluginResult;

/**
 * Shows the pay methods of a product's charge once they are loaded.
 */
class PaymentListRequestCallback implements ChargeWrapper.LoadCallback {

    final ChargeCenterFragment fragment;
    final float price;

    PaymentListRequestCallback(ChargeCenterFragment fragment, float price) {
        this.fragment = fragment;
        this.price = price;
    }

    @Override
    public void onLoaded(ChargeWrapper wrapper) {
        fragment.closeLoadingDialog();
        fragment.showNormalCharge(price);
    }

    @Override
    public void onFailed() {
        fragment.closeLoadingDialog();
        fragment.returnPluginResult(new PluginResult(PluginResult.Status.ERROR,
                fragment.paymentPlugin.getString("NETWORK_ERROR")));
    }
}

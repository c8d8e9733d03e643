package com.miriren.android.frame.ui;

import com.miriren.android.frame.bean.ChargeWrapper;

/**
 * Shows the pay methods of a charge of a fixed price, with the wallet's balance when there is one.
 */
final class BalanceRequestCallback extends PaymentListRequestCallback {

    BalanceRequestCallback(ChargeCenterFragment fragment, float price) {
        super(fragment, price);
    }

    @Override
    public void onLoaded(ChargeWrapper wrapper) {
        fragment.useBalance = !"-1".equals(wrapper.balance);
        super.onLoaded(wrapper);
    }
}

package com.miriren.android.frame.ui;

import com.miriren.android.MiriRenBean;

/**
 * The player chose a pay method in the charge centre: pay the game's order with it.
 */
final class DskyPaymentSelectListener implements ChargeDialogFactory.OnMethodSelectedListener {

    final ChargeCenterFragment fragment;
    final MiriRenBean bean;

    DskyPaymentSelectListener(ChargeCenterFragment fragment, MiriRenBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onMethodSelected(int methodId) {
        if (ChargeCenterFragment.paymentListDialog != null) {
            ChargeCenterFragment.paymentListDialog.dismiss();
        }
        fragment.startOnlinePayment(methodId, bean);
    }
}

package com.miriren.android.frame.ui;

/**
 * The player chose a pay method in the list of a product's charge: pay the product with it.
 */
class PaymentSelectListener implements ChargeDialogFactory.OnMethodSelectedListener {

    final ChargeCenterFragment fragment;

    PaymentSelectListener(ChargeCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMethodSelected(int methodId) {
        if (ChargeCenterFragment.paymentListDialog != null) {
            ChargeCenterFragment.paymentListDialog.dismiss();
        }
        fragment.methodId = methodId;
        fragment.gotoGiftcard(null, fragment.item.product.price);
    }
}

package com.miriren.android.frame.ui;

/**
 * Hands the pay parameters to the chosen plug-in; its results come back through
 * CommonPayResultHandler.
 */
final class CommonPayAction implements Runnable {

    final ChargeCenterFragment fragment;

    CommonPayAction(ChargeCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.currentPlugin.pay(fragment.payParams, new CommonPayResultHandler(this));
    }
}

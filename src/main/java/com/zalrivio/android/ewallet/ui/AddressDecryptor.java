package com.zalrivio.android.ewallet.ui;

/**
 * The page asks to close the e-wallet: as its back button, it cancels the pay from the home page.
 */
final class AddressDecryptor implements Runnable {

    final EWalletPayController.EWalletJsBridge bridge;

    AddressDecryptor(EWalletPayController.EWalletJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.goBack();
    }
}

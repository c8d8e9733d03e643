package com.zalrivio.android.ewallet.ui;

/**
 * Refreshes the e-wallet page's balance (posted after a delay).
 */
final class FileUtils implements Runnable {

    final EWalletPayController controller;

    FileUtils(EWalletPayController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.onResume();
    }
}

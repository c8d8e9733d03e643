/*
 * Shared back step: on the secondary page it loads the home page, otherwise it cancels the payment
 * and closes the activity.
 */
package com.zalrivio.android.ewallet.ui;

final class BackNavigationTask implements Runnable {

	final EWalletPayController controller;

	BackNavigationTask(EWalletPayController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.webView.canGoBack()) {
			controller.webView.loadHome();
		} else {
			controller.plugin.cancelPay();
			controller.activity.finish();
		}
	}
}

/*
 * Dismisses the share view after a cancelled QQ share; ShareQQCallback posts it to the UI thread.
 */
package com.ixlavik.lingdo.api;

class ShareQQCancelDismissRunnable implements Runnable {
	final ShareQQCallback callback;

	ShareQQCancelDismissRunnable(ShareQQCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.listener.shareView.dismiss();
	}
}

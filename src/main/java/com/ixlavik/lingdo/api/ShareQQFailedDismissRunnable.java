/*
 * Dismisses the share view after a failed QQ share; ShareQQCallback posts it to the UI thread.
 */
package com.ixlavik.lingdo.api;

class ShareQQFailedDismissRunnable implements Runnable {
	final ShareQQCallback callback;

	ShareQQFailedDismissRunnable(ShareQQCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.listener.shareView.dismiss();
	}
}

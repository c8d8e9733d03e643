/*
 * Dismisses the share view after a successful QQ share; ShareQQCallback posts it to the UI thread.
 */
package com.ixlavik.lingdo.api;

class ShareQQSucceedDismissRunnable implements Runnable {
	final ShareQQCallback callback;

	ShareQQSucceedDismissRunnable(ShareQQCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.listener.shareView.dismiss();
	}
}

/*
 * Dismisses the share view after a failed WeChat share; ShareWeixinCallback posts it to the UI
 * thread.
 */
package com.ixlavik.lingdo.api;

class ShareWeixinFailedDismissRunnable implements Runnable {
	final ShareWeixinCallback callback;

	ShareWeixinFailedDismissRunnable(ShareWeixinCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.listener.shareView.dismiss();
	}
}

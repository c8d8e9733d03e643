/*
 * Dismisses the share view after a cancelled WeChat share; ShareWeixinCallback posts it to the UI
 * thread.
 */
package com.ixlavik.lingdo.api;

class ShareWeixinCancelDismissRunnable implements Runnable {
	final ShareWeixinCallback callback;

	ShareWeixinCancelDismissRunnable(ShareWeixinCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.listener.shareView.dismiss();
	}
}

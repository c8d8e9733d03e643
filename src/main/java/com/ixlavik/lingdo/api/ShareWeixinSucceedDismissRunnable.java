/*
 * Dismisses the share view after a successful WeChat share; ShareWeixinCallback posts it to the UI
 * thread.
 */
package com.ixlavik.lingdo.api;

class ShareWeixinSucceedDismissRunnable implements Runnable {
	final ShareWeixinCallback callback;

	ShareWeixinSucceedDismissRunnable(ShareWeixinCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.listener.shareView.dismiss();
	}
}

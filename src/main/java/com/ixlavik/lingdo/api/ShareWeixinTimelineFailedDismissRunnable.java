/*
 * Dismisses the share view after a failed msgShareType 1 WeChat share; posted by
 * ShareWeixinTimelineCallback.
 */
package com.ixlavik.lingdo.api;

class ShareWeixinTimelineFailedDismissRunnable implements Runnable {
	final ShareWeixinTimelineCallback callback;

	ShareWeixinTimelineFailedDismissRunnable(ShareWeixinTimelineCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.listener.shareView.dismiss();
	}
}

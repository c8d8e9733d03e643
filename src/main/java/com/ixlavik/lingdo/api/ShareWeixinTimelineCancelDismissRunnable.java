/*
 * Dismisses the share view after a cancelled msgShareType 1 WeChat share; posted by
 * ShareWeixinTimelineCallback.
 */
package com.ixlavik.lingdo.api;

class ShareWeixinTimelineCancelDismissRunnable implements Runnable {
	final ShareWeixinTimelineCallback callback;

	ShareWeixinTimelineCancelDismissRunnable(ShareWeixinTimelineCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.listener.shareView.dismiss();
	}
}

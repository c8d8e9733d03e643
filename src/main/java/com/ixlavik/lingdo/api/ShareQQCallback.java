/*
 * Receives the outcome of a QQ share started from the share view. Each of the three callbacks does
 * the same three steps in the same order: it first forwards the outcome to the
 * ShowShareViewRunnable's own callback, then logs a "LDSDK_finishShareLog" custom event through
 * the "dlog" plugin, and last posts a runnable that dismisses the share view.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;

class ShareQQCallback extends IdsLingdo.CallBack {
	final ShareViewListenerImpl listener;

	ShareQQCallback(ShareViewListenerImpl viewListener) {
		this.listener = viewListener;
	}

	@Override
	public void onCancle(String msg) {
		// The caller hears the outcome before logging and dismissal, so an exception thrown here
		// skips both.
		this.listener.shareTask.cb.onCancle(msg);
		Class[] parameterTypes = new Class[]{String.class, String.class, String.class};
		Object[] args = new Object[]{"LDSDK_finishShareLog", null, null};
		// The reflective invoke looks up "CustomEvent" by three String parameter types; the last
		// two arguments are null.
		PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", parameterTypes, args);
		// runOnUiThread makes sure the dismissal runs on the activity's UI thread, whichever
		// thread delivered the result.
		this.listener.shareTask.activity.runOnUiThread(new ShareQQCancelDismissRunnable(this));
	}

	@Override
	public void onFailed(String msg) {
		this.listener.shareTask.cb.onFailed(msg);
		Class[] parameterTypes = new Class[]{String.class, String.class, String.class};
		Object[] args = new Object[]{"LDSDK_finishShareLog", null, null};
		PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", parameterTypes, args);
		this.listener.shareTask.activity.runOnUiThread(new ShareQQFailedDismissRunnable(this));
	}


	@Override
	public void onSucceed() {
		this.listener.shareTask.cb.onSucceed();
		Class[] parameterTypes = new Class[]{String.class, String.class, String.class};
		Object[] args = new Object[]{"LDSDK_finishShareLog", null, null};
		PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", parameterTypes, args);
		this.listener.shareTask.activity.runOnUiThread(new ShareQQSucceedDismissRunnable(this));
	}
}

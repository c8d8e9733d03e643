/*
 * Handles a dialog cancelled without a button click, so it does not dismiss, and returns a CANCEL
 * plugin result unless the fragment is finishing.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

import com.zalrivio.lib.plugin.PluginResult;

final class CancelListener implements DialogInterface.OnCancelListener {
	
	final ChargeCenterFragment fragment;

	CancelListener(ChargeCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(final DialogInterface dialogInterface) {
		if (!fragment.finishing) {
			fragment.returnPluginResult(new PluginResult(PluginResult.Status.CANCEL));
		}
	}
}

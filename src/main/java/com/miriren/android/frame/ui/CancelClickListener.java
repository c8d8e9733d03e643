/*
 * Dismisses the dialog on a button click and, unless the fragment is already finishing, hands back
 * a plugin result with CANCEL status.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

import com.zalrivio.lib.plugin.PluginResult;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Fragment that receives the result, set once at construction.
	 */
	final ChargeCenterFragment fragment;

	CancelClickListener(ChargeCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		dialogInterface.dismiss();
		if (!fragment.finishing) {
			fragment.returnPluginResult(new PluginResult(PluginResult.Status.CANCEL));
		}
	}
}

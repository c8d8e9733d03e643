/*
 * On a confirm button click, dismisses the dialog and, unless the fragment is finishing, returns a
 * plugin result with CANCEL status, the same result the cancel listeners send.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

import com.zalrivio.lib.plugin.PluginResult;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final ChargeCenterFragment fragment;

	ConfirmClickListener(ChargeCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		if (!fragment.finishing) {
			fragment.returnPluginResult(new PluginResult(PluginResult.Status.CANCEL));
		}
	}
}

/*
 * Watches key events on the charge dialog so that releasing back before the charge has succeeded
 * opens the hint dialog instead.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalrivio.lib.utils.LogUtil;

final class FragmentKeyListener implements DialogInterface.OnKeyListener {
	
	final ChargeCenterFragment fragment;

	FragmentKeyListener(ChargeCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface, int keyCode, KeyEvent keyEvent) {
		LogUtil.d("IxlavikActivity", keyCode + ",isChangeOk:" + fragment.chargeSucceeded);
		
		// back key released before the charge succeeded
		if (!fragment.chargeSucceeded && keyCode == 4 && keyEvent.getAction() == KeyEvent.ACTION_UP) {
			fragment.showHintDialog();
			// Returning true consumes the event; false lets the dialog handle the key normally,
			// including back after success.
			return true;
		}
		return false;
	}
}

/*
 * Handles the loaded charge methods for a chosen payment method. It picks the first method that is
 * both supported and matches the payment method's flag bits, stores the price, and opens either
 * the gift card path or the normal charge view. It schedules a notice when the server notice
 * differs from the one last recorded. On load failure it toasts and returns a network ERROR
 * result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.utils.AddressVerifier;
import com.zalrivio.lib.utils.BasicConfig;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.ChargeWrapper;

import java.util.ArrayList;

final class PaymentMethodLoadCallback implements ChargeWrapper.LoadCallback {
	
	final ChargeCenterFragment fragment;
	final PaymentMethod method;
	final float amount;

	PaymentMethodLoadCallback(ChargeCenterFragment fragment, PaymentMethod paymentMethod, float amount) {
		this.fragment = fragment;
		this.method = paymentMethod;
		this.amount = amount;
	}

	@Override
	public final void onLoaded(ChargeWrapper wrapper) {
		fragment.closeLoadingDialog();
		ArrayList<ChargeMethod> cmList = wrapper.result;
		// supported_p_list is a bitmask; the cached value must be a Long, or the cast fails.
		long plist = ((Long) IxlavikCache.get().get("supported_p_list")).longValue();
		boolean isSpecified = false;
		for(int i = 0; i < cmList.size(); i++) {
			ChargeMethod cm = cmList.get(i);
			// Example: with plist 0b0110, a cm flag of 0b0100 passes the support test, and a
			// method flag of 0b0101 shares bit 0b0100, so that cm becomes lastChargeMethod.
			if((cm.getFlag() & plist) != 0) {
				boolean isMatched = (method.flag & cm.getFlag()) != 0;
				if (isMatched) {
					isSpecified = true;
					fragment.lastChargeMethod = cm;
					break;
				}
			}
		}
		// For methodId 157 with method control enabled, the loop result is replaced by testing the
		// method's own flag against plist, and lastChargeMethod keeps whatever the loop set.
		if (method.methodId == 157 
				&& com.miriren.android.frame.methodcontrol.MethodControl.isEnabled()) {
			isSpecified = (method.flag & plist) != 0;
		}
		fragment.lastPrice = amount;
		// An amount of -1 selects the price stored under last_payment_price.
		if (amount == -1) {
			fragment.lastPrice = BasicConfig.getFloat("last_payment_price");
		}
		if (isSpecified) {
			fragment.gotoGiftcard(fragment.lastChargeMethod, fragment.lastPrice);
		} else {
			fragment.showNormalCharge(fragment.lastPrice);
		}
		
		if (!TextUtils.isEmpty(wrapper.noticeTitle) && !TextUtils.isEmpty(wrapper.noticeContent)) {
			int noticeFlag = BasicConfig.getInt("payment.notice.flag");
			String digest = BasicConfig.getString("payment.notice.content");
			String dg = AddressVerifier.digest(wrapper.noticeTitle + wrapper.noticeContent);
			// show the notice when none was shown yet or its content changed
			if (noticeFlag == -1 || !dg.equals(digest)) {
				fragment.sendNoticeDelayed(2000L);
				BasicConfig.putInt("payment.notice.flag", 1);
				BasicConfig.putString("payment.notice.content", 
						AddressVerifier.digest(wrapper.noticeTitle + wrapper.noticeContent));
			}
		}
	}

	@Override
	public final void onFailed() {
		Toast.makeText(fragment.getActivity(), fragment.paymentPlugin.getString("NETWORK_ERROR"), 
				Toast.LENGTH_SHORT).show();
		fragment.returnPluginResult(
				new PluginResult(PluginResult.Status.ERROR, fragment.paymentPlugin.getString("NETWORK_ERROR")));
	}
}

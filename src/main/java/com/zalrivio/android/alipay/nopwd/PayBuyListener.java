/*
 * Handles both buttons of the confirm-pay dialog. Positive makes the order, and any other button
 * dismisses the dialog and reports CANCEL to the plug-in's static handler when one is set.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.DialogInterface;

import com.zalrivio.lib.plugin.PluginResult;

/**
 * The player's answer to the password-free pay's confirmation: pay (make the order) or cancel.
 */
final class PayBuyListener implements DialogInterface.OnClickListener {

    final AlipayFastPlugin plugin;

    PayBuyListener(AlipayFastPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Cleared before createOrder, so the order started from this confirmation runs with
            // needsSuccessDialog false. The dialog is not dismissed on this path.
            plugin.needsSuccessDialog = false;
            plugin.createOrder();
        } else {
            dialog.dismiss();
            if (AlipayFastPlugin.resultHandler != null) {
                AlipayFastPlugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "user cancel"));
            }
        }
    }
}

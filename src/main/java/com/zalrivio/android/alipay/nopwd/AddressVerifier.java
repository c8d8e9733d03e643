/*
 * Forwards the agreement dialog's actions to the plug-in. Sending the SMS code and signing call
 * the plug-in's sign methods with its shared static result handler. Cancel reports CANCEL straight
 * to that handler.
 */
package com.zalrivio.android.alipay.nopwd;

import com.zalrivio.lib.plugin.PluginResult;

/**
 * What the player does in the agreement dialog, for the password-free pay plug-in.
 */
final class AddressVerifier implements AddressCodec.AgreementListener {

    final AlipayFastPlugin plugin;

    AddressVerifier(AlipayFastPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSendCode(String mobile, String logonId) {
        plugin.thirdPayAgreementSign(mobile, logonId, AlipayFastPlugin.resultHandler);
    }

    @Override
    public void onSign(String code) {
        plugin.thirdPaySignAckVerify(code, AlipayFastPlugin.resultHandler);
    }

    @Override
    public void onCancel() {
        // The handler is static and may be unset, and then the cancel is dropped without a report.
        if (AlipayFastPlugin.resultHandler != null) {
            AlipayFastPlugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "user cancel"));
        }
    }
}

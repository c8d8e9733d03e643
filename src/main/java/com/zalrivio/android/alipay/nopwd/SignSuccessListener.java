/*
 * Keeps the method, product and order data of a paid order until the player closes the success
 * dialog. It then dismisses the dialog and hands those values to the plug-in's paySuccessCallback.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.DialogInterface;

import com.zalrivio.lib.bean.MiriRenData;

/**
 * After the player saw the sign's success, reports the paid order.
 */
final class SignSuccessListener implements DialogInterface.OnClickListener {

    final AlipayFastPlugin plugin;
    final String methodId;
    final String productId;
    final MiriRenData data;

    SignSuccessListener(AlipayFastPlugin plugin, String methodId, String productId, MiriRenData data) {
        this.plugin = plugin;
        this.methodId = methodId;
        this.productId = productId;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the success report runs.
        dialog.dismiss();
        plugin.paySuccessCallback(methodId, productId, data);
    }
}

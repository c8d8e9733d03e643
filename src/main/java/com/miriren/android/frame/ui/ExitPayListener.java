/*
 * Answers the leave-pay question: both buttons log an exitView point with its end time, "1" for
 * leaving and "2" for staying, and close the dialog; leaving also closes the shared method list
 * and returns CANCEL to the game.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.miriren.android.DskyDlogPlugin;
import com.zalrivio.lib.plugin.PluginResult;

/**
 * The player's answer to "give up the pay?": give up (the charge is cancelled) or stay.
 */
final class ExitPayListener implements DialogInterface.OnClickListener {

    final ChargeCenterFragment fragment;
    final JsonObject eventParams;

    ExitPayListener(ChargeCenterFragment fragment, JsonObject eventParams) {
        this.fragment = fragment;
        this.eventParams = eventParams;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button means leave; the negative button, or any other which value,
        // keeps the pay open.
        boolean exit = which == DialogInterface.BUTTON_POSITIVE;
        eventParams.addProperty("endTime", System.currentTimeMillis());
        DskyDlogPlugin.CustomEventPoint("jh_event_id_exitView_point", "exitView", exit ? "1" : "2",
                eventParams.toString());
        dialog.dismiss();
        if (exit) {
            if (ChargeCenterFragment.paymentListDialog != null) {
                ChargeCenterFragment.paymentListDialog.dismiss();
            }
            fragment.returnPluginResult(new PluginResult(PluginResult.Status.CANCEL));
        }
    }
}

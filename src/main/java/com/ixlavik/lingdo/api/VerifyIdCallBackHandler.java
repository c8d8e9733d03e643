/*
 * Reports the result of the ID verification view to an IdsLingdoCallBack as the raw message's
 * toString form. OK logs a debug line and calls onSucceeded. Every other status calls onFailed
 * with the same text.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class VerifyIdCallBackHandler implements PluginResultHandler {
    final IdsLingdo.IdsLingdoCallBack callBack;

    VerifyIdCallBackHandler(IdsLingdo.IdsLingdoCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        PluginResult.Status status = result.getStatus();
        // The raw message is converted before the status check, so both branches receive an
        // identical string.
        String message = result.getRawMessage().toString();
        if (PluginResult.Status.OK.equals(status)) {
            Log.d(IdsLingdo.TAG, "verifyIDViewUnify success");
            this.callBack.onSucceeded(message);
        } else {
            this.callBack.onFailed(message);
        }

    }
}

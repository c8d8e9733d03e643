/*
 * Sends a plugin result's message to an IdsLingdoCallBack. OK goes to onSucceeded. Every other
 * status is first logged at error level under IdsLingdo.TAG, then goes to onFailed with the same
 * message.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class LogCallBackHandler implements PluginResultHandler {
    final IdsLingdo.IdsLingdoCallBack callBack;

    LogCallBackHandler(IdsLingdo.IdsLingdoCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        PluginResult.Status status = result.getStatus();
        String message = result.getMessage();
        if (status == PluginResult.Status.OK) {
            this.callBack.onSucceeded(message);
        } else {
            Log.e(IdsLingdo.TAG, "msg-->" + message);
            this.callBack.onFailed(message);
        }

    }
}

/*
 * Reports a plugin result to an IdsLingdoCallBack as the raw message's toString form rather than
 * getMessage. OK logs "success" at debug level before calling onSucceeded, and every other status
 * calls onFailed.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class SuccessLogCallBackHandler implements PluginResultHandler {
    final IdsLingdo.IdsLingdoCallBack callBack;

    SuccessLogCallBackHandler(IdsLingdo.IdsLingdoCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        PluginResult.Status status = result.getStatus();
        // The text is built before the status is checked, so success and failure both receive the
        // same toString form.
        String message = result.getRawMessage().toString();
        if (PluginResult.Status.OK.equals(status)) {
            Log.d(IdsLingdo.TAG, "success");
            this.callBack.onSucceeded(message);
        } else {
            this.callBack.onFailed(message);
        }

    }
}

/*
 * Passes the pay status result's message to the wrapped IdsLingdoCallBack. OK calls onSucceeded.
 * Any other status, CANCEL and ERROR included, calls onFailed with the same message text.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class PayStatusCallBackHandler implements PluginResultHandler {
    final IdsLingdo.IdsLingdoCallBack callBack;

    PayStatusCallBackHandler(IdsLingdo.IdsLingdoCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        PluginResult.Status status = result.getStatus();
        String message = result.getMessage();
        if (status == PluginResult.Status.OK) {
            this.callBack.onSucceeded(message);
        } else {
            this.callBack.onFailed(message);
        }

    }
}

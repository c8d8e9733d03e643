/*
 * Gives the wrapped IdsLingdoCallBack the plugin result's message. On OK that is onSucceeded. On
 * any other status, CANCEL, ERROR and WAIT alike, it is onFailed with the same string.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class StatusMessageCallBackHandler implements PluginResultHandler {
    final IdsLingdo.IdsLingdoCallBack callBack;

    StatusMessageCallBackHandler(IdsLingdo.IdsLingdoCallBack callBack) {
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

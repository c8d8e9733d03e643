/*
 * Passes a plugin result's message to the wrapped IdsLingdoCallBack. OK calls onSucceeded and
 * every other status calls onFailed, so the callback cannot tell CANCEL, ERROR and WAIT apart.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class MessageCallBackHandler implements PluginResultHandler {
    final IdsLingdo.IdsLingdoCallBack callBack;

    MessageCallBackHandler(IdsLingdo.IdsLingdoCallBack callBack) {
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

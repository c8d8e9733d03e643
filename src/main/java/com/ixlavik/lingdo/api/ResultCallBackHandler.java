/*
 * Forwards a plugin result's message to the wrapped IdsLingdoCallBack. OK becomes onSucceeded.
 * Every non-OK status becomes onFailed with that message, with no logging and no status code
 * passed on.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class ResultCallBackHandler implements PluginResultHandler {
    final IdsLingdo.IdsLingdoCallBack callBack;

    ResultCallBackHandler(IdsLingdo.IdsLingdoCallBack callBack) {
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

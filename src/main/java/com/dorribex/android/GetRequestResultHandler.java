/*
 * Receives the plugin result for a GetRequest queued by DorriBex.get and forwards its message to
 * that request's callback. Status.OK becomes RESULT_SUCCESS; every other status, cancel included,
 * becomes RESULT_ERROR. The handler keeps the request only to reach its callback field.
 */
package com.dorribex.android;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.dorribex.android.DorriBex.IxlavikCallback;

class GetRequestResultHandler implements PluginResultHandler {

    final GetRequest task;

    GetRequestResultHandler(GetRequest task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult pluginResult) {
        String message = pluginResult.getMessage();
        if (Status.OK == pluginResult.getStatus()) {
            task.callback.onReslut(IxlavikCallback.RESULT_SUCCESS, message);
        } else {
            task.callback.onReslut(IxlavikCallback.RESULT_ERROR, message);
        }
    }
}

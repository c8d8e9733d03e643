/*
 * Turns the plugin result of a no-UI logout into a call on the callback of the NoUiLogoutTask it
 * was built with, the kind of task DorriBex.ledouAccountNoUiLogout queues. OK maps to
 * RESULT_SUCCESS and any other status to RESULT_ERROR, and the plugin message is passed on
 * unchanged.
 */
package com.dorribex.android;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.dorribex.android.DorriBex.IxlavikCallback;

class NoUiLogoutResultHandler implements PluginResultHandler {

    final NoUiLogoutTask task;

    NoUiLogoutResultHandler(NoUiLogoutTask task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult pluginResult) {
        if (Status.OK == pluginResult.getStatus()) {
            task.callback.onReslut(IxlavikCallback.RESULT_SUCCESS,
                    pluginResult.getMessage());
        } else {
            task.callback.onReslut(IxlavikCallback.RESULT_ERROR,
                    pluginResult.getMessage());
        }
    }
}

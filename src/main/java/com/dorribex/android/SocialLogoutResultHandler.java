/*
 * Reports the result of a social logout queued by DorriBex.socialLogout to the task's callback.
 * Only OK counts as RESULT_SUCCESS; with no cancel branch, a cancelled logout arrives as
 * RESULT_ERROR, and the plugin message is passed on either way.
 */
package com.dorribex.android;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.dorribex.android.DorriBex.IxlavikCallback;

class SocialLogoutResultHandler implements PluginResultHandler {

    final SocialLogoutTask task;

    SocialLogoutResultHandler(SocialLogoutTask task) {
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

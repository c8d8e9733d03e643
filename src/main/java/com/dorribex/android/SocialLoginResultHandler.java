/*
 * Maps the plugin result of a social login, which DorriBex.socialLogin queues as a
 * SocialLoginTask, onto that task's callback. It first logs the result and message under the
 * DorriBex class name. It then reports OK as RESULT_SUCCESS, CANCEL as RESULT_CANCLE and any other
 * status as RESULT_ERROR, and passes the message on unchanged.
 */
package com.dorribex.android;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.dorribex.android.DorriBex.IxlavikCallback;

class SocialLoginResultHandler implements PluginResultHandler {

    final SocialLoginTask task;

    SocialLoginResultHandler(SocialLoginTask task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult pluginResult) {
        String message = pluginResult.getMessage();
        LogUtil.d(DorriBex.class.getSimpleName(), "socialLogin response result:" + pluginResult + ",msg:" + message);
        if (Status.OK == pluginResult.getStatus()) {
            task.callback.onReslut(IxlavikCallback.RESULT_SUCCESS, message);
        } else if (Status.CANCEL == pluginResult.getStatus()) {
            task.callback.onReslut(IxlavikCallback.RESULT_CANCLE, message);
        } else {
            task.callback.onReslut(IxlavikCallback.RESULT_ERROR, message);
        }
    }
}

/*
 * Second step of the WeChat user info flow: WXUserInfoResultHandler creates this handler after the
 * first plugin step succeeds and passes it to getWXUserInfo. It reaches the original task's
 * callback through that parent handler and reports OK as RESULT_SUCCESS and anything else as
 * RESULT_ERROR, with the plugin message.
 */
package com.dorribex.android;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.dorribex.android.DorriBex.IxlavikCallback;

class WXUserInfoDetailHandler implements PluginResultHandler {

    final WXUserInfoResultHandler handler;

    WXUserInfoDetailHandler(WXUserInfoResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        String message = result.getMessage();
        if (Status.OK == result.getStatus()) {
            handler.task.callback.onReslut(IxlavikCallback.RESULT_SUCCESS, message);
        } else {
            handler.task.callback.onReslut(IxlavikCallback.RESULT_ERROR, message);
        }
    }
}

/*
 * Turns the plugin's answer to a getQQWXUserInfo request into a call on the runnable's callback.
 * An OK status gives onReslut(0, message), and any other status gives onReslut(1, message).
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class GetQQWXUserInfoResultHandler implements PluginResultHandler {

    final GetQQWXUserInfoRunnable runnable;

    GetQQWXUserInfoResultHandler(GetQQWXUserInfoRunnable run) {
        runnable = run;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        String message = result.getMessage();
        if (PluginResult.Status.OK == result.getStatus()) {
            runnable.cb.onReslut(0, message);
        } else {
            runnable.cb.onReslut(1, message);
        }
    }
}

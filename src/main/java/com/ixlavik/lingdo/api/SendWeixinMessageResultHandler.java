/*
 * Delivers the result of a template-based WeChat send to SendWeixinTempletRunnable's callback. It
 * calls onSucceed on OK and onFailed with the plugin message otherwise.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class SendWeixinMessageResultHandler implements PluginResultHandler {

    final SendWeixinTempletRunnable runnable;

    SendWeixinMessageResultHandler(SendWeixinTempletRunnable run) {
        runnable = run;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // The null check wraps both branches, so a null callback means nothing at all is reported.
        if (runnable.cb != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                runnable.cb.onSucceed();
            } else {
                runnable.cb.onFailed(result.getMessage());
            }
        }
    }
}

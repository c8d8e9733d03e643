/*
 * Maps the weixin plugin's share-count result onto the runnable's IdsLingdoCallBack: onSucceeded
 * gets the message on OK, and onFailed gets the status otherwise.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class GetWeixinShareCountResultHandler implements PluginResultHandler {

    final GetWeixinShareCountRunnable runnable;

    GetWeixinShareCountResultHandler(GetWeixinShareCountRunnable run) {
        runnable = run;
    }

    @Override
    public void onHandlePluginResult(PluginResult pluginResult) {
        if (pluginResult.getStatus() == PluginResult.Status.OK) {
            // With a null callback the result is silently dropped, on both branches.
            if (runnable.cb != null)
                runnable.cb.onSucceeded(pluginResult.getMessage());
        } else {
            // Failure reports the status enum's name, such as its constant name, not the plugin's
            // message text.
            if (runnable.cb != null)
                runnable.cb.onFailed(pluginResult.getStatus().name());
        }
    }
}

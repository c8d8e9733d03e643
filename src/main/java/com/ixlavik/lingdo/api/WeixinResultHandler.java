/*
 * Maps the result of a Weixin send built from the message fields onto the CallBack of the owning
 * SendWeixinMessageRunnable.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class WeixinResultHandler implements PluginResultHandler {
    final SendWeixinMessageRunnable owner;

    WeixinResultHandler(SendWeixinMessageRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // OK calls onSucceed, CANCEL calls onCancle with the message, and any other status calls
        // onFailed; each call is skipped when cb is null. Cancels are not logged here.
        if (result.getStatus() == PluginResult.Status.OK) {
            if (owner.cb != null) {
                owner.cb.onSucceed();
            }
        } else if (result.getStatus() == PluginResult.Status.CANCEL) {
            if (owner.cb != null) {
                owner.cb.onCancle(result.getMessage());
            }
        } else {
            if (owner.cb != null) {
                owner.cb.onFailed(result.getMessage());
            }

        }
    }
}

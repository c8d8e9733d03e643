/*
 * Maps the result of a Weixin send made with the caller's own extras (the isUserDefaultModule
 * branch) onto the CallBack of the owning SendWeixinMessageRunnable.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.utils.LogUtil;

class WeixinAuthorizeResultHandler implements PluginResultHandler {
    final SendWeixinMessageRunnable owner;

    WeixinAuthorizeResultHandler(SendWeixinMessageRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // OK calls onSucceed with no message. CANCEL is logged, then passed to onCancle with the
        // message. Any other status goes to onFailed. Each call is skipped when cb is null.
        if (result.getStatus() == PluginResult.Status.OK) {
            if (owner.cb != null) {
                owner.cb.onSucceed();
            }
        } else if (result.getStatus() == PluginResult.Status.CANCEL) {
            LogUtil.d(IdsLingdo.TAG, "sendWeixinMessage cancel:" + result.getMessage());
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

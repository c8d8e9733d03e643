/*
 * Logs each QQ share result, then maps its status onto the CallBack of the QQShareCallbackRunnable
 * that created this handler.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.utils.LogUtil;

class QQShareResultHandler implements PluginResultHandler {
    final QQShareCallbackRunnable owner;

    QQShareResultHandler(QQShareCallbackRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        LogUtil.d(IdsLingdo.TAG, "sendQQShareMessage callback status:" + result.getStatus() + ",result:"
                + result.getMessage());
        // OK calls onSucceed, CANCEL calls onCancle with the message, and any other status calls
        // onFailed. None of these calls checks cb for null.
        if (PluginResult.Status.OK == result.getStatus()) {
            owner.cb.onSucceed();
        } else if (PluginResult.Status.CANCEL == result.getStatus()) {
            owner.cb.onCancle(result.getMessage());
        } else {
            owner.cb.onFailed(result.getMessage());
        }
    }
}

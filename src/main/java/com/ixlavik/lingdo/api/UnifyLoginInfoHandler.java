/*
 * Delivers an account lookup result to a UnifyLoginInfoListener. OK casts the raw message to
 * UnifyUserInfo and calls onSuccess. CANCEL logs the raw message at debug level and calls onFailed
 * with it as a String.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.common.UnifyUserInfo;

final class UnifyLoginInfoHandler implements PluginResultHandler {
    final IdsLingdo.UnifyLoginInfoListener callBack;

    UnifyLoginInfoHandler(IdsLingdo.UnifyLoginInfoListener listener) {
        this.callBack = listener;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        PluginResult.Status status = result.getStatus();
        Object rawMessage = result.getRawMessage();
        if (result.getStatus() == PluginResult.Status.OK) {
            UnifyUserInfo info = (UnifyUserInfo)rawMessage;
            this.callBack.onSuccess(info);
        } else if (PluginResult.Status.CANCEL == status) {
            Log.d(IdsLingdo.TAG, " getUserAccountUnify error:" + rawMessage);
            this.callBack.onFailed((String)rawMessage);
        }

    }
}

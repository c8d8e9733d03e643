/*
 * Request callback that reports a text reply to a handler. A String success becomes an OK result
 * carrying the text, and a non-String success becomes an ERROR with no message. A failure becomes
 * an ERROR carrying err_detail.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;

/**
 * TextResponse 结果通知回调
 */
class TextResponseCallback implements RequestCallback {
    final UserLoginPlugin plugin;
    /**
     * Called without a null check, so it must be non-null.
     */
    final PluginResultHandler handler;

    TextResponseCallback(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onFail(ServerError error) {
        LogUtil.e("UserLoginPlugin", "返回数据有误" + error.toString());
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
    }

    @Override
    public void onSuccess(Object result) {
        // A null result is not a String, so it falls into the ERROR branch.
        if (result instanceof String) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, (String) result));
        }
        else {
            LogUtil.e("UserLoginPlugin", "返回数据有误");
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }
}
